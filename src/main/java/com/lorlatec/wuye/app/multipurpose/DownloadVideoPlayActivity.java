/*
 * Reads the clip and cover from the intent, closes with a toast when the clip is missing, and
 * otherwise wires a VideoView to a MediaController before it starts loading. The prepared listener
 * hides both the cover and the spinner and starts playback. The error listener hides only the
 * spinner and shows the toast, so the cover stays up. The videoView field is the only state shared
 * between onCreate and onDestroy, which stops playback through it.
 */
package com.lorlatec.wuye.app.multipurpose;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.lorlatec.wuye.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import util.StringUtils;
import util.ToastUtils;

/**
 * Plays an uploaded video: "video" is its URL (or, for cached records, a local path) and is
 * streamed by a VideoView with the standard controls. Its cover "cut_video_path" shows, with a
 * spinner, until the video is ready.
 */
public class DownloadVideoPlayActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_video_play);
        String video = getIntent().getStringExtra("video");
        String cover = getIntent().getStringExtra("cut_video_path");
        // The empty check runs before any view lookup. A missing extra therefore never touches the
        // player, and finish plus return skips the rest of onCreate.
        if (StringUtils.isEmpty(video)) {
            ToastUtils.show(this, R.string.video_cannot_play);
            finish();
            return;
        }

        final ImageView coverView = (ImageView) findViewById(R.id.iv_cover);
        final ProgressBar loadingView = (ProgressBar) findViewById(R.id.pb_loading);
        if (!StringUtils.isEmpty(cover)) {
            ImageLoader.getInstance().displayImage(cover.startsWith("/") ? "file://" + cover : cover, coverView);
        }

        videoView = (VideoView) findViewById(R.id.vv_video);
        MediaController controller = new MediaController(this);
        // Anchoring ties the control bar's position to the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingView.setVisibility(View.GONE);
                ToastUtils.show(DownloadVideoPlayActivity.this, R.string.video_cannot_play);
                // Returning true marks the error as handled. VideoView then shows no dialog of its
                // own and does not go on to report completion.
                return true;
            }
        });
        // Preparation starts here and finishes asynchronously, so both listeners are set
        // beforehand to catch its outcome.
        videoView.setVideoPath(video);
    }

    @Override
    protected void onDestroy() {
        // videoView is still null when onCreate returned early on an empty clip.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
