/*
 * Waits for a rotation report in the gift panel flow and asks its owning handler to open the task
 * page when the reported value is not 2.
 */
package com.torrovex.video.chat.activity;

public class ChatFraWatchLive$GiftPanelHandler$TaskPageCallback implements ChatFraWatchLive.ResultCallback {
    public final ChatFraWatchLive$GiftPanelHandler owner;

    public ChatFraWatchLive$GiftPanelHandler$TaskPageCallback(ChatFraWatchLive$GiftPanelHandler giftPanelHandler) {
        this.owner = giftPanelHandler;
    }

    @Override
    public void onOrientationChanged(int i) {
        if (i != 2) {
            this.owner.openTaskPage();
        }
    }
}
