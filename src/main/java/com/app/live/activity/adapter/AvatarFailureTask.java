package com.app.live.activity.adapter;

import com.app.live.uicommon.R;

/**
 * A group avatar failed to load: its row, if the view still shows it, gets the default group
 * avatar.
 */
public class AvatarFailureTask implements Runnable {
    private final GroupShareSelectAdapter.AvatarLoadCallback callback;

    public AvatarFailureTask(GroupShareSelectAdapter.AvatarLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (Integer.valueOf(callback.position).equals(callback.holder.avatar.getTag())) {
            callback.holder.avatar.setImageResource(R.drawable.default_group_avatar);
        }
    }
}
