/*
 * Tests the personal centre under Robolectric against a BackendStub that is started, with zhangsan
 * signed in, before each test. The first test waits for the centre's rows to fill, then drives the
 * head screen. Menu item 0 starts a camera capture, the test writes into its output uri, and the
 * screen must then start a crop of that uri. Item 1 starts ACTION_PICK, the picked uri goes to a
 * crop, and the crop's bitmap is uploaded. The test then polls the centre until its head click
 * passes on the uploaded url, and fetches that url over HTTP; the second test reads the track list
 * kept at sign-in.
 */
package com.lorlatec.wuye.app.personage_centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.my_track.MyTrackActivity;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubs.backend.BackendStub;

/**
 * The personal centre of the logged-in user and a new head picture, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonageCentreTest {
    /**
     * Kept so the first test can build the served media url from the backend's base url.
     */
    private BackendStub backend;

    /**
     * Runs before each test, so every test gets a new backend and a signed-in user.
     */
    @Before
    public void logIn() throws Exception {
        backend = TestBackend.start();
        TestBackend.signIn("zhangsan", "123456");
    }

    @Test
    public void centreShowsTheUserAndANewHeadPictureAfterTheUpload() throws Exception {
        // setup() takes the activity through create, start and resume, so its user load begins
        // here and finishes later, which is why the rows are read through waitFor.
        final PersonageCentreActivity centre = Robolectric.buildActivity(PersonageCentreActivity.class, new Intent()).setup().get();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the name row is waited on; the phone and position rows are asserted right
                // after without waiting, so they are expected to be filled by the time the name
                // is.
                return "张三".equals(content(centre, R.id.itemTextDrawView_name));
            }
        });
        assertEquals("13800001001", content(centre, R.id.itemTextDrawView_phone));
        assertEquals("维修主管", content(centre, R.id.itemTextDrawView_position));

        // The head opens the head screen; its menu takes a photo with the camera, which the crop
        // gets, or picks a picture from the album, which is cropped.
        centre.findViewById(R.id.layout_head).performClick();
        // The head screen is built from the exact intent the centre started, so it gets whatever
        // extras the centre put on it.
        PersonageHeadActivity head = Robolectric.buildActivity(PersonageHeadActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        // FileProvider keeps the folders of the first test that used it, and each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Cleared before the menu is opened, since the camera item is where the output uri is
        // made.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        head.findViewById(R.id.imageButton_titleBarRight).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(head).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera app: bytes are written into the given uri before the result comes back,
        // so the file is not empty.
        try (OutputStream out = head.getContentResolver().openOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8});
        }
        // Null result data, as from a camera that writes to EXTRA_OUTPUT; the screen must fall
        // back on the uri it handed out, and the next request it starts (the crop) must carry that
        // uri as its data.
        shadowOf(head).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(photo, shadowOf(head).getNextStartedActivityForResult().intent.getData());
        head.findViewById(R.id.imageButton_titleBarRight).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any content uri serves; the check is that the crop request carries the picked uri
        // unchanged.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(head).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowActivity.IntentForResult crop = shadowOf(head).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picture, crop.intent.getData());
        // The crop answers with a bitmap in its "data" extra; a filled 200×200 bitmap gives the
        // upload non-empty content.
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF1E88E5);
        shadowOf(head).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        // The stand-in keeps the upload; the centre refreshes and now hands its address on.
        final String url = backend.getUrl() + "media/1.jpg";
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll clicks the head again; the started intent holds a "head" bundle whose
                // "url" matches only once the centre has refreshed, and a missing intent or bundle
                // counts as not yet.
                centre.findViewById(R.id.layout_head).performClick();
                Intent next = shadowOf(centre).getNextStartedActivity();
                Bundle args = next == null ? null : next.getBundleExtra("head");
                return args != null && url.equals(args.getString("url"));
            }
        });
        // Runs what the clicks posted to the main thread before the direct HTTP check.
        shadowOf(Looper.getMainLooper()).idle();
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        // A real GET to the backend proves the upload was stored with content, not only that the
        // url was passed on.
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentLength() > 0);
    }

    @Test
    public void myTrackListsTheUsersTrackReminders() {
        // the track reminder the home screen kept from the server at the sign-in
        MyTrackActivity track = Robolectric.buildActivity(MyTrackActivity.class, new Intent()).setup().get();
        ListView list = (ListView) track.findViewById(R.id.listView_track);
        // Exactly one reminder is expected, so a second copy from the sign-in would fail here.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("巡更轨迹提醒：请确认今晚22:00的3号楼巡更路线", list.getAdapter().getItem(0));
    }

    /**
     * Every row view contains a child with the same id text_draw_content, so the lookup is first
     * scoped to the row id and then to that child.
     */
    static String content(Activity activity, int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.text_draw_content)).getText().toString();
    }
}
