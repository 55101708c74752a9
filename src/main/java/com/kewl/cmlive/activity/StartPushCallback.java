package com.kewl.cmlive.activity;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the start-push answer: the live counts from now; a refusal ends the live.
 */
public class StartPushCallback implements AsyncActionCallback {
    private final UpLiveActivity activity;

    public StartPushCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        activity.runOnUiThread(() -> {
            if (!UpLiveActivity.accessIsAlive(activity)) {
                return;
            }
            if (result == 200) { // the message hands on the server's status
                UpLiveActivity.accessStartGiftSubscription(activity);
                UpLiveActivity.accessUpdateLiveState(activity, 6);
            } else {
                UpLiveActivity.accessToLiveEndState(activity, 5, false, result);
            }
        });
    }
}
