package com.lorlatec.wuye.app.scan_code;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlatec.wuye.R;
import com.lorlatec.wuye.TestBackend;
import com.lorlatec.wuye.widget.scan_code.CameraManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The home screen's scan button: a camera frame holding a QR code comes back as the screen's
 * result.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {

    @Test
    public void aFrameWithAQrCodeComesBackAsTheResult() throws Exception {
        // the beep's sound file, as the device's player would take it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();

        // the preview surface comes up and the camera opens onto it
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = CameraManager.get().getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame("WY-ROOM-0101", size.width, size.height));

        TestBackend.waitFor(() -> shadowOf(scan).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("WY-ROOM-0101", shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void aSurfaceMadeAgainOnTheWayBackKeepsOneScanLine() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        ActivityController<ScanCodeActivity> controller = Robolectric.buildActivity(ScanCodeActivity.class).setup();
        ScanCodeActivity scan = controller.get();
        SurfaceHolder holder = ((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder();
        scan.surfaceCreated(holder);

        // the screen goes into the background and back; the preview surface is made again
        controller.pause().stop();
        scan.surfaceDestroyed(holder);
        controller.restart().start().resume();
        scan.surfaceCreated(holder);

        // the hint and a single moving line
        assertEquals(2, ((ViewGroup) scan.findViewById(R.id.rl_draw_line)).getChildCount());
    }

    /** An NV21 preview frame showing the text as a QR code on white. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left;
                int cy = y - top;
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                data[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }
}
