package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.torrovex.video.chat.activity.ChatFraUpliveBase;

/**
 * UpLiveActivity: hands the refreshed gift list to the chat layer on the UI thread.
 */
public class GiftsUpdateRunnable implements Runnable {
    private final UpLiveActivity activity;

    public GiftsUpdateRunnable(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChatFraUpliveBase chat = UpLiveActivity.accessChatFragment(activity);
        if (chat != null && UpLiveActivity.accessIsAlive(activity) && chat.getGiftFragment() != null) {
            chat.getGiftFragment().refreshGiftPagesIfReady();
        }
    }
}
