/*
 * Applies an anchor follow result on the main thread. It updates one of the adapter's followed-uid
 * sets, the button image and tag, and the optional follow listener, then rewrites the friend's
 * ship value.
 */
package com.app.user.recommend.view.adapter;

import com.app.live.uicommon.R;

class FollowStateRunnable implements Runnable {

    private boolean success = false;
    private FollowResultListener listener = null;

    public FollowStateRunnable(FollowResultListener listener, boolean success) {
        this.listener = listener;
        this.success = success;
    }

    @Override
    public void run() {
        if (success) {
            // The set is chosen by ship before it is changed: -1 picks followedUids, 0 picks
            // followedUidsB, and any other value picks followedUidsC.
            if (listener.friend.ship == -1) {
                listener.adapter.getFollowedUids().add(listener.friend.accountInfo.uid);
            } else if (listener.friend.ship == 0) {
                listener.adapter.getFollowedUidsB().add(listener.friend.accountInfo.uid);
            } else {
                listener.adapter.getFollowedUidsC().add(listener.friend.accountInfo.uid);
            }
            listener.view.setImageResource(R.drawable.icon_list_following);
            listener.view.setTag(R.drawable.icon_list_following);


            if (listener.adapter.getFollowListener() != null) {
                // The listener sees the old ship value. For example, following a friend with ship
                // 0 adds the uid to followedUidsB, calls onFollowed(0, position), and then sets
                // ship to 1.
                listener.adapter.getFollowListener().onFollowed(listener.friend.ship, listener.position);
            }
            listener.friend.ship = 1;
        } else {
            // Removal uses the same ship-based choice before ship is reset to 0. For example, a
            // friend with ship 1 has its uid removed from followedUidsC, and onUnfollowed receives
            // 1.
            if (listener.friend.ship == -1) {
                listener.adapter.getFollowedUids().remove(listener.friend.accountInfo.uid);
            } else if (listener.friend.ship == 0) {
                listener.adapter.getFollowedUidsB().remove(listener.friend.accountInfo.uid);
            } else {
                listener.adapter.getFollowedUidsC().remove(listener.friend.accountInfo.uid);
            }
            listener.view.setImageResource(R.drawable.follow);
            listener.view.setTag(R.drawable.follow);

            if (listener.adapter.getFollowListener() != null) {
                listener.adapter.getFollowListener().onUnfollowed(listener.friend.ship, listener.position);
            }

            listener.friend.ship = 0;

        }
        // Runs in both branches and ends the lock set by the button click in getView.
        listener.view.setEnabled(true);
    }
}
