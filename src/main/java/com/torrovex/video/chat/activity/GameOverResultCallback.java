/*
 * Hands the game-over response, with its code and object, to the game handler as a
 * GameOverResultRunnable, and keeps the recording flag, event type and start time that runnable
 * needs.
 */
package com.torrovex.video.chat.activity;

import app.net.callback.ResultCallback;

public class GameOverResultCallback implements ResultCallback {
    public final ChatFraUplive uplive;
    public final boolean hasRecVideo;
    public final int eventType;
    public final long startTime;

    public GameOverResultCallback(ChatFraUplive chatFraUplive, boolean z, int i, long j) {
        this.uplive = chatFraUplive;
        this.hasRecVideo = z;
        this.eventType = i;
        this.startTime = j;
    }

    @Override
    public void onResult(int i, Object obj) {
        ChatFraUplive.getGameHandler(this.uplive).post(new GameOverResultRunnable(this, i, obj));
    }
}
