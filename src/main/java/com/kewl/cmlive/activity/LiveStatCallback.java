package com.kewl.cmlive.activity;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the live start report's answer: once accepted, the gift subscription starts.
 */
public class LiveStatCallback implements AsyncActionCallback {
    private final UpLiveActivity activity;

    public LiveStatCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1) {
            activity.runOnUiThread(new DeferredRunnable(activity));
        }
    }
}
