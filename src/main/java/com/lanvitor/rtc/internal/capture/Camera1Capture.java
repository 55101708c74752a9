/*
 * Bridges legacy android.hardware.Camera errors into CaptureClient: it logs every error, but only
 * an error reported for the held mCamera reaches errorCallback.
 */
package com.lanvitor.rtc.internal.capture;

import android.hardware.Camera;

public class Camera1Capture extends CaptureClient implements Camera.ErrorCallback {
    public Camera mCamera;

    @Override
    public String getClientName() {
        return "Camera1Capture";
    }

    @Override
    public void onError(int error, Camera camera) {
        log("Camera  onError  error: " + error + ", camera: " + camera);
        if (camera == mCamera && mCamera != null && errorCallback != null) {
            errorCallback.onCaptureError(error);
        }
    }
}
