/*
 * Runs on the main thread after a failed follow request, hiding the activity's loading indicator
 * and making the follow button clickable again without changing the follow state.
 */
package com.app.user.follow.adapter;

import com.app.live.activity.BaseActivity;

public class FollowFailureRunnable implements Runnable {
    public final FollowCallback callback;


    public FollowFailureRunnable(FollowCallback followCallback) {
        callback = followCallback;
    }

    @Override
    public void run() {
        if (callback.adapter.context instanceof BaseActivity) {
            ((BaseActivity) callback.adapter.context).hideLoading();
        }
        // Undoes the setClickable(false) done when the button was tapped.
        callback.imageView.setClickable(true);
    }
}
