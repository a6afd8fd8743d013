/*
 * Tests UpLoadingProblemActivity as opened from the home screen's photo button, against a
 * BackendStub with zhangsan signed in. Tapping two_select_first switches to the repair report with
 * a category and a room; otherwise the report is a task with a standard and a receiver. Helpers
 * play the camera by writing a file and returning its photo_path, and drive the category and
 * standard screens, passing their results back. They work the WheelPicker dialogs through their
 * private data and listener fields, and read the backend with OkHttp to check what was stored.
 * Every tap idles the main looper, and the drafts test goes through MainActivity's drafts box.
 */
package com.lorlatec.wuye.app.photograph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.wuye.JZYmanageApplication;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.main.MainActivity;
import com.lorlatec.wuye.app.multipurpose.ProblemCategoryActivity;
import com.lorlatec.wuye.app.multipurpose.RelateStandardScreenActivity;
import com.lorlatec.wuye.widget.HorizontialListView;
import com.lorlatec.wuye.widget.wheelpicker.WheelPicker;

import common.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

/**
 * The home screen's photo button opens the report: a repair reported for an owner (代客报修) or a
 * temporary task issued to a receiver (自主报修), with photos, a category or a standard.
 */
@RunWith(RobolectricTestRunner.class)
public class UpLoadingProblemActivityTest {

    /**
     * Kept so tests can count endpoint hits and fetch stored media from the backend's base url.
     */
    private BackendStub backend;

    @Before
    public void logIn() throws Exception {
        backend = TestBackend.start();
        TestBackend.signIn("zhangsan", "123456");
    }

    @Test
    public void aRepairWithTwoPhotosACategoryAndARoomReachesTheStandIn() throws Exception {
        UpLoadingProblemActivity report = openReport();
        // Switches to the repair report, the mode with a category and an owner room.
        tap(report.findViewById(R.id.two_select_first));
        addPhoto(report, report.findViewById(R.id.iv_click_to_take_photo), "a.jpg", new byte[]{1, 2});
        GridView grid = (GridView) report.findViewById(R.id.myGridView_scene);
        // the cell after the first photo adds the next one
        addPhoto(report, grid, "b.jpg", new byte[]{3, 4, 5});
        chooseCategory(report);

        // 2号楼 201 first; opened again, the wheels start at 1号楼 101 and its owner
        View room = report.findViewById(R.id.itv_owner_room_number).findViewById(R.id.text_select_content);
        tap(room);
        // The first load is done when the right wheel holds the one owner of the room shown first.
        TestBackend.waitFor(() -> wheelItems(R.id.wheel_right).size() == 1);
        // Index 1 of the left wheel is the second building; its owner's name showing proves its
        // rooms and owners were loaded.
        turn(R.id.wheel_left, 1);
        TestBackend.waitFor(() -> wheelItems(R.id.wheel_right).contains("刘业主"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm));
        assertEquals("2号楼 201", content(report, R.id.itv_owner_room_number));
        // Remembered so the wait below can tell the newly opened dialog from this one.
        Dialog rooms = ShadowDialog.getLatestDialog();
        tap(room);
        // The reopened dialog must be new and start at the first building, whose middle wheel
        // lists 101.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != rooms && wheelItems(R.id.wheel_middle).contains("101"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm));
        assertEquals("1号楼 101", content(report, R.id.itv_owner_room_number));
        type(report, "101 卫生间水管漏水");

        tap(report.findViewById(R.id.btn_save_commit));
        TestBackend.waitFor(report::isFinishing);
        assertEquals(1, backend.hits("/app/repair/report"));
        // both photos were kept and are served back
        byte[] first = get("media/1.jpg");
        byte[] second = get("media/2.jpg");
        // 2 + 3 = 5 bytes across both files, which holds whichever photo was stored first.
        assertEquals(5, first.length + second.length);
    }

    @Test
    public void aRoomChosenAfterARoomSearchShowsOnTheReport() throws Exception {
        // a room picked after a room search: choosing a building refills the wheel with its rooms, not only their names
        UpLoadingProblemActivity report = openReport();
        tap(report.findViewById(R.id.two_select_first));
        chooseCategory(report);
        tap(report.findViewById(R.id.itv_owner_room_number).findViewById(R.id.text_select_content));
        TestBackend.waitFor(() -> wheelItems(R.id.wheel_right).size() == 1);
        Dialog rooms = ShadowDialog.getLatestDialog();
        ((EditText) rooms.findViewById(R.id.et_search)).setText("号楼");
        tap(rooms.findViewById(R.id.button_confirm));
        // the search's rooms: both buildings' in the middle wheel
        TestBackend.waitFor(() -> wheelItems(R.id.wheel_middle).equals(Arrays.asList("101", "102", "201", "202")));
        // In the search results, index 1 of the left wheel is the second building; confirming
        // picks its first room, 201.
        turn(R.id.wheel_left, 1);
        tap(rooms.findViewById(R.id.button_confirm));
        assertEquals("2号楼 201", content(report, R.id.itv_owner_room_number));
    }

