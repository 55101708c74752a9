/*
 * Applies a successful follow or unfollow for DynamicChildFragment on the UI thread. It writes 1
 * or 0 into the row's user, redraws that row and reports action 9, with source 5 sent as 6. It
 * then copies the state to other rows by the same user and hides the loading view.
 */
package com.app.follow.fragment;

import feed.events.MomentReporter;

public class FollowStateUpdater implements Runnable {
    public final boolean follow;
    public final FollowCallback callback;

    public FollowStateUpdater(FollowCallback callback, boolean follow) {
        this.callback = callback;
        this.follow = follow;
    }

    @Override
    public void run() {
        callback.user.setIs_follow(follow ? 1 : 0);
        callback.fragment.adapter.notifyItemChanged(callback.position);
        if (callback.fragment.fromType == 5) {
            MomentReporter.getInstance().reportMomentAction(callback.bean, 9, 6, 0);
        } else {
            MomentReporter.getInstance().reportMomentAction(callback.bean, 9, callback.fragment.fromType, 0);
        }
        callback.fragment.updateFollowStateLocal(callback.user.getUid(), callback.user.getIs_follow());
        callback.fragment.hideLoading();
    }
}
