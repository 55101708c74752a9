package com.ralviria.recordlib.service.model.processor;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * Hands the camera encoder's output pictures to the room as textures (width x height): each
 * picture that arrives is pushed through CommonIMLive.onTextureFrameCaptured. The GL encoder
 * stand-in draws nothing into its surface, so only frames handed to it directly go on.
 */
public class TextureTransporter extends SurfaceProcessor {
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    private final CommonIMLive mLiveSolution;
    private final int mWidth;
    private final int mHeight;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    public TextureTransporter(CommonIMLive liveSolution, int width, int height) {
        super(1);
        mLiveSolution = liveSolution;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public synchronized Surface getSurface() {
        if (mSurface == null) {
            mSurfaceTexture = new SurfaceTexture(false);
            mSurfaceTexture.setDefaultBufferSize(mWidth, mHeight);
            mSurface = new Surface(mSurfaceTexture);
        }
        return mSurface;
    }

    @Override
    public void processFrame(Frame frame) {
        if (mLiveSolution != null) {
            mLiveSolution.onTextureFrameCaptured(mWidth, mHeight, 0, IDENTITY, frame.timeStamp());
        }
        super.processFrame(frame);
    }

    @Override
    public void onStop() {
        synchronized (this) {
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        }
        super.onStop();
    }
}
