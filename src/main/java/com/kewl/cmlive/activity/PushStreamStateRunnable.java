package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the push stream broke off (state 0): counts it and marks the stream poor.
 */
public class PushStreamStateRunnable implements Runnable {
    private final UpLiveActivity activity;

    public PushStreamStateRunnable(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!UpLiveActivity.accessIsAlive(activity)) {
            return;
        }
        UpLiveActivity.accessIncrementStreamBreakCount(activity);
        UpLiveActivity.accessSetPoorStreaming(activity, true);
        UpLiveActivity.accessTrackStreamEvent(activity, 0);
    }
}
