/*
 * Drives the patrol screens under Robolectric against a test backend that is started fresh and
 * signed into before each test, with location and camera granted and a simulated GPS fix.
 * Robolectric records started activities without running them, so each test builds the next
 * activity itself from the recorded intent and hands results back with receiveResult. Helpers read
 * the screen by laying out the decor view and walking the shown TextViews, tap views and drain the
 * main looper, and feed the scan screen a synthetic camera frame holding a QR code. Backend state
 * is checked directly over HTTP with get and post, outside the app.
 */
package com.lorlatec.wuye.app.patrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.patrol.activity.CheckpointManageActivity;
import com.lorlatec.wuye.app.patrol.activity.EditCheckponitActivity;
import com.lorlatec.wuye.app.patrol.activity.PatrolAbnormalReportActivity;
import com.lorlatec.wuye.app.patrol.activity.PatrolHomeActivity;
import com.lorlatec.wuye.app.patrol.activity.PatrolScanCodeActivity;
import com.lorlatec.wuye.app.patrol.activity.PatrolSelectedDateActivity;
import com.lorlatec.wuye.db.entity.ReportDraft;
import com.lorlatec.wuye.widget.scan_code.CameraManager;

import common.UserInfo;

import database.DbManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/**
 * The home screen's patrol check-in (巡更签到): the day's tasks, the history by date, the abnormal
 * report, and the checkpoints managed from its title bar, with the device at the test's location.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolTest {

    /**
     * Replaced before every test by logIn; tests use hits() to count requests to a path, and
     * getUrl() as the base for the direct get and post calls.
     */
    private BackendStub backend;

    @Before
    public void logIn() throws Exception {
        // Started before signIn, so the sign-in request has a server to reach.
        backend = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.signIn("zhangsan", "123456");
        // the device has located itself
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        // A GPS fix stamped with the current time; these coordinates come back later as the lat
        // and lng stored on saved checkpoints.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void todaysTasksShowWithTheirSpots() throws Exception {
        PatrolHomeActivity home = Robolectric.buildActivity(PatrolHomeActivity.class).setup().get();
        // yesterday's, today's and tomorrow's pages have loaded; today's, the pager's first child,
        // comes first
        TestBackend.waitFor(() -> Collections.frequency(texts(home), "早班巡更") == 3);
        // The second task only needs to appear once; the count of three is checked on the first.
        assertTrue(texts(home).contains("夜班巡更"));
        // a task outside its hours starts closed; a tap on it opens its spots
        if (!texts(home).contains("地下车库入口")) {
            tap(parentWithId(find(home, "早班巡更"), R.id.rl_item_patrol));
            // Runs main-looper tasks posted up to one second ahead, so the opening of the tapped
            // task can finish before the texts are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        List<String> shown = texts(home);
        // The list of shown texts is the failure message, so a miss prints everything that was
        // visible.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1号楼大堂", "地下车库入口", "东门岗亭", "待办")));
    }

    @Test
    public void aPastDayShowsItsHistory() throws Exception {
        PatrolHomeActivity home = Robolectric.buildActivity(PatrolHomeActivity.class).setup().get();
        tap(home.findViewById(R.id.iv_calendar));
        // The calendar icon starts the history screen for a result; building it from that intent
        // gives it whatever extras the home screen passed.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        PatrolSelectedDateActivity history = Robolectric.buildActivity(PatrolSelectedDateActivity.class, started.intent)
                .setup().get();

        // last month: every day's spots were missed, so each day is marked abnormal
        tap(history.findViewById(R.id.iv_arrow_left));
        TestBackend.waitFor(() -> texts(history).contains("异常"));
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Calendar.MONTH is zero-based, so March yields 2 and the title part "03"; adding -1 month
        // in January also rolls the year back.
        String title = lastMonth.get(Calendar.YEAR) + " - " + String.format("%02d", lastMonth.get(Calendar.MONTH) + 1);
        assertTrue(((TextView) history.findViewById(R.id.tv_date)).getText().toString().startsWith(title));

        // The search is limited to the calendar view so the "1" matched is a day cell, whose
        // parent takes the tap. This find does no layout of its own and relies on the layout pass
        // made by texts() inside the waitFor above.
        tap((View) find(history.findViewById(R.id.calendar), "1").getParent());
        TestBackend.waitFor(() -> texts(history).contains("早班巡更"));
        List<String> shown = texts(history);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("历史记录", "1号楼大堂", "东门岗亭", "未签")));
    }

    @Test
    public void anAbnormalReportWithAPhotoAndTheLocationIsAccepted() throws Exception {
        PatrolAbnormalReportActivity report = reportWithPhotoAndPlace();

        // no description: refused before anything is sent
        tap(report.findViewById(R.id.btn_commit));
        // Read straight after the tap with no wait, since this refusal happens without a request.
        assertEquals("请输入描述内容", ShadowToast.getTextOfLatestToast());

        ((EditText) report.findViewById(R.id.et_describle)).setText("大堂玻璃门破损");
        tap(report.findViewById(R.id.btn_commit));
        // Submission does not finish within the tap, so the test polls until the screen closes
        // before reading its toast.
        TestBackend.waitFor(report::isFinishing);
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        // the photo is kept after the three checkpoints' code pictures, and the spot is now
        // abnormal in today's list
        assertArrayEquals(new byte[]{4, 5, 6}, get("media/4.jpg"));
        // Asks the backend for today's tasks and takes the first spot of the first task.
        JsonObject lobby = JsonParser.parseString(post("app/patrol/daytasks", "daystring", today())).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("spot").get(0).getAsJsonObject();
        assertEquals("1号楼大堂", lobby.get("spot_name").getAsString());
        assertEquals("5", lobby.get("record_status").getAsString());
    }

    @Test
    public void aDraftSavedAfterACancelledSaveKeepsTheEditedDescription() throws Exception {
        // the save dialog, shown again after a cancel, stores the description as it is now
        PatrolAbnormalReportActivity report = reportWithPhotoAndPlace();
        EditText describle = (EditText) report.findViewById(R.id.et_describle);
        describle.setText("大堂玻璃门破损");
        tap(report.findViewById(R.id.btn_save));
        // The negative button dismisses the first save dialog without storing anything.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        describle.setText("大堂玻璃门破损，已拉警戒线");
        tap(report.findViewById(R.id.btn_save));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Reads every draft from the local database: exactly one must exist, holding the text from
        // the second save, not the first.
        List<ReportDraft> drafts = DbManager.getDaoSession().loadAll(ReportDraft.class);
        assertEquals(1, drafts.size());
        assertEquals("大堂玻璃门破损，已拉警戒线", drafts.get(0).getDesc());
    }

    @Test
    public void scanningACheckpointOfTodaysTaskChecksItIn() throws Exception {
        PatrolHomeActivity home = Robolectric.buildActivity(PatrolHomeActivity.class).setup().get();
        // As in the first test, the three day pages must have loaded before the scan button is
        // used.
        TestBackend.waitFor(() -> Collections.frequency(texts(home), "早班巡更") == 3);
        tap(home.findViewById(R.id.button_scan_code));
        ShadowActivity.IntentForResult scanning = shadowOf(home).getNextStartedActivityForResult();
        PatrolScanCodeActivity scan = openScan(scanning.intent);

        // a code that is no checkpoint: refused, and the screen scans on
        show("WY-ROOM-0101");
        // The toast is polled for, since it does not appear within show().
        TestBackend.waitFor(() -> "该码不是今日巡更任务的巡更点".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the scan screen open, ready for the next frame.
        assertFalse(scan.isFinishing());

        show("E00401007A3C5D22");
        TestBackend.waitFor(scan::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // Handing the scan's result to the home screen is what makes it reload today's page.
        shadowOf(home).receiveResult(scanning.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // today's page loads again; a task outside its hours starts closed, and a tap opens it
        TestBackend.waitFor(() -> {
            if (!texts(home).contains("地下车库入口")) {
                tap(parentWithId(find(home, "早班巡更"), R.id.rl_item_patrol));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return false;
            }
            return "正常".equals(((TextView) parentWithId(find(home, "地下车库入口"), R.id.tv_status)).getText().toString());
        });
    }

    @Test
    public void scanningACheckpointsCodeWhileEditingItSetsItsFacilityId() throws Exception {
        CheckpointManageActivity manage = openCheckpoints();
        tap(parentWithId(find(manage, "地下车库入口"), R.id.rl_parent));
        Intent intent = shadowOf(manage).getNextStartedActivityForResult().intent;
        EditCheckponitActivity edit = Robolectric.buildActivity(EditCheckponitActivity.class, intent).setup().get();
        // Before any scan the stored tag is shown as "NFC " plus the raw id.
        assertEquals("NFC E00401007A3C5D22", ((TextView) edit.findViewById(R.id.tv_number)).getText().toString());

        tap(edit.findViewById(R.id.bt_scan_it));
        ShadowActivity.IntentForResult scanning = shadowOf(edit).getNextStartedActivityForResult();
        PatrolScanCodeActivity scan = scan(scanning.intent, "E00401007A3C5D99");
        shadowOf(edit).receiveResult(scanning.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        // After a scan the same label shows the new id in groups of four characters, each followed
        // by a space.
        assertEquals("NFC E004 0100 7A3C 5D99 ", ((TextView) edit.findViewById(R.id.tv_number)).getText().toString());
        assertTrue(edit.findViewById(R.id.iv_qr_code).isShown());

        // The title bar's right text is the save action here.
        tap(edit.findViewById(R.id.textView_titleBarRight));
        TestBackend.waitFor(edit::isFinishing);
        // Index 1 assumes the backend lists the edited spot second.
        JsonObject spot = spots().get(1).getAsJsonObject();
        assertEquals("E00401007A3C5D99", spot.get("facility_id").getAsString());
        // The saved latitude is the simulated fix from logIn.
        assertEquals(31.2304, spot.get("lat").getAsDouble(), 1e-6);
    }

    @Test
    public void aNewCheckpointIsAddedWithItsLocationListedThenDeleted() throws Exception {
        CheckpointManageActivity manage = openCheckpoints();
        // On the checkpoint list the title bar's right text opens an empty editor for a new
        // checkpoint.
        tap(manage.findViewById(R.id.textView_titleBarRight));
        ShadowActivity.IntentForResult adding = shadowOf(manage).getNextStartedActivityForResult();
        EditCheckponitActivity edit = Robolectric.buildActivity(EditCheckponitActivity.class, adding.intent).setup().get();

        // neither a name nor a tag: refused, and then no tag
        tap(edit.findViewById(R.id.textView_titleBarRight));
        // The name is checked before the tag: an empty form reports only the missing name.
        assertEquals("请输入巡更点名称", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_content)).setText("西门岗亭");
        tap(edit.findViewById(R.id.textView_titleBarRight));
        assertEquals("请先扫描电子标签", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent an add request.
        assertEquals(0, backend.hits("/app/patrol/spot/add"));

        tap(edit.findViewById(R.id.bt_scan_it));
        ShadowActivity.IntentForResult scanning = shadowOf(edit).getNextStartedActivityForResult();
        // The scan result is delivered directly, without opening the scan screen, under the
        // "data_key" extra the editor reads.
        shadowOf(edit).receiveResult(scanning.intent, Activity.RESULT_OK, new Intent().putExtra("data_key", "E00401007A3C5D40"));
        tap(edit.findViewById(R.id.textView_titleBarRight));
        TestBackend.waitFor(edit::isFinishing);
        // The new checkpoint follows the three the backend started with, so it sits at index 3.
        JsonObject added = spots().get(3).getAsJsonObject();
        assertEquals("西门岗亭", added.get("name").getAsString());
        assertEquals(121.4737, added.get("lng").getAsDouble(), 1e-6);

        // The editor returns isRefresh so a caller knows to reload its list.
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("isRefresh", false));

        // the list, opened again, shows it (the list's own reload is a pull-down animation, which
        // the test's paused clock never ends)
        CheckpointManageActivity again = openCheckpoints();
        assertTrue(texts(again).contains("西门岗亭"));
        // The delete control is found in the same row as the new checkpoint's name.
        tap(parentWithId(find(again, "西门岗亭"), R.id.ll_delect));
        TestBackend.waitFor(() -> !texts(again).contains("西门岗亭"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After deletion the backend is back to its three checkpoints.
        assertEquals(3, spots().size());
    }

    /**
     * The abnormal report from the home screen's camera button, with a photo taken and the
     * estate's first checkpoint chosen as the place.
     */
    private static PatrolAbnormalReportActivity reportWithPhotoAndPlace() throws Exception {
        // Each call builds its own home screen; the report screen is then built from the intent
        // the camera button started.
        PatrolHomeActivity home = Robolectric.buildActivity(PatrolHomeActivity.class).setup().get();
        tap(home.findViewById(R.id.button_take_photo));
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        PatrolAbnormalReportActivity report = Robolectric.buildActivity(PatrolAbnormalReportActivity.class, intent)
                .setup().get();
        assertEquals("张三", ((TextView) report.findViewById(R.id.tv_responsible)).getText().toString());

        // a photo from the camera screen
        GridView grid = (GridView) report.findViewById(R.id.myGridView_scene);
        // The grid's last cell is the one that adds a photo, so it is clicked at position count -
        // 1.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult camera = shadowOf(report).getNextStartedActivityForResult();
        // The photo bytes {4, 5, 6} are written to the app's files directory; the report test
        // later expects the backend to serve exactly these bytes.
        File photo = new File(report.getFilesDir(), "scene.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{4, 5, 6});
        out.close();
        // The path comes back under "photo_path", as the camera screen would return it.
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
        // One photo taken, out of the nine the counter allows.
        assertEquals("1/9", ((TextView) report.findViewById(R.id.tv_pic_num)).getText().toString());

        // the place: the first checkpoint of the estate
        // the screen keeps the estate's checkpoints once they have come
        TestBackend.waitFor(() -> !UserInfo.getInstance(report).getString("check_in_point_list").isEmpty());
        tap(report.findViewById(R.id.tv_unusual_location));
        // Confirming without moving the picker takes its first entry.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm));
        assertEquals("1号楼大堂", ((TextView) report.findViewById(R.id.tv_unusual_location)).getText().toString());
        return report;
    }

    /** The checkpoint list, opened from the patrol home's title bar, which names it for his user type. */
    private static CheckpointManageActivity openCheckpoints() throws Exception {
        PatrolHomeActivity home = Robolectric.buildActivity(PatrolHomeActivity.class).setup().get();
        // Checks the label before tapping, since this is the entry the test relies on.
        assertEquals("巡更点管理", ((TextView) home.findViewById(R.id.textView_titleBarRight)).getText().toString());
        tap(home.findViewById(R.id.textView_titleBarRight));
        // The list is started without a result, so getNextStartedActivity is used here, not the
        // for-result variant.
        Intent intent = shadowOf(home).getNextStartedActivity();
        CheckpointManageActivity manage = Robolectric.buildActivity(CheckpointManageActivity.class, intent).setup().get();
        // Returns only once the first checkpoint has arrived and is shown.
        TestBackend.waitFor(() -> texts(manage).contains("1号楼大堂"));
        return manage;
    }

    /** The scan screen started with intent, shown a camera frame holding code as a QR code. */
    private static PatrolScanCodeActivity scan(Intent intent, String code) throws Exception {
        PatrolScanCodeActivity scan = openScan(intent);
        show(code);
        // Polls until the scan screen closes, so its result code and intent are set when the
        // caller reads them.
        TestBackend.waitFor(scan::isFinishing);
        return scan;
    }

    /** The scan screen started with intent, its camera open onto the preview. */
    private static PatrolScanCodeActivity openScan(Intent intent) {
        // Gives any media source a 150 ms duration, so a sound the scan screen prepares can load
        // under ShadowMediaPlayer, which rejects sources without media info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        PatrolScanCodeActivity scan = Robolectric.buildActivity(PatrolScanCodeActivity.class, intent).setup().get();
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric never creates a real surface, so the fake holder's callbacks are invoked by
        // hand; this is what lets the screen open its camera onto the preview.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return scan;
    }

    /** The camera's next frame, holding code as a QR code. */
    private static void show(String code) throws Exception {
        // Uses the camera the scan screen opened through CameraManager, with its configured
        // preview size, so the frame matches what the decoder expects.
        Camera camera = CameraManager.get().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Delivers the bytes to whatever preview callback the screen has registered, as a real
        // frame would be.
        shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
    }

    /** An NV21 preview frame showing the text as a QR code on white. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code fills three quarters of the shorter side; for 640×480 that is 360 pixels
        // square, centred at left 140 and top 60.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luma plane (width×height bytes) followed by interleaved chroma at
        // half size, so 640×480 needs 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // 128 is neutral chroma; only the luma bytes are overwritten below, so the frame stays
        // grey-scale.
        Arrays.fill(data, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left;
                int cy = y - top;
                // Pixels outside the code's square stay white, giving the code a quiet border; set
                // matrix bits become black.
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                data[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }

    private static void tap(View view) {
        // performClick only queues much of the work the click triggers; idling the main looper
        // runs it before the caller looks at the screen.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows now, after a layout pass. */
    private static List<String> texts(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Robolectric does not lay out windows by itself, and list and grid rows only exist after
        // layout, so the decor view is measured and laid out at a fixed 1080×1920 first.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden subtrees are skipped, so text in closed or gone views is never collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Every shown text is kept, duplicates included and in depth-first order, which is
            // what lets the tests count how often a task name appears.
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static TextView find(Activity activity, String text) {
        // Called only for its layout pass, so the views searched below exist; the returned list is
        // discarded.
        texts(activity);
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The shown text view with this text under view, or null. */
    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // The first match in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest view around view (itself included) holding a view with this id. */
    private static View parentWithId(View view, int id) {
        View at = view;
        // findViewById also matches the view itself, so the climb stops at the first ancestor
        // whose subtree holds the id, for example a row holding both a spot's name and its status.
        while (at.findViewById(id) == null) {
            at = (View) at.getParent();
        }
        return at.findViewById(id);
    }

    /** The estate's checkpoints as the stand-in now holds them. */
    private JsonArray spots() throws Exception {
        // The checkpoint list is queried for the signed-in user's eid, read from UserInfo.
        String eid = UserInfo.getInstance(RuntimeEnvironment.getApplication()).getEid();
        return JsonParser.parseString(post("app/patrol/spot/list", "eids", eid)).getAsJsonObject().getAsJsonArray("data");
    }

    private static String today() {
        Calendar now = Calendar.getInstance();
        // Month is zero-based in Calendar, hence the + 1; the result has the form yyyy-MM-dd with
        // zero-padded fields.
        return String.format("%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    private byte[] get(String path) throws Exception {
        // A blocking call with a fresh client, made outside the app, to read a file the backend
        // holds.
        return new OkHttpClient().newCall(new Request.Builder().url(backend.getUrl() + path).build()).execute().body().bytes();
    }

    private String post(String path, String key, String value) throws Exception {
        // Every post carries the same fixed uid alongside the one given field, and returns the
        // response body as a string for the caller to parse.
        return new OkHttpClient().newCall(new Request.Builder().url(backend.getUrl() + path)
                .post(new FormBody.Builder().add(key, value).add("uid", "1001").build()).build()).execute().body().string();
    }
}
