/*
 * Undoes the followed state set by FollowClickListener after a failed follow request: it
 * re-enables clicking on the message and its bubble and restores the follow button image.
 * FollowResultCallback posts it to the controller's UI handler.
 */
package com.torrovex.video.chat.msgcontent;

import com.app.livesdk.R;

public class FollowRefreshTask implements Runnable {
    public final FollowResultCallback callback;

    public FollowRefreshTask(FollowResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.listener.content.clickable = true;
        ChatMessageListController.ChatMessageViewHolder holder = this.callback.listener.holder;
        holder.bubbleView.setClickable(true);
        ChatMessageListController.ChatMessageViewHolder.getFollowButton(
                this.callback.listener.holder
        ).setImageResource(R.drawable.follow_new);
    }
}
