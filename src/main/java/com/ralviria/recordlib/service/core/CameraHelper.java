package com.ralviria.recordlib.service.core;

import android.hardware.Camera;
import android.view.SurfaceView;

import java.util.List;

/**
 * Camera (android.hardware.Camera) helpers of the record engine: the camera count and the choice
 * of preview size.
 */
public class CameraHelper {

    /** The device's cameras; 0 when the camera service can't be reached. */
    public static int getNumberOfCameras() {
        try {
            return Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Sets the supported preview size closest in area to width x height (of the same orientation
     * as the view, when it is laid out) and returns it.
     */
    public static Camera.Size setupPreviewParams(Camera.Parameters parameters, int width, int height, SurfaceView view) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size best = parameters.getPreviewSize();
        if (sizes != null) {
            boolean portrait = view != null && view.getHeight() > view.getWidth();
            long target = (long) width * height;
            long bestDiff = Long.MAX_VALUE;
            for (Camera.Size size : sizes) {
                // Camera sizes are landscape; a portrait view takes the same sizes turned.
                if (portrait && size.width < size.height) {
                    continue;
                }
                long diff = Math.abs((long) size.width * size.height - target);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        return best;
    }
}
