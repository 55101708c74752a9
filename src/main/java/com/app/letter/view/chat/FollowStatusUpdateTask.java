/*
 * Runs on the adapter's handler after a follow request fails: it flips the message's follow type,
 * tells the listener, then redraws the button to match.
 */
package com.app.letter.view.chat;

import com.app.user.account.AccountInfo;
import com.app.user.view.ChatFollowButton;

public class FollowStatusUpdateTask implements Runnable {
    public final FollowStatusCallback callback;
    public FollowStatusUpdateTask(FollowStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The type is flipped before the listener is called, so the listener receives the message
        // with the flipped value.
        callback.info.followType = AccountInfo.inverseRoomMode(callback.info.followType);
        if (callback.adapter.listener != null) {
            callback.adapter.listener.onMessageClick(callback.info);
        }
        // The button state comes from the flipped type: FOLLOWING when isRoomModeA holds,
        // otherwise NOT_FOLLOW.
        ChatFollowButton.FollowStatus status = AccountInfo.isRoomModeA(callback.info.followType) ? ChatFollowButton.FollowStatus.FOLLOWING : ChatFollowButton.FollowStatus.NOT_FOLLOW;
        if (callback.button != null) {
            callback.button.setEnabled(true);
            // The same status is stored as the view tag and passed to setFollowStatus, so the tag
            // and the shown state agree.
            callback.button.setTag(status);
            callback.button.setPageType(ChatFollowButton.PageType.LETTER_CHAT);
            callback.button.setFollowStatus(status);
        }
    }
}
