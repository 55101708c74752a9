/*
 * Receives the outcome of a follow request started by FollowRecommendAdapter and keeps the
 * adapter, the tapped button and the friend that the request was for. Both outcomes post a
 * runnable to the main thread, which then restores the button and hides loading.
 */
package com.app.user.follow.adapter;

import android.widget.ImageView;

import com.app.user.account.AnchorFriend;

import app.common.thread.MainThreadExecutor;
import app.user.follow.ResponseCallback;

public class FollowCallback implements ResponseCallback {
    public final FollowRecommendAdapter adapter;
    public final ImageView imageView;
    public final AnchorFriend friend;


    public FollowCallback(FollowRecommendAdapter followRecommendAdapter, ImageView imageView, AnchorFriend anchorFriend) {
        adapter = followRecommendAdapter;
        this.imageView = imageView;
        friend = anchorFriend;
    }

    @Override
    public void onFailure(Object data, boolean fromCache) {
        // Posts to the main thread because the runnable touches views.
        MainThreadExecutor.post(new FollowFailureRunnable(this));
    }

    @Override
    public void onSuccess(Object data, boolean fromCache) {
        // The fromCache flag is passed on as the runnable's second argument.
        MainThreadExecutor.post(new FollowSuccessRunnable(this, fromCache));
    }
}
