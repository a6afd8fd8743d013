package com.lorlatec.wuye.app.multipurpose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.VideoView;

import com.lorlatec.wuye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The schedule lists open an uploaded video by its URL and its cover, and the player streams it;
 * a recorded video's preview can delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    @Test
    public void playsTheVideoItWasGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadVideoPlayActivity.class);
        intent.putExtra("cut_video_path", "/data/upload/a.jpg");
        intent.putExtra("video", "/data/upload/a.mp4");
        DownloadVideoPlayActivity player = Robolectric.buildActivity(DownloadVideoPlayActivity.class, intent).setup().get();

        VideoView video = (VideoView) player.findViewById(R.id.vv_video);
        assertEquals("/data/upload/a.mp4", shadowOf(video).getVideoPath());
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertEquals(View.GONE, player.findViewById(R.id.iv_cover).getVisibility());
    }

    @Test
    public void deletingARecordedVideoHandsBackItsCover() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("video", "/data/media/VID_1.mp4");
        intent.putExtra("cut_video_path", "/data/media/VID_1.jpg");
        VideoPlayActivity preview = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();

        preview.findViewById(R.id.textView_delete).performClick();
        // 确定 is the dialog's first button
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(66, shadowOf(preview).getResultCode());
        assertEquals("/data/media/VID_1.jpg", shadowOf(preview).getResultIntent().getStringExtra("cut_video_path"));
    }
}
