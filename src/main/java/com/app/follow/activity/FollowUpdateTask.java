/*
 * Applies a confirmed follow state on the UI thread. It writes the state into the user and bean,
 * refreshes only the follow part of one adapter item, then publishes the bean through the shared
 * DynamicLiveData so observers of the view model see it.
 */
package com.app.follow.activity;

import com.app.follow.impl.livedata.DynamicLiveData;

public class FollowUpdateTask implements Runnable {
    public final FollowCallback callback;
    public final boolean isFollowing;
    public FollowUpdateTask(FollowCallback cb, boolean following){
        callback = cb;
        isFollowing = following;
    }

    @Override
    public void run() {
        // The boolean maps to the bean's int flag: true becomes 1 and false becomes 0.
        callback.user.setIs_follow(isFollowing ? 1 : 0);
        callback.bean.setUser(callback.user);
        // The "FOLLOW_STATUS" payload asks the adapter for a partial rebind of that item instead
        // of a full redraw.
        callback.activity.adapter.notifyItemChanged(callback.position, "FOLLOW_STATUS");
        callback.bean.getUser().setIs_follow(callback.user.getIs_follow());
        // DynamicLiveData is a singleton, so the value set here is the one the view model exposes
        // to every observer.
        DynamicLiveData data = DynamicLiveData.getInstance();
        data.setValue(callback.bean);
        callback.activity.viewModel.setLiveData(data);
    }
}
