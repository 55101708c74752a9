package com.quarenor.system.media;

import android.hardware.Camera;

/**
 * Camera facts for the capture screen.
 */
public class CameraHelper {

    public static int getAvailableCamerasCount() {
        return Camera.getNumberOfCameras();
    }
}
