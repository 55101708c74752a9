package com.app.follow.fragment;

import com.app.follow.bean.DynamicBean;

import app.net.callback.ResultCallback;

/**
 * Holds the bean that was liked. The state is updated on the UI thread.
 * Sent from DynamicChildFragment (fragment) or from VideoDynamicFragment (videoFragment, with the
 * card's list position from the moment the like was sent; the UI-thread update applies to that
 * position).
 */
public class LikeCallback implements ResultCallback {
    public final DynamicChildFragment fragment;
    public final VideoDynamicFragment videoFragment;
    public final DynamicBean bean;
    public final int position;
    public LikeCallback(DynamicChildFragment fragmdnt, DynamicBean bean) {
        this.fragment = fragmdnt;
        this.videoFragment = null;
        this.bean = bean;
        this.position = -1;
    }

    public LikeCallback(VideoDynamicFragment videoDynamicFragment,
                 DynamicBean dynamicBean, int position) {
        this.fragment = null;
        this.videoFragment = videoDynamicFragment;
        this.bean = dynamicBean;
        this.position = position;
    }

    @Override
    public void onResult(int code, Object paramObject) {
        if (videoFragment != null) {
            // The flag is cleared on the callback thread before the UI update runs, so a new like
            // request can start before this result is shown.
            videoFragment.liking = false;
            videoFragment.runOnUiThread(new LikeUpdateTask(this, code, paramObject));
            return;
        }
        // Clears the shared in-flight flag on the callback's own thread.
        fragment.loading = false;
        fragment.runOnUiThread(new LikeStateUpdater(LikeCallback.this, code, paramObject));
    }
}
