/*
 * Tests one path through the patrol's abnormal report: a photo from the camera through
 * SinglePhotoActivity. The test starts the backend, clears the FileProvider cache, signs in,
 * grants permissions and opens the report from the patrol home screen's take-photo button. The
 * report's last grid cell starts the picker, the picker's take-photo starts ACTION_IMAGE_CAPTURE,
 * and the test writes three bytes into the output uri and answers RESULT_OK. The picker's result
 * carries a photo_path to that file; it is passed back to the report, whose counter must then read
 * 1/9.
 */
package com.lorlatec.wuye.app.photograph;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.patrol.activity.PatrolAbnormalReportActivity;
import com.lorlatec.wuye.app.patrol.activity.PatrolHomeActivity;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The patrol's abnormal report adds a photo through the photo picker, which hands back the
 * camera's photo.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    @Test
    public void aPhotoTakenWithTheCameraJoinsTheReport() throws Exception {
        // No @Before in this class: the backend is started inline, and the FileProvider cache is
        // cleared before any uri is made.
        TestBackend.start();
        // FileProvider keeps the folders of the first test that used it, and each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.signIn("zhangsan", "123456");
        // Robolectric reports permissions as denied until they are granted, so both are granted
        // before the home screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        PatrolHomeActivity home = Robolectric.buildActivity(PatrolHomeActivity.class).setup().get();
        home.findViewById(R.id.button_take_photo).performClick();
        // The report is built from the intent the home screen started for a result, with that
        // intent's extras.
        PatrolAbnormalReportActivity report = Robolectric.buildActivity(PatrolAbnormalReportActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();

        GridView grid = (GridView) report.findViewById(R.id.myGridView_scene);
        // The last cell of the scene grid is the add cell; position count - 1 picks it.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        SinglePhotoActivity picker = Robolectric.buildActivity(SinglePhotoActivity.class, pick.intent).setup().get();
        picker.findViewById(R.id.tv_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes its photo to the uri it was given, then answers RESULT_OK
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
            // Three bytes, so the length check below proves the returned path is the file the
            // camera wrote.
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);

        Intent taken = shadowOf(picker).getResultIntent();
        assertEquals(3, new File(taken.getStringExtra("photo_path")).length());
        // The picker's own result code and intent are handed to the report, as when a started
        // activity finishes.
        shadowOf(report).receiveResult(pick.intent, shadowOf(picker).getResultCode(), taken);
        // One photo counted out of the limit shown by the report.
        assertEquals("1/9", ((TextView) report.findViewById(R.id.tv_pic_num)).getText().toString());
    }
}
