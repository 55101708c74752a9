/*
 * Hides the loading indicator on the adapter's activity after a successful follow request. It does
 * nothing unless that activity is a BaseActivity.
 */
package com.app.user.adapter;

import com.app.live.activity.BaseActivity;

public class HideLoadingTask implements Runnable {
    public final FollowCallback callback;

    public HideLoadingTask(FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (FollowAdapter.getActivity(this.callback.adapter) == null || !(FollowAdapter.getActivity(this.callback.adapter) instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) FollowAdapter.getActivity(this.callback.adapter)).hideLoading();
    }
}
