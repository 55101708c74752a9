package com.app.kewlplayer;

/**
 * Interface for buffering event callback.
 */
public interface IKewlPlayerBufferingCallback {
    /**
     * Start and end come as separate calls, and neither carries data.
     */
    void onBufferingStart();
    void onBufferingEnd();
}
