/*
 * Drives the patrol flow in Robolectric from the home screen's photo button to the abnormal
 * report, adds two photos as camera results, opens the second one in the photo viewer, deletes it
 * there and hands the viewer's result back to the report. addPhoto acts as the camera: it writes a
 * small file and returns its path as the result extra. waitForLoads polls until no viewer page
 * shows its loading view. Order matters: the report is built from the intent the home screen
 * started, and the viewer's result reaches the report only after the viewer has finished.
 */
package com.lorlatec.wuye.app.my_tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.patrol.activity.PatrolAbnormalReportActivity;
import com.lorlatec.wuye.app.patrol.activity.PatrolHomeActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The patrol's abnormal report previews its photos; a photo deleted there leaves the report.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Test
    public void aPhotoDeletedInThePreviewLeavesTheReport() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.signIn("zhangsan", "123456");
        // Both permissions are granted up front, so no permission request stops the flow from the
        // home screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        PatrolHomeActivity home = Robolectric.buildActivity(PatrolHomeActivity.class).setup().get();
        home.findViewById(R.id.button_take_photo).performClick();
        // The report is built from the intent the home screen started for a result, so it gets
        // whatever extras the home screen put there.
        PatrolAbnormalReportActivity report = Robolectric.buildActivity(PatrolAbnormalReportActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        GridView grid = (GridView) report.findViewById(R.id.myGridView_scene);
        File first = addPhoto(report, grid, "a.jpg");
        File second = addPhoto(report, grid, "b.jpg");
        // The counter reads photos over a limit of nine, so two added photos show 2/9.
        assertEquals("2/9", ((TextView) report.findViewById(R.id.tv_pic_num)).getText().toString());

        // the second photo opens the preview there; its delete hands the path back on closing
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult preview = shadowOf(report).getNextStartedActivityForResult();
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, preview.intent).setup().get();
        // The index is 1-based position over total, so the second of two photos reads 2/2.
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        waitForLoads(viewer);
        viewer.findViewById(R.id.tv_delete).performClick();
        // After the delete one photo is left, so the index falls to 1/1.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        waitForLoads(viewer);
        viewer.finish();
        // Robolectric does not pass results between activities, so the finished viewer's result
        // code and intent are handed to the report by hand, as it would receive them on return.
        shadowOf(report).receiveResult(preview.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());

        // The report drops the returned path: the counter falls to 1/9, the first file stays on
        // disk and the second is gone.
        assertEquals("1/9", ((TextView) report.findViewById(R.id.tv_pic_num)).getText().toString());
        assertTrue(first.exists());
        assertFalse(second.exists());
    }

    /** Taps the add cell; the camera screen hands back a photo of that name. */
    private static File addPhoto(Activity report, GridView grid, String name) throws Exception {
        // The add cell is the adapter's last item, at count - 1. With no photos the count is 1 and
        // the tap goes to position 0; after one photo it goes to 1.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult camera = shadowOf(report).getNextStartedActivityForResult();
        // Two bytes are written into the app's files dir, so the file exists and is not empty when
        // the report takes its path.
        File photo = new File(report.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2});
        }
        // Returned as RESULT_OK with the path under photo_path, the extra the report reads from a
        // camera result.
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
        return photo;
    }

    /** The pages' image loads have ended, so none reports back after the viewer is gone. */
    private static void waitForLoads(final PhotoViewActivity viewer) throws Exception {
        TestBackend.waitFor(() -> {
            for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
                // A page whose view is not yet created counts as finished. Any visible loading
                // view makes the poll return false and try again.
                View loading = page.getView() == null ? null : page.getView().findViewById(R.id.loading);
                if (loading != null && loading.getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
    }
}
