/*
 * Applies the outcome of a follow request to a NewFriendsAdapter row on the main thread;
 * FollowCallback.onSuccess posts it with the flag it received. For a true flag it marks the friend
 * as followed, otherwise as not followed. In both cases it updates one of the adapter's three id
 * sets, chosen by the friend's current ship value, then swaps the button image and tag, tells the
 * adapter's listener, overwrites ship and re-enables the button.
 */
package com.app.user.recommend.view.adapter;

import com.app.live.uicommon.R;

public class FollowUiTask implements Runnable {
    public final FollowCallback callback;
    public final boolean success;

    public FollowUiTask(FollowCallback followCallback, boolean z) {
        this.callback = followCallback;
        this.success = z;
    }

    @Override
    public void run() {
        if (this.success) {
            // The set is chosen from ship before ship is overwritten below. For example, ship -1
            // adds or removes the uid in unclassifiedIds, ship 0 uses firstGroupIds, and any other
            // value uses secondGroupIds.
            if (this.callback.friend.ship == -1) {
                NewFriendsAdapter.getUnclassifiedIds(this.callback.adapter).add(this.callback.friend.accountInfo.uid);
            } else if (this.callback.friend.ship == 0) {
                NewFriendsAdapter.getFirstGroupIds(this.callback.adapter).add(this.callback.friend.accountInfo.uid);
            } else {
                NewFriendsAdapter.getSecondGroupIds(this.callback.adapter).add(this.callback.friend.accountInfo.uid);
            }
            this.callback.view.setImageResource(R.drawable.icon_list_following);
            // The tag has to match the image because NewFriendsAdapter.toggleFollow reads it to
            // pick the next request.
            this.callback.view.setTag(R.drawable.icon_list_following);
            if (NewFriendsAdapter.getListener(this.callback.adapter) != null) {
                NewFriendsAdapter.getListener(this.callback.adapter).onFollowAdded(this.callback.friend.ship, this.callback.position);
            }
            this.callback.friend.ship = 1;
        } else {
            if (this.callback.friend.ship == -1) {
                NewFriendsAdapter.getUnclassifiedIds(this.callback.adapter).remove(this.callback.friend.accountInfo.uid);
            } else if (this.callback.friend.ship == 0) {
                NewFriendsAdapter.getFirstGroupIds(this.callback.adapter).remove(this.callback.friend.accountInfo.uid);
            } else {
                NewFriendsAdapter.getSecondGroupIds(this.callback.adapter).remove(this.callback.friend.accountInfo.uid);
            }
            this.callback.view.setImageResource(R.drawable.follow);
            this.callback.view.setTag(R.drawable.follow);
            if (NewFriendsAdapter.getListener(this.callback.adapter) != null) {
                NewFriendsAdapter.getListener(this.callback.adapter).onFollowRemoved(this.callback.friend.ship, this.callback.position);
            }
            this.callback.friend.ship = 0;
        }
        this.callback.view.setEnabled(true);
    }
}
