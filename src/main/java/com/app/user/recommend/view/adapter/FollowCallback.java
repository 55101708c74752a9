package com.app.user.recommend.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.app.user.account.AnchorFriend;
import app.config.AppDiagnostics;
import app.common.thread.MainThreadExecutor;
import app.user.follow.ResponseCallback;

/**
 * Follow request callback for NewFriendsAdapter rows. It carries the friend, button and bind-time
 * position on to FollowUiTask.
 * For RecommendViewAdapterNew cards (recommendAdapter) it carries the tapped view and friend, so
 * the result updates the card that sent the request; both outcomes are posted to the main thread
 * because they touch views.
 */
public class FollowCallback implements ResponseCallback {
    public final NewFriendsAdapter adapter;
    public final AnchorFriend friend;
    public final ImageView view;
    public final int position;
    public final RecommendViewAdapterNew recommendAdapter;
    public final TextView textView;

    public FollowCallback(NewFriendsAdapter newFriendsAdapter, AnchorFriend anchorFriend, ImageView imageView, int i) {
        this.adapter = newFriendsAdapter;
        this.friend = anchorFriend;
        this.view = imageView;
        this.position = i;
        this.recommendAdapter = null;
        this.textView = null;
    }

    public FollowCallback(RecommendViewAdapterNew adapter, final TextView view,
                   final AnchorFriend friend) {
        this.adapter = null;
        this.view = null;
        this.position = -1;
        this.recommendAdapter = adapter;
        this.textView = view;
        this.friend = friend;
    }

    @Override
    public void onFailure(Object obj, boolean z) {
        if (recommendAdapter != null) {
            MainThreadExecutor.post(new FollowFailureRunnable(this));
            return;
        }
        // Failure only re-enables the button, and only while the activity is alive.
        if (NewFriendsAdapter.getActivity(this.adapter) != null && !NewFriendsAdapter.getActivity(this.adapter).isDestroyed() && !NewFriendsAdapter.getActivity(this.adapter).isFinishing()) {
            AppDiagnostics.getBaseHandlerForContext(NewFriendsAdapter.getActivity(this.adapter)).post(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onSuccess(Object obj, boolean z) {
        if (recommendAdapter != null) {
            // followed is passed on as the new state.
            MainThreadExecutor.post(new FollowSuccessRunnable(this, z));
            return;
        }
        // Posted to the main thread, since views may only be touched there.
        MainThreadExecutor.post(new FollowUiTask(this, z));
    }
}
