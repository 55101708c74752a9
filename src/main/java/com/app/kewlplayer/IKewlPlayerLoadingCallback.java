package com.app.kewlplayer;

/**
 * Interface for loading status callback.
 */
public interface IKewlPlayerLoadingCallback {
    /**
     * One flag handles both showing and hiding the loading indicator.
     */
    void onPlayerLoadingShouldShow(boolean shouldShow);
}
