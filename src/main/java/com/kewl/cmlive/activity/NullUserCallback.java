package com.kewl.cmlive.activity;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the answer to clearing the seats of an ended interaction: the seven-seat mask resets.
 */
public class NullUserCallback implements AsyncActionCallback {
    private final UpLiveActivity activity;

    public NullUserCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1) {
            activity.runOnUiThread(() -> activity.resetSevenMaskNow());
        }
    }
}
