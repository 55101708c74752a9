/*
 * Relays the result of a follow request for a HomeFollowActiveCard. On success it posts a
 * FollowUpdateTask to the card's Activity UI thread, passing the follow state and the follow
 * button view; a failure changes nothing.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import app.user.follow.ResponseCallback;

public class FollowCallback implements ResponseCallback {

    public final HomeFollowActiveCard card;
    public final View view;


    @Override
    public void onFailure(@Nullable Object result, boolean isFollowing) {

    }

    /**
     * The card's context is cast to Activity, so the card must have been bound with an Activity
     * context before the response arrives.
     */
    @Override
    public void onSuccess(Object result, boolean isFollowing) {
        ((Activity)HomeFollowActiveCard.getCardContext(card)).runOnUiThread(new FollowUpdateTask(FollowCallback.this, isFollowing));
    }

    public FollowCallback(HomeFollowActiveCard card, View view) {
        this.card = card;
        this.view = view;
    }
}
