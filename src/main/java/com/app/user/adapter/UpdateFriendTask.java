package com.app.user.adapter;

/**
 * Runs on the adapter's handler after a follow succeeded: the list shows the friend's new follow
 * state.
 */
public class UpdateFriendTask implements Runnable {
    public final FollowCallback callback;

    public UpdateFriendTask(FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.adapter.notifyDataSetChanged();
    }
}
