package com.kewl.cmlive.activity;

import android.view.SurfaceHolder;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the preview surface of a running live: recording pauses while it is gone and resumes when it is back.
 */
public class SurfaceStateCallback implements SurfaceHolder.Callback {
    private final UpLiveActivity activity;

    public SurfaceStateCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        UpLiveActivity.accessResumeRecord(activity);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        UpLiveActivity.accessPauseRecord(activity);
    }
}
