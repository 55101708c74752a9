package com.app.user.recommend.view.adapter;

import android.widget.TextView;

import com.app.user.account.AnchorFriend;

import app.common.thread.MainThreadExecutor;
import app.user.follow.ResponseCallback;

/**
 * Carries the tapped view and friend, so the result updates the card that sent the request. Both
 * outcomes are posted to the main thread because they touch views.
 */
public class FollowCallback implements ResponseCallback {
    public final RecommendViewAdapterNew adapter;
    public final TextView view;
    public final AnchorFriend friend;

    public FollowCallback(RecommendViewAdapterNew adapter, final TextView view,
                   final AnchorFriend friend) {
        this.adapter = adapter;
        this.view = view;
        this.friend = friend;
    }

    @Override
    public void onSuccess(Object paramProtocol, boolean followed) {
        // followed is passed on as the new state.
        MainThreadExecutor.post(new FollowSuccessRunnable(this, followed));
    }

    @Override
    public void onFailure(Object paramProtocol, boolean paramBoolean) {
        MainThreadExecutor.post(new FollowFailureRunnable(this));
    }
}
