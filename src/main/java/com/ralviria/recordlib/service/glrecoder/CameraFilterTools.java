package com.ralviria.recordlib.service.glrecoder;

/**
 * Levels (0..1) of the GPU bilateral beauty filter: smoothing, fairness, pink and rosy tones; the
 * broadcast screen sets them from the cloud's filter levels.
 */
public class CameraFilterTools {
    public static float FILTER_GPU_IMAGE_BILATERAL_EX_SMOOTH;
    public static float FILTER_GPU_IMAGE_BILATERAL_EX_FARI;
    public static float FILTER_GPU_IMAGE_BILATERAL_EX_PINK;
    public static float FILTER_GPU_IMAGE_BILATERAL_EX_ROSY;
}
