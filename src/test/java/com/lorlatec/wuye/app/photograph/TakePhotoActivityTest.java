package com.lorlatec.wuye.app.photograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorlatec.wuye.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The photo picker, as the report screens start it for request 11, hands back the camera's photo.
 */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    @Test
    public void aTakenPhotoComesBackAsPhotoPath() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SinglePhotoActivity picker = Robolectric.buildActivity(SinglePhotoActivity.class, new Intent()).setup().get();
        picker.findViewById(R.id.tv_take_photo).performClick();

        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera app writes its photo to the file behind the uri it was given (FileProvider
        // path "media" = files/media), then answers RESULT_OK.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.lorlatec.wuye.fileprovider", output.getAuthority());
        OutputStream out = new FileOutputStream(new File(new File(picker.getFilesDir(), "media"), output.getLastPathSegment()));
        out.write(new byte[]{1, 2, 3});
        out.close();
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String path = shadowOf(picker).getResultIntent().getStringExtra("photo_path");
        assertEquals(3, new File(path).length());
    }
}
