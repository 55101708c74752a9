/*
 * Applies the result of a follow request to one recommended anchor: it re-enables the button,
 * stores the new ship value, redraws the button through the adapter and tells the adapter's
 * optional follow listener.
 */
package com.app.user.recommend.view.adapter;

public class FollowSuccessRunnable implements Runnable {
    public final FollowCallback callback;
    public final boolean followed;

    public FollowSuccessRunnable(FollowCallback callback, boolean followed) {
        this.callback = callback;
        this.followed = followed;
    }

    @Override
    public void run() {
        // Lets the button be tapped again after its click handler disabled it.
        callback.textView.setClickable(true);
        if (followed) {
            callback.friend.ship = 1;
        } else {
            callback.friend.ship = 0;
        }
        callback.recommendAdapter.bindFollowButton(callback.textView, callback.friend);
        if (callback.recommendAdapter.followListener != null) {
            callback.recommendAdapter.followListener.onFollowChanged(followed, callback.friend.accountInfo.uid);
        }
    }
}
