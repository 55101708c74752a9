package com.app.kewlplayer;

/**
 * Interface for buffering event callback.
 */
public interface IKewlPlayerBufferingCallback extends media.player.PlayerLifecycle {
    /** The holder reports buffering start as onStop2 and its end as onStart2. */
    default void onStop2() { onBufferingStart(); }
    default void onStart2() { onBufferingEnd(); }
    /**
     * Start and end come as separate calls, and neither carries data.
     */
    void onBufferingStart();
    void onBufferingEnd();
}
