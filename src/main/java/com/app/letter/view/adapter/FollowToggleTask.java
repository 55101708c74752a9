/*
 * Runnable posted by FollowStateCallback.onFailure; it reads the item and the icon view from that
 * callback.
 */
package com.app.letter.view.adapter;

import android.widget.ImageView;

/**
 * Reverts the optimistic follow toggle after a failed follow request.
 */
public class FollowToggleTask implements Runnable {
    public final FollowStateCallback callback;

    public FollowToggleTask(FollowStateCallback followStateCallback) {
        this.callback = followStateCallback;
    }

    @Override
    public void run() {
        // Flipping verified again undoes the flip made in onClick; only the item and its icon
        // change, not the adapter's account list.
        this.callback.item.verified = !this.callback.item.verified;
        MsgVisitAdapter.setFollowIcon((ImageView) this.callback.view, this.callback.item.verified);
    }
}
