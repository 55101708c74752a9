/*
 * Undoes the flip made in FollowAdapter.onClick after a failed follow request by inverting the
 * tapped item's flag again. That happens before the activity check; the loading indicator is then
 * hidden only if the activity is a BaseActivity.
 */
package com.app.user.adapter;

import com.app.live.activity.BaseActivity;

public class ToggleFollowTask implements Runnable {
    public final FollowCallback callback;

    public ToggleFollowTask(FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.item.verified = !this.callback.item.verified;
        if (FollowAdapter.getActivity(this.callback.adapter) == null || !(FollowAdapter.getActivity(this.callback.adapter) instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) FollowAdapter.getActivity(this.callback.adapter)).hideLoading();
    }
}
