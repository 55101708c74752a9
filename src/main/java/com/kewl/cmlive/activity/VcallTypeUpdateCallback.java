package com.kewl.cmlive.activity;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the answer to ending an interaction's vcall type: the vcall state and mode go back to none.
 */
public class VcallTypeUpdateCallback implements AsyncActionCallback {
    private final UpLiveActivity activity;

    public VcallTypeUpdateCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1) {
            UpLiveActivity.accessSetVcallState(activity, 0);
            UpLiveActivity.accessSetVcallMode(activity, 0);
        }
    }
}
