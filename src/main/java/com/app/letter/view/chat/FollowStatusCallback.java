/*
 * Takes the outcome of a follow request and posts work on the adapter's handler. On failure it
 * posts FollowStatusUpdateTask, which flips the message's follow type and redraws the button. On
 * success it posts FollowViewResetTask, which re-enables the button. Both tasks then pass the same
 * message to the adapter's listener.
 */
package com.app.letter.view.chat;

import com.app.user.view.ChatFollowButton;

import app.user.follow.ResponseCallback;

public class FollowStatusCallback implements ResponseCallback {
    public final LetterChatAdapter adapter;
    public final ChatFollowButton button;
    public final LetterChatInfo info;
    public FollowStatusCallback(LetterChatAdapter adapter, ChatFollowButton button, LetterChatInfo info) {
        this.adapter = adapter;
        this.button = button;
        this.info = info;
    }

    @Override
    public void onFailure(Object error, boolean flag) {
        LetterChatAdapter.getHandler(adapter).post(new FollowStatusUpdateTask(this));
    }

    @Override
    public void onSuccess(Object result, boolean flag) {
        // On success with no button, nothing is posted and the listener is not called. The failure
        // path posts even when there is no button.
        if (button == null) {
            return;
        }
        LetterChatAdapter.getHandler(adapter).post(new FollowViewResetTask(this));
    }
}
