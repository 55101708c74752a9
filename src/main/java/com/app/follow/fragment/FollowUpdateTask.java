/*
 * Applies the result of a follow request: it stores 1 or 0 as the user's follow flag, copies that
 * flag to the fragment's cards with the same uid, then hides the loading indicator.
 */
package com.app.follow.fragment;

public class FollowUpdateTask implements Runnable {
    public final FollowCallback callback;
    public final boolean succeeded;

    public FollowUpdateTask(FollowCallback followCallback, boolean succeeded) {
        callback = followCallback;
        this.succeeded = succeeded;
    }

    @Override
    public void run() {
        callback.user.setIs_follow(succeeded ? 1 : 0);
        callback.videoFragment.updateFollowStatus(callback.user.getUid(), callback.user.getIs_follow());
        callback.videoFragment.hideLoading();

    }
}
