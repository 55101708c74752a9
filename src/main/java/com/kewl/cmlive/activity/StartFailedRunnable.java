package com.kewl.cmlive.activity;

import android.view.View;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the push could not start, or (reason 0) the previewing push stopped: the live
 * ends with that reason.
 */
public class StartFailedRunnable implements Runnable {
    private final UpLiveActivity activity;
    private final int reason;

    public StartFailedRunnable(UpLiveActivity activity, int reason) {
        this.activity = activity;
        this.reason = reason;
    }

    @Override
    public void run() {
        if (!UpLiveActivity.accessIsAlive(activity)) {
            return;
        }
        UpLiveActivity.accessWaitProgress(activity).setVisibility(View.GONE);
        UpLiveActivity.accessToLiveEndState(activity, reason, false, 0);
    }
}
