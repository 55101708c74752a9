package com.ralviria.recordlib.service.glrecoder.gles;

/**
 * Stand-in for the record engine's GL quad drawer (the camera encoder's full-frame rectangle):
 * there is no GL surface here, so a draw records what was asked and paints nothing.
 */
public class FullFrameRect {
    private int mLastTextureId = -1;

    public void drawFrame(int textureId, float[] texMatrix) {
        mLastTextureId = textureId;
    }

    public void drawFrame(int textureId, float[] texMatrix, Drawable2d drawable, float[] mvpMatrix, float[] tint) {
        mLastTextureId = textureId;
    }

    public int getLastTextureId() {
        return mLastTextureId;
    }
}
