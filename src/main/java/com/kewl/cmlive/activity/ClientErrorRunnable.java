package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: a record engine error on the UI thread: a broken stream (2) or a failed source ends the live with the error as reason.
 */
public class ClientErrorRunnable implements Runnable {
    private final UpLiveActivity activity;
    private final int what;
    private final int extra;

    public ClientErrorRunnable(UpLiveActivity activity, int what, int extra) {
        this.activity = activity;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (!UpLiveActivity.accessIsAlive(activity)) {
            return;
        }
        UpLiveActivity.accessTrackStreamEvent(activity, what);
        UpLiveActivity.accessToLiveEndState(activity, what, false, extra);
    }
}
