package com.lorlatec.wuye.app.my_tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.widget.selectimagehelper.BasePhotoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The preview opened by BasePhotoActivity.previewPhotos deletes a photo and returns its path.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    /** A report screen with no layout of its own. */
    public static class ReportScreen extends BasePhotoActivity {
        @Override
        protected int getLayoutId() {
            return 0;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aDeletedPhotoComesBackInDataKey() throws Exception {
        ReportScreen screen = Robolectric.buildActivity(ReportScreen.class).setup().get();
        ArrayList<String> photos = new ArrayList<String>(Arrays.asList("/data/a.jpg", "/data/b.jpg", "/data/c.jpg"));
        screen.previewPhotos(photos, 1);

        ShadowActivity.IntentForResult preview = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(4, preview.requestCode);
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, preview.intent).setup().get();
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        waitForLoads(viewer);
        viewer.findViewById(R.id.tv_delete).performClick();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        waitForLoads(viewer);
        viewer.finish();

        assertTrue(viewer.isFinishing());
        ArrayList<String> deleted = (ArrayList<String>) shadowOf(viewer).getResultIntent().getSerializableExtra("data_key");
        assertEquals(Collections.singletonList("/data/b.jpg"), deleted);
        assertEquals(3, photos.size());
    }

    /** The pages' image loads have ended, so none reports back after the viewer is gone. */
    private static void waitForLoads(final PhotoViewActivity viewer) throws Exception {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
                    View loading = page.getView() == null ? null : page.getView().findViewById(R.id.loading);
                    if (loading != null && loading.getVisibility() == View.VISIBLE) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
