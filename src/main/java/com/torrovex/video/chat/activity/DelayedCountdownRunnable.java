/*
 * Posted 5000 ms after the countdown ends; it stops the game engine only when an engine exists and
 * the listener's shouldStop is true.
 */
package com.torrovex.video.chat.activity;

public class DelayedCountdownRunnable implements Runnable {
    public final UpliveCountdownAnimatorListener listener;

    public DelayedCountdownRunnable(UpliveCountdownAnimatorListener upliveCountdownAnimatorListener) {
        this.listener = upliveCountdownAnimatorListener;
    }

    @Override
    public void run() {
        if (ChatFraUplive.getGameEngine(this.listener.uplive) != null && this.listener.shouldStop) {
            ChatFraUplive.getGameEngine(this.listener.uplive).stopGame();
        }
    }
}
