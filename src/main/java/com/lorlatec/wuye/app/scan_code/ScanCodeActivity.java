/*
 * Runs a barcode scan on the camera preview. onResume opens the camera once the preview surface
 * exists, either directly or later from surfaceCreated, and creates a CaptureHandler that
 * getHandler exposes. onPause quits that handler and closes the camera, so each resume starts a
 * fresh one. When handleDecodeResult receives a decoded result, it beeps, vibrates and stores the
 * text as RESULT_OK data under the key "result". A line view sweeps down the viewfinder frame, and
 * the title bar's right text switches the flashlight on and off.
 */
package com.lorlatec.wuye.app.scan_code;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.baselibs.bases.BaseActivity;
import com.lorlatec.wuye.widget.scan_code.ViewfinderView;
import com.lorlatec.wuye.widget.scan_code.CameraManager;
import com.lorlatec.wuye.widget.scan_code.CaptureHandler;
import com.lorlatec.wuye.widget.scan_code.InactivityTimer;
import com.lorlatec.wuye.widget.scan_code.FlashlightController;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫码界面
 */
public class ScanCodeActivity extends BaseActivity
        implements SurfaceHolder.Callback {
    //预览框
    @Bind(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    //相机预览画面
    @Bind(R.id.preview_view)
    SurfaceView surfaceView;
    //扫描线所在的布局
    @Bind(R.id.rl_draw_line)
    RelativeLayout rlDrawLine;
    //扫描提示文字
    @Bind(R.id.textView_auto_scan_warn_middle)
    TextView textViewAutoScanWarnMiddle;

    private String defaultTag = "1";
    private SurfaceHolder surfaceHolder;
    //播放声音的类
    private MediaPlayer mediaPlayer;
    //二维码解码处理类
    private CaptureHandler captureHandler;
    //解码类型
    private Vector<BarcodeFormat> decodeFormats;
    //字符集
    private String characterSet;
    //播放开关
    private boolean playBeep;
    //震动开关
    private boolean vibrate;
    private InactivityTimer inactivityTimer;
    //识别结果
    private String scanResult;
    //进度条
    private ProgressBar progressBar;
    //扫道的线
    private View scanLine;
    //扫描结果
    private Intent resultIntent;
    //扫描结果
    private Bundle resultBundle;
    //预览Surface是否已创建
    private boolean hasSurface;
    //手电筒状态
    private boolean flashOn = false;
    /**
     * 实现一次播放,音乐结束后播放指针指向0
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {

        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_code;
    }

    @Override
    public void initView() {
        // Binding here fills the @Bind fields before initView and the later methods use them.
        ButterKnife.bind(this);
        setTitleText(getString(R.string.scan_title));
        setRightText(getString(R.string.open_light), R.color.white);
        setRightClickListener((View.OnClickListener) this);
        initTitleBar();
    }

    /**
     * 初始化摄像头
     *
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // If opening the camera throws an IOException or a RuntimeException, no CaptureHandler is
        // created, so getHandler returns null until a later resume succeeds.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The handler is created only after the driver has opened, and only if none exists yet.
        if (captureHandler == null) {
            captureHandler = new CaptureHandler(ScanCodeActivity.this, decodeFormats,
                    characterSet);
        }
    }


    /**
     * Returns null while the camera is closed or has failed to open.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void initData() {
        // Sets up the CameraManager that initCamera and onPause later reach through
        // CameraManager.get().
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(ScanCodeActivity.this);
    }

    @OnClick({R.id.textView_titleBarRight, R.id.btn_report_finish})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_titleBarRight:
                // A new controller is made on each tap, so flashOn alone carries the on/off state
                // between taps; the label always shows the action the next tap will take.
                FlashlightController flashlightController = new FlashlightController();
                if (flashOn) {
                    flashOn = false;
                    setRightText(getString(R.string.open_light), R.color.white);
                    flashlightController.turnOff();
                } else {
                    flashOn = true;
                    setRightText(getString(R.string.close_light), R.color.white);
                    flashlightController.turnOn();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // inactivityTimer is created once in initData and shut down here when the activity is
        // destroyed.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is quit and dropped before the camera driver is closed; nulling it lets
        // initCamera build a new handler on the next resume.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, the camera opens at once; otherwise surfaceCreated
        // opens it when the surface appears. SURFACE_TYPE_PUSH_BUFFERS is needed for camera
        // preview on old Android versions and is ignored on newer ones.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep is enabled only in normal ringer mode, so silent and vibrate modes turn it off
        // for this resume; vibration stays on in every mode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // initBeepSound builds the player at most once and only when the beep is enabled, so a
        // player made earlier survives a later switch to silent; playBeep then keeps it from
        // playing.
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // surfaceCreated can fire again after surfaceDestroyed, and hasSurface ensures the camera
        // is opened once per surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
        // The scan line depends on the viewfinder bounds, so it is set up only once the surface
        // exists, and once only: its animation repeats forever, also over a surface made again.
        if (scanLine == null) {
            initScanLine();
            startScanLineAnimation();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of opening the camera on a
        // destroyed surface.
        hasSurface = false;

    }


    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        // Every decode beeps and vibrates, and scanResult keeps the text even when it is empty.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String s = rawResult.getText();
        scanResult = s;
        // An empty text shows the failure toast and sets no result. Any other text goes back to
        // the caller as RESULT_OK with the text under the key "result".
        if (s.equals("")) {
            Toast.makeText(ScanCodeActivity.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            if (progressBar != null && progressBar.isShown()) {
                progressBar.setVisibility(View.GONE);
            }

            resultIntent = new Intent();
            resultBundle = new Bundle();
            resultBundle.putString("result", scanResult);
            resultIntent.putExtras(resultBundle);
            this.setResult(RESULT_OK, resultIntent);
        }
    }

    /**
     * 初始化提示音
     */
    private void initBeepSound() {
        // The guard keeps at most one player. If the raw beep resource cannot be set or prepared,
        // the player is dropped and playBeepAndVibrate skips the sound.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // A volume of 0.1 on both channels keeps the beep quiet, and preparing the player
                // here lets start() play it without delay.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * 播放震动和提示
     */
    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds on each decode.
            vibrator.vibrate(200);
        }
    }

    /**
     * 初始化扫描时移动的线
     */
    private void initScanLine() {
        scanLine = new View(this);
        // The line is as wide as the viewfinder frame and 5 pixels tall; for example, a startX of
        // 100 and an endX of 620 give a width of 520 pixels. It is placed at the frame's left
        // edge, and the hint text is placed 40 pixels below the frame's bottom edge.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(this.viewfinderView.getEndX() - this.viewfinderView.getStartX(), 5);
        scanLine.setLayoutParams(lp);
        scanLine.setAlpha(0.5f);
        scanLine.setBackground(getResources().getDrawable(R.drawable.scan_line));
        scanLine.setX(viewfinderView.getStartX());
        rlDrawLine.addView(scanLine);
        textViewAutoScanWarnMiddle.setY(viewfinderView.getEndY() + 40);
    }

    /**
     * 开始移动的线的动画
     */
    private void startScanLineAnimation() {
        //初始化开始位置与结束位置
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{this.viewfinderView.getStartY(), this.viewfinderView.getEndY()});
        // One sweep from the frame's top to its bottom takes 3000 ms and restarts from the top
        // forever. Each update sets the line's y to the animated value, which for a frame with
        // startY 200 and endY 700 runs from 200 to 700.
        valueAnimator.setDuration(3000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scanLine.setY((float) animation.getAnimatedValue());
            }
        });
        valueAnimator.start();

    }
}
