package com.ralviria.recordlib.service.model.processor;

import android.view.Surface;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * An output surface of the GL renderer (a preview view's or an encoder's input surface) with its
 * size, between surfaceReady and surfaceDestroyed. The renderer draws into it for each frame it
 * hands on; the frame itself carries no picture.
 */
public class SurfaceWrapper implements Frame.Listener {
    private Surface mSurface;
    private int mWidth;
    private int mHeight;
    private long mLastFrameTimeStamp = -1L;

    public synchronized void surfaceReady(Surface surface, int width, int height) {
        mSurface = surface;
        mWidth = width;
        mHeight = height;
    }

    public synchronized void surfaceDestroyed(Surface surface) {
        if (surface == null || surface == mSurface) {
            mSurface = null;
        }
    }

    public synchronized Surface getSurface() {
        return mSurface;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public long getLastFrameTimeStamp() {
        return mLastFrameTimeStamp;
    }

    @Override
    public void onNewFrame(Frame frame) {
        if (frame != null && mSurface != null) {
            mLastFrameTimeStamp = frame.timeStamp();
        }
    }
}
