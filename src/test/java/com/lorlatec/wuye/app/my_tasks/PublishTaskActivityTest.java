package com.lorlatec.wuye.app.my_tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.app.multipurpose.RelateStandardScreenActivity;
import com.lorlatec.wuye.app.photograph.SinglePhotoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Publishing a task: scene photos are added from the picker and the standard is chosen from the
 * standard picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTaskActivityTest {

    @Before
    public void logIn() throws Exception {
        TestBackend.start();
        TestBackend.signIn("zhangsan", "123456");
    }

    /** Runs what the clicks left queued (ButterKnife enables its buttons again this way). */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void photosAreAddedAndTheStandardPickerOpens() {
        PublishTaskActivity publish = Robolectric.buildActivity(PublishTaskActivity.class).setup().get();
        GridView photos = (GridView) publish.findViewById(R.id.myGridView_scene);
        assertEquals(1, photos.getAdapter().getCount());

        // the add cell opens the picker, whose photo joins the grid
        photos.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(SinglePhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("photo_path", "/sdcard/scene.jpg"));
        assertEquals(2, photos.getAdapter().getCount());

        publish.findViewById(R.id.itv_standard).performClick();
        Intent standard = shadowOf(publish).getNextStartedActivity();
        assertEquals(RelateStandardScreenActivity.class.getName(), standard.getComponent().getClassName());
    }
}
