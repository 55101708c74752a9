package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: sends the live heartbeat now.
 */
public class HeartBeatPostRunnable implements Runnable {
    private final UpLiveActivity activity;

    public HeartBeatPostRunnable(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (UpLiveActivity.accessIsAlive(activity)) {
            UpLiveActivity.accessReportHeartBeat(activity);
        }
    }
}
