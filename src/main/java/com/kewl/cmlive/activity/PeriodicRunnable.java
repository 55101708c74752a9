package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the periodic heartbeat tick: posts the next heartbeat while recording.
 */
public class PeriodicRunnable implements Runnable {
    private final UpLiveActivity activity;

    public PeriodicRunnable(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (UpLiveActivity.accessIsAlive(activity) && activity.isRecording()) {
            UpLiveActivity.accessPostHeartBeat(activity);
        }
    }
}
