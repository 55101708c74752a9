package com.bytedance.labcv.effectsdk;

/**
 * Stand-in for the ByteDance effect SDK's constants: result codes, rotations, pixel formats.
 */
public class BytedEffectConstants {
    public static class BytedResultCode {
        public static final int BEF_RESULT_SUC = 0;
        public static final int BEF_RESULT_FAIL = -1;
        public static final int BEF_RESULT_INVALID_LICENSE = -114;
    }

    public enum Rotation { CLOCKWISE_ROTATE_0, CLOCKWISE_ROTATE_90, CLOCKWISE_ROTATE_180, CLOCKWISE_ROTATE_270 }

    public enum PixlFormat { RGBA8888, BGRA8888, BGR888, RGB888 }
}
