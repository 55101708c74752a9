package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: starts the gift subscription once the live runs, when it has not started yet.
 */
public class DeferredRunnable implements Runnable {
    private final UpLiveActivity activity;

    public DeferredRunnable(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (UpLiveActivity.accessIsAlive(activity) && !UpLiveActivity.accessGiftSubscribed(activity)) {
            UpLiveActivity.accessStartGiftSubscription(activity);
        }
    }
}
