package com.app.kewlplayer;

/**
 * Interface for loading status callback.
 */
public interface IKewlPlayerLoadingCallback extends media.player.MuteListener {
    /** The holder reports loading through MuteListener.setMuted. */
    default void setMuted(boolean show) { onPlayerLoadingShouldShow(show); }
    /**
     * One flag handles both showing and hiding the loading indicator.
     */
    void onPlayerLoadingShouldShow(boolean shouldShow);
}
