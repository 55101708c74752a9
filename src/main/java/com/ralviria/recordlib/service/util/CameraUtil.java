package com.ralviria.recordlib.service.util;

import android.hardware.Camera;

/**
 * Camera orientation helpers of the record engine.
 */
public class CameraUtil {

    /** The camera's mounting orientation (0, 90, 180, 270); 0 when it can't be read. */
    public static int getCameraOrientation(int cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.orientation;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The display orientation that shows the camera's picture upright on a display turned by
     * degrees (front cameras mirrored).
     */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            return 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
