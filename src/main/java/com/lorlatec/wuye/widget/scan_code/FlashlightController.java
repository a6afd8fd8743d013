package com.lorlatec.wuye.widget.scan_code;

import android.hardware.Camera;

import java.util.List;

/**
 * The torch of the scan screen's open camera; does nothing when no camera is open or it has no
 * torch.
 */
public final class FlashlightController {

    public void turnOn() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void turnOff() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        Camera camera = CameraManager.get().getCamera();
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
