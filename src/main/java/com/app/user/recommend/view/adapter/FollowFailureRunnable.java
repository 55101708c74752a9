package com.app.user.recommend.view.adapter;

/**
 * Runs on the main thread after a failed follow from a recommendation card: the button can be
 * tapped again, the friend's follow state stays as it was.
 */
public class FollowFailureRunnable implements Runnable {
    public final FollowCallback callback;

    public FollowFailureRunnable(FollowCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.textView.setClickable(true);
    }
}
