/*
 * Plays a recorded video on a SurfaceView and lets the user delete it. initView shows a thumbnail
 * from cut_video_path, and initData creates the MediaPlayer and prepares it once the surface
 * exists. Playback starts only when the play button is tapped. While playing, a Timer posts a
 * progress message every 200 ms, which the Handler turns into the elapsed-seconds label;
 * completion stops the timer and shows the full length. Confirming delete returns the thumbnail
 * path with result code 66, and onDestroy releases the player and timer.
 */
package com.lorlatec.wuye.app.multipurpose;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dialog.AlertDialogBuilder;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener {
    /**
     * Message code that the timer posts and the progress handler switches on.
     */
    private static final int SHOW_PROGRESS = 1;
    @Bind(R.id.play_surfaceV)
    SurfaceView playSurfaceV;
    @Bind(R.id.imageView_play)
    ImageView imageViewPlay;
    @Bind(R.id.imageView_backgroud)
    ImageView imageViewBackgroud;
    @Bind(R.id.textView_time)
    TextView textViewTime;

    private MediaPlayer mediaPlayer;
    private String videoPath;
    private Timer progressTimer;
    private String cutVideoPath;
    private Handler progressHandler;
    private int playedSeconds = 0;
    private DisplayImageOptions displayOptions;

    @OnClick({R.id.textView_cancel, R.id.imageView_play, R.id.textView_delete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_cancel:
                finish();
                break;
            case R.id.imageView_play:
                // Pausing switches the icon back to play; resuming goes through startPlaying,
                // which restarts the timer.
                if (mediaPlayer.isPlaying()) {
                    imageViewPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_play_video));
                    mediaPlayer.pause();
                } else {
                    startPlaying();
                }
                break;
            case R.id.textView_delete:
                // Only dialog choice 1 returns the path to the caller; any other choice leaves the
                // screen as it is.
                AlertDialogBuilder.getInstance().show(VideoPlayActivity.this, "是否删除视频", "确定", "取消", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 1:
                                returnCutVideo();
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("video");
        cutVideoPath = intent.getStringExtra("cut_video_path");
        ImageLoader imageLoader = ImageLoader.getInstance();
        buildDisplayOptions();
        if (cutVideoPath.startsWith("http")) {
            imageLoader.displayImage(cutVideoPath, imageViewBackgroud, displayOptions);
        } else {
            imageLoader.displayImage("file://" + cutVideoPath, imageViewBackgroud, displayOptions);
        }
    }

    @Override
    public void initData() {
        mediaPlayer = new MediaPlayer();

        playSurfaceV.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        playSurfaceV.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Preparing waits for surfaceCreated because setDisplay in startPlayback needs the
                // surface holder to be ready.
                startPlayback();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // Created in initData, so it runs on the looper of the thread that called initData; the
        // timer thread only posts messages to it.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SHOW_PROGRESS:
                        // A message queued before releasePlayer nulled the player is skipped.
                        if (mediaPlayer != null) {
                            float currentPosition = mediaPlayer.getCurrentPosition();
                            float duration = mediaPlayer.getDuration();
                            // position / duration * (duration / 1000) reduces to the position in
                            // whole seconds: 12500 ms of 30000 ms gives 12.5, cast to 12 and shown
                            // as 00:00:12. A duration of 0 yields NaN, which the int cast turns
                            // into 0.
                            int time = (int) (currentPosition / duration * (duration / 1000f));
                            textViewTime.setText("00:00:" + formatTime(time));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public boolean showTitleBar() {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        imageViewPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_play_video));
        cancelTimer();
        float currentPosition = mediaPlayer.getCurrentPosition();
        float duration = mediaPlayer.getDuration();
        // Shows the full length in seconds; for example, 8400 ms gives 8 and the label 00:00:08.
        int time = (int) (duration / 1000f);
        textViewTime.setText("00:00:" + formatTime(time));
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    private void cancelTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            // Nulling matters because a cancelled java.util.Timer cannot schedule again, so
            // startPlaying creates a fresh one.
            progressTimer = null;
        }
    }

    private void releasePlayer() {
        cancelTimer();
        if (mediaPlayer != null) {
            // The display is detached and playback stopped before reset and release; the field is
            // then nulled so the handler and later calls see no player.
            mediaPlayer.setDisplay(null);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void startPlaying() {
        // Any earlier timer is cancelled first so repeated play taps never leave two timers
        // posting.
        cancelTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = SHOW_PROGRESS;
                progressHandler.sendMessage(msg);
            }
        }, 100, 200);

        // The thumbnail is hidden once playback starts, so the surface shows through; nothing here
        // makes it visible again.
        imageViewBackgroud.setVisibility(View.GONE);
        imageViewPlay.setImageDrawable(getResources().getDrawable(R.drawable.selector_stop_video));
        mediaPlayer.start();
    }

    private void returnCutVideo() {
        Intent intent = getIntent();
        intent.putExtra("cut_video_path", cutVideoPath);
        // Result code 66 carries the unchanged cut_video_path back to the caller in the launching
        // intent.
        setResult(66, intent);
        finish();
    }

    private String formatTime(int value) {
        // Pads to two digits: 5 gives "05" and 12 gives "12"; values of 100 and above print all
        // their digits.
        return value < 10 ? "0" + value : "" + value;
    }

    private void buildDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default)
                .showImageOnFail(R.drawable.icon_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.NONE)
                .build();
    }

    private void startPlayback() {
        try {
            Log.d("play:", "");
            // Resetting first lets this run again on a recreated surface with a player that is
            // already set up. prepare is synchronous, so the player is ready before any play tap.
            // Exceptions are caught and ignored, which leaves the player unprepared.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setDisplay(playSurfaceV.getHolder());
            mediaPlayer.prepare();
        } catch (Exception e) {
        }
    }

}
