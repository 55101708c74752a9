/*
 * Runs on the UI thread after a successful follow response, writing the new state into the card's
 * current activeInfo and updating the follow button to match.
 */
package com.app.homepage.view.card;

import android.view.View;

import com.app.user.follow.bean.FollowActiveInfo;

public class FollowUpdateTask implements Runnable {
    @Override
    public void run() {
        FollowCallback followCallback = FollowUpdateTask.this.callback;
        FollowActiveInfo followActiveInfo = followCallback.card.activeInfo;
        // is_follow uses 1 for following and 0 otherwise, which is the same check
        // HomeFollowActiveCard.configView applies on the next bind.
        followActiveInfo.is_follow = !followed ? 0 : 1;
        // Once followed, the button is hidden; otherwise it is shown again and unselected.
        if (followed) {
            followCallback.view.setVisibility(View.GONE);
        } else {
            followCallback.view.setSelected(false);
            callback.view.setVisibility(View.VISIBLE);
        }
    }

    public final boolean followed;
    public final FollowCallback callback;

    public FollowUpdateTask(FollowCallback callback, boolean isFollowed) {
        this.callback = callback;
        this.followed = isFollowed;
    }
}
