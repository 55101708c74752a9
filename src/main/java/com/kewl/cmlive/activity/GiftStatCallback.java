package com.kewl.cmlive.activity;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the live stat report's answer after the gift subscription started: a failure schedules the gift refresh again.
 */
public class GiftStatCallback implements AsyncActionCallback {
    private final UpLiveActivity activity;

    public GiftStatCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result != 1) {
            activity.runOnUiThread(() -> UpLiveActivity.accessResetGiftRefresh(activity));
        }
    }
}
