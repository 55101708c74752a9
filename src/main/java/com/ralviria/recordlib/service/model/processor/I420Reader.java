package com.ralviria.recordlib.service.model.processor;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.widget.ImageView;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * Takes the pictures the camera encoder draws for the push (width x height) through its surface
 * and hands them on as I420 frames to the room. The GL encoder stand-in draws nothing into the
 * surface, so only frames handed to it directly go on.
 */
public class I420Reader extends SurfaceProcessor {
    private final int mWidth;
    private final int mHeight;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private ImageView mLocalView;
    private Handler mBaseHandler;
    private boolean mPreviewMode;

    public I420Reader(int width, int height) {
        super(5);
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

    /** The view the local picture is shown in, and the handler it is updated on. */
    public void setLocalView(ImageView view) {
        mLocalView = view;
    }

    public void setBaseHandler(Handler handler) {
        mBaseHandler = handler;
    }

    /** In preview mode the pictures are shown locally but not handed to the room. */
    public void setPreviewMode(boolean previewMode) {
        mPreviewMode = previewMode;
    }

    @Override
    public void processFrame(Frame frame) {
        if (!mPreviewMode) {
            super.processFrame(frame);
        }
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
        mLocalView = null;
        super.onStop();
    }
}
