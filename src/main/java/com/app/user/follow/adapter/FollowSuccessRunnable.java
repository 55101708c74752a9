/*
 * Runs on the main thread after a successful follow request: it hides loading, re-enables the
 * button, sets the friend's ship field from the flag it was given and calls bindFollowButton to
 * redraw the icon. FollowCallback passes the response's fromCache value as that flag.
 */
package com.app.user.follow.adapter;

import com.app.live.activity.BaseActivity;

public class FollowSuccessRunnable implements Runnable {
    public final FollowCallback callback;
    public final boolean followed;



    public FollowSuccessRunnable(FollowCallback followCallback, boolean followed) {
        callback = followCallback;
        this.followed = followed;
    }

    @Override
    public void run() {
        if (callback.adapter.context instanceof BaseActivity) {
            ((BaseActivity) callback.adapter.context).hideLoading();
        }
        callback.imageView.setClickable(true);
        // True stores ship 1, which bindFollowButton shows as the following icon; false stores 0.
        if (followed) {
            callback.friend.ship = 1;
        } else {
            callback.friend.ship = 0;
        }
        callback.adapter.bindFollowButton(callback.imageView, callback.friend);
    }
}