    @Test
    public void aTemporaryTaskGoesToTheChosenReceiverOnlyWithADescription() throws Exception {
        UpLoadingProblemActivity report = openReport();
        addPhoto(report, report.findViewById(R.id.iv_click_to_take_photo), "c.jpg", new byte[]{7, 7, 7});
        chooseStandard(report);

        // 工程部's second person, 王五
        tap(report.findViewById(R.id.itv_duty));
        // The department shown first has two people.
        TestBackend.waitFor(() -> wheelItems(R.id.wheel_right).size() == 2);
        turn(R.id.wheel_right, 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm));
        assertEquals("工程部 王五", content(report, R.id.itv_duty));

        // no description: refused before anything is sent
        tap(report.findViewById(R.id.btn_save_commit));
        // Read without waiting: the empty description is refused before any request, so the task
        // endpoint has no hits.
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.hits("/app/task/report"));

        type(report, "水泵房地面积水，请清理");
        tap(report.findViewById(R.id.btn_save_commit));
        TestBackend.waitFor(report::isFinishing);
        // The only photo of this report is stored as media/1.jpg with exactly its three bytes.
        assertArrayEquals(new byte[]{7, 7, 7}, get("media/1.jpg"));
        // 王五 now holds one task
        String receivers2 = post("app/receiver/list", "eid", UserInfo.getInstance(RuntimeEnvironment.getApplication()).getEid());
        assertTrue(receivers2, receivers2.contains("{\"id\":\"1003\",\"name\":\"王五\",\"arrange_status\":\"2\",\"num\":\"1\"}"));
    }

    @Test
    public void aChosenCategoryAndStandardShowOnTheReport() throws Exception {
        UpLoadingProblemActivity report = openReport();
        chooseStandard(report);
        assertEquals("电梯日常保养标准", content(report, R.id.itv_standard));

        tap(report.findViewById(R.id.two_select_first));
        chooseCategory(report);
        assertEquals("门窗维修", content(report, R.id.itv_problem_category));
        // Once the repair report is chosen, the standard row is hidden.
        assertFalse(report.findViewById(R.id.itv_standard).isShown());
    }

    @Test
    public void aSavedReportOpensFromTheDraftsBoxAndSavedAgainShowsItsNewText() throws Exception {
        UpLoadingProblemActivity report = openReport();
        type(report, "水泵房地面积水");
        saveDraft(report);

        // 草稿箱 from the home grid: the four caches, then the draft
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four cache rows come first, so the draft is the fifth row, index 4.
        ListView box = TestBackend.draftsBox(main);
        assertEquals(5, box.getAdapter().getCount());
        // Only the start of the saved-at line is checked, since the time it shows varies.
        assertTrue(box.getAdapter().getItem(4).toString().startsWith("问题上报：水泵房地面积水\n保存于 20"));
        box.performItemClick(null, 4, 4);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        UpLoadingProblemActivity again = Robolectric.buildActivity(UpLoadingProblemActivity.class, opened.intent).setup().get();
        EditText text = (EditText) again.findViewById(R.id.itw_describle).findViewById(R.id.describe_content);
        assertEquals("水泵房地面积水", text.getText().toString());

        // saved again, the row shows the new text
        type(again, "水泵房地面积水，已通知保洁");
        saveDraft(again);
        // Passing the draft screen's result to the home screen refreshes the box; the count stays
        // 5, so the draft is replaced, not added again.
        shadowOf(main).receiveResult(opened.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals(5, box.getAdapter().getCount());
        assertTrue(box.getAdapter().getItem(4).toString().startsWith("问题上报：水泵房地面积水，已通知保洁\n"));
        // the home screen sets the alert flag on resume and clears it only when destroyed
        JZYmanageApplication.alertEnabled = false;
    }

    /** 保存 and its confirmation: the report closes as a draft. */
    private static void saveDraft(UpLoadingProblemActivity report) {
        // Saving asks for confirmation; the positive button confirms and closes the report.
        tap(report.findViewById(R.id.btn_save));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(report.isFinishing());
    }

    private static UpLoadingProblemActivity openReport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadingProblemActivity.class);
        // Set as from the home screen's photo button.
        intent.putExtra("is_main", true);
        return Robolectric.buildActivity(UpLoadingProblemActivity.class, intent).setup().get();
    }

    /** Taps the view that adds a photo; the camera screen hands back a photo with this content. */
    private static void addPhoto(UpLoadingProblemActivity report, View add, String name, byte[] content) throws Exception {
        if (add instanceof GridView) {
            GridView grid = (GridView) add;
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        } else {
            tap(add);
        }
        ShadowActivity.IntentForResult camera = shadowOf(report).getNextStartedActivityForResult();
        // The photo goes in the app's files dir; its path is returned under photo_path, the key
        // the report reads from the camera screen.
        File photo = new File(report.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(photo);
        out.write(content);
        out.close();
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
    }

    /** 室内维修 > 门窗维修 in the category screen the report opens. */
    private static void chooseCategory(UpLoadingProblemActivity report) throws Exception {
        tap(report.findViewById(R.id.itv_problem_category));
        ShadowActivity.IntentForResult started = shadowOf(report).getNextStartedActivityForResult();
        ProblemCategoryActivity picker = Robolectric.buildActivity(ProblemCategoryActivity.class, started.intent).setup().get();
        HorizontialListView titles = (HorizontialListView) picker.findViewById(R.id.horizontialListView_title);
        // The title adapter is set only after the categories load, so it is waited on first.
        TestBackend.waitFor(() -> titles.getAdapter() != null);
        // this estate's repair titles only: 公共区域, 室内维修
        assertEquals(2, titles.getAdapter().getCount());
        // Index 1 is the second title, 室内维修.
        titles.performItemClick(null, 1, 1);
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.expandableListView);
        // The first group's row is built straight from the adapter, and its clickable layout is
        // tapped to choose that category.
        View group = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        tap(group.findViewById(R.id.relativeLayout_click));
        assertTrue(picker.isFinishing());
        // The picker has finished; its result code and intent are handed to the report.
        shadowOf(report).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** 工程标准 > 电梯 > 电梯日常保养标准 in the standard screen the report opens. */
    private static void chooseStandard(UpLoadingProblemActivity report) throws Exception {
        tap(report.findViewById(R.id.itv_standard).findViewById(R.id.text_select_content));
        ShadowActivity.IntentForResult started = shadowOf(report).getNextStartedActivityForResult();
        RelateStandardScreenActivity picker = Robolectric.buildActivity(RelateStandardScreenActivity.class, started.intent).setup().get();
        ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.expandableListView);
        TestBackend.waitFor(() -> list.getExpandableListAdapter() != null);
        // With only group 1 expanded, flat position 0 is group 0, 1 is group 1 and 2 is group 1's
        // first child, the standard chosen.
        list.expandGroup(1);
        list.performItemClick(null, 2, 0);
        assertTrue(picker.isFinishing());
        shadowOf(report).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** A tap, then the main thread runs what it posted, as between two taps on a device. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(UpLoadingProblemActivity report, String text) {
        ((EditText) report.findViewById(R.id.itw_describle).findViewById(R.id.describe_content)).setText(text);
    }

    private static String content(UpLoadingProblemActivity report, int row) {
        return ((TextView) report.findViewById(row).findViewById(R.id.text_select_content)).getText().toString();
    }

    /** The latest dialog still showing: a closed loading dialog uncovers the one under it. */
    private static Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Scans from newest to oldest and returns the first still showing; null when none is.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The items a wheel of the latest showing dialog shows; none while that dialog has no such wheel. */
    @SuppressWarnings("unchecked")
    private static List<String> wheelItems(int wheel) throws Exception {
        Dialog dialog = showingDialog();
        View picker = dialog == null ? null : dialog.findViewById(wheel);
        if (picker == null) {
            return Collections.emptyList();
        }
        // Reads the wheel's private item list; an empty list when there is no dialog or wheel, so
        // wait conditions stay false.
        Field data = WheelPicker.class.getDeclaredField("data");
        data.setAccessible(true);
        return (List<String>) data.get(picker);
    }

    /** The wheel of the latest showing dialog comes to rest on the item at position, as after a swipe. */
    private static void turn(int wheel, int position) throws Exception {
        WheelPicker picker = (WheelPicker) showingDialog().findViewById(wheel);
        Field listener = WheelPicker.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((WheelPicker.OnWheelItemSelectedListener) listener.get(picker))
                .onItemSelected(picker, wheelItems(wheel).get(position), position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Full body of a GET to a backend path, through a new OkHttp client on each call.
     */
    private byte[] get(String path) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(backend.getUrl() + path).build())
                .execute().body().bytes();
    }

    /**
     * POST with a single form field, returning the body as a string.
     */
    private String post(String path, String key, String value) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(backend.getUrl() + path)
                .post(new FormBody.Builder().add(key, value).build()).build()).execute().body().string();
    }
}
