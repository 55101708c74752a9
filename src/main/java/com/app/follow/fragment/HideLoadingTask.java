/*
 * Hides DynamicChildFragment's loading view on the UI thread after a failed follow request.
 */
package com.app.follow.fragment;

public class HideLoadingTask implements Runnable {
    public final FollowCallback callback;

    public HideLoadingTask(FollowCallback followCallback) {
        this.callback = followCallback;
    }

    @Override
    public void run() {
        callback.fragment.hideLoading();
    }
}
