package com.lorlatec.wuye.app.multipurpose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.lorlatec.wuye.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The schedule lists open an uploaded video by its URL and its cover; the player streams that URL.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadVideoPlayActivityTest {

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
}
