package com.ralviria.recordlib.service.model.processor;

import android.graphics.Bitmap;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * Takes pictures of what the renderer draws: for each frame the renderer hands on, the delegate
 * is asked whether it wants one and then gets the off-screen picture (width x height, read
 * bottom-up as GL does, so callers flip it) with the frame's time in ms. The renderer stand-in
 * draws nothing, so the pictures are blank.
 */
public class OffscreenSnapShotter extends OffscreenSurface {

    public interface SnapshotDelegate {
        boolean shouldTakeSnapshot(long timestampMsec);

        void snapShotTaken(Bitmap bitmap, long timestampMsec);
    }

    protected final GLRenderer mRenderer;
    protected final SnapshotDelegate mDelegate;

    public OffscreenSnapShotter(GLRenderer renderer, int width, int height, SnapshotDelegate delegate) {
        super(width, height);
        mRenderer = renderer;
        mDelegate = delegate;
    }

    @Override
    public void processFrame(Frame frame) {
        long timestampMsec = frame.timeStamp() / 1000000L;
        if (mDelegate != null && mDelegate.shouldTakeSnapshot(timestampMsec)) {
            mDelegate.snapShotTaken(Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888), timestampMsec);
        }
        super.processFrame(frame);
    }
}
