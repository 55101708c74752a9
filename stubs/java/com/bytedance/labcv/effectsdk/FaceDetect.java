package com.bytedance.labcv.effectsdk;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * Stand-in for the ByteDance effect SDK's face detector: its licence check always refuses, so init
 * answers BEF_RESULT_INVALID_LICENSE and detectFace finds nothing.
 */
public class FaceDetect {
    private int config;

    public void setFaceDetectConfig(int config) {
        this.config = config;
    }

    public int init(Context context, String modelPath, int config, String licensePath) {
        return BytedEffectConstants.BytedResultCode.BEF_RESULT_INVALID_LICENSE;
    }

    public BefFaceInfo detectFace(ByteBuffer image, BytedEffectConstants.PixlFormat format, int width, int height,
                                  int stride, BytedEffectConstants.Rotation rotation) {
        return null;
    }

    public void release() {
    }
}
