package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: after a reconnect: resumes recording and the heartbeat on the UI thread.
 */
public class ReconnectResumeRunnable implements Runnable {
    private final UpLiveActivity activity;

    public ReconnectResumeRunnable(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!UpLiveActivity.accessIsAlive(activity)) {
            return;
        }
        UpLiveActivity.accessResumeRecord(activity);
        UpLiveActivity.accessPostHeartBeat(activity);
    }
}
