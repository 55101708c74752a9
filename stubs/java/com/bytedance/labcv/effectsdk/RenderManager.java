package com.bytedance.labcv.effectsdk;

import android.content.Context;

/**
 * Stand-in for the ByteDance effect SDK's render manager (its native renderer and licence server
 * can't be had). The licence check stays in force and always refuses: init answers
 * BEF_RESULT_INVALID_LICENSE, and without a valid init nothing is rendered or detected.
 */
public class RenderManager {
    public int init(Context context, String modelDir, String licensePath) {
        return BytedEffectConstants.BytedResultCode.BEF_RESULT_INVALID_LICENSE;
    }

    public int setComposerNodes(String[] nodes) {
        return BytedEffectConstants.BytedResultCode.BEF_RESULT_FAIL;
    }

    public int updateComposerNodes(String node, String key, float value) {
        return BytedEffectConstants.BytedResultCode.BEF_RESULT_FAIL;
    }

    public boolean processTexture(int srcTexture, int dstTexture, int width, int height,
                                  BytedEffectConstants.Rotation rotation, long timestamp) {
        return false;
    }

    public BefFaceInfo getFaceDetectResult() {
        return null;
    }

    public void release() {
    }
}
