package com.app.follow.fragment;

import com.app.follow.bean.DynamicBean;

import app.net.callback.ResultCallback;

/**
 * Holds the card and its list position from the moment the like was sent. The UI-thread update
 * applies to that position.
 */
public class LikeCallback implements ResultCallback {
    public final VideoDynamicFragment fragment;
    public final DynamicBean bean;
    public final int position;

    public LikeCallback(VideoDynamicFragment videoDynamicFragment,
                 DynamicBean dynamicBean, int position) {
        fragment = videoDynamicFragment;
        bean = dynamicBean;
        this.position = position;
    }

    @Override
    public void onResult(int code, Object result) {
        // The flag is cleared on the callback thread before the UI update runs, so a new like
        // request can start before this result is shown.
        fragment.liking = false;
        fragment.runOnUiThread(new LikeUpdateTask(this, code, result));
    }
}
