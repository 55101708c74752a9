/*
 * Mirrors PlayerActivityService start and stop results into flags on the activity. With a null
 * Handler, onReceiveResult runs on whichever thread sends each result.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.app.notification.PlayerActivityService;

public class LiveVideoPlayerActivity$3 extends ResultReceiver {
    protected LiveVideoPlayerActivity$3() {
        super((Handler) null);
    }

    @Override
    public void onReceiveResult(int returnCode, Bundle b) {
        super.onReceiveResult(returnCode, b);
        if(returnCode == PlayerActivityService.RESULT_STOPPED) {
            activity.isRefreshPending = false;
            activity.isDrawerLocked = false;
        } else if(returnCode == PlayerActivityService.RESULT_STARTED) {
            this.activity.isDrawerLocked = true;
            boolean inBackground = this.activity.isInBackground;
        }

    }

    /**
     * Must be assigned before any result arrives, because both result branches dereference it;
     * other result codes leave it untouched.
     */
    public LiveVideoPlayerActivity activity;
}
