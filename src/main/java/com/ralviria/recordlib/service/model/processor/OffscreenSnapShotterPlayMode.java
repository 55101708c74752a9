package com.ralviria.recordlib.service.model.processor;

import com.ralviria.recordlib.service.model.base.Frame;

/**
 * A snapshotter for the play modes that take covers: only frames from startTimeMs on (all when it
 * is negative) are pictured.
 */
public class OffscreenSnapShotterPlayMode extends OffscreenSnapShotter {
    private final long mStartTimeMs;

    public OffscreenSnapShotterPlayMode(GLRenderer renderer, int width, int height, long startTimeMs,
                                        SnapshotDelegate delegate) {
        super(renderer, width, height, delegate);
        mStartTimeMs = startTimeMs;
    }

    @Override
    public void processFrame(Frame frame) {
        if (mStartTimeMs < 0 || frame.timeStamp() / 1000000L >= mStartTimeMs) {
            super.processFrame(frame);
        }
    }
}
