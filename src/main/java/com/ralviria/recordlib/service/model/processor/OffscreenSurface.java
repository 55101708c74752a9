package com.ralviria.recordlib.service.model.processor;

/**
 * A processor that the GL renderer draws into off screen, width x height pixels, for each frame
 * it hands on.
 */
public class OffscreenSurface extends BaseProcessor {
    protected final int mWidth;
    protected final int mHeight;

    public OffscreenSurface(int width, int height) {
        super(1);
        mWidth = Math.max(1, width);
        mHeight = Math.max(1, height);
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
