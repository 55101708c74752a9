package com.app.follow.fragment;

import com.app.follow.bean.DynamicBean;

import app.net.callback.ResultCallback;

/**
 * Holds the bean that was liked. The state is updated on the UI thread.
 */
public class LikeCallback implements ResultCallback {
    public final DynamicChildFragment fragment;
    public final DynamicBean bean;
    public LikeCallback(DynamicChildFragment fragmdnt, DynamicBean bean) {
        this.fragment = fragmdnt;
        this.bean = bean;
    }
    @Override
    public void onResult(int code, Object paramObject) {
        // Clears the shared in-flight flag on the callback's own thread.
        fragment.loading = false;
        fragment.runOnUiThread(new LikeStateUpdater(LikeCallback.this, code, paramObject));
    }
}
