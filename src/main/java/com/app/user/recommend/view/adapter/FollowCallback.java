package com.app.user.recommend.view.adapter;

import android.widget.ImageView;

import com.app.user.account.AnchorFriend;
import app.config.AppDiagnostics;
import app.common.thread.MainThreadExecutor;
import app.user.follow.ResponseCallback;

/**
 * Follow request callback for NewFriendsAdapter rows. It carries the friend, button and bind-time
 * position on to FollowUiTask.
 */
public class FollowCallback implements ResponseCallback {
    public final NewFriendsAdapter adapter;
    public final AnchorFriend friend;
    public final ImageView view;
    public final int position;

    public FollowCallback(NewFriendsAdapter newFriendsAdapter, AnchorFriend anchorFriend, ImageView imageView, int i) {
        this.adapter = newFriendsAdapter;
        this.friend = anchorFriend;
        this.view = imageView;
        this.position = i;
    }

    @Override
    public void onFailure(Object obj, boolean z) {
        // Failure only re-enables the button, and only while the activity is alive.
        if (NewFriendsAdapter.getActivity(this.adapter) != null && !NewFriendsAdapter.getActivity(this.adapter).isDestroyed() && !NewFriendsAdapter.getActivity(this.adapter).isFinishing()) {
            AppDiagnostics.getBaseHandler(NewFriendsAdapter.getActivity(this.adapter)).post(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onSuccess(Object obj, boolean z) {
        // Posted to the main thread, since views may only be touched there.
        MainThreadExecutor.post(new FollowUiTask(this, z));
    }
}
