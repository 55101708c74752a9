package com.kewl.cmlive.activity;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.UpLiveActivity;

/**
 * UpLiveActivity: the end-of-live report's answer: the end reason is kept.
 */
public class VideoFinishCallback implements AsyncActionCallback {
    private final UpLiveActivity activity;

    public VideoFinishCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data) {
        UpLiveActivity.accessSetEndReason(activity, result == 1 ? "finish" : "finish_fail");
    }
}
