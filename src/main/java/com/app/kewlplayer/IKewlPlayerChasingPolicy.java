package com.app.kewlplayer;

/**
 * Interface for a chasing-live policy that determines the playback speed.
 */
public interface IKewlPlayerChasingPolicy {
    /**
     * Get the current speed of player.
     *
     * @param lagMilliSec milliseconds that the player lagged from the live edge.
     * @param isChasing indicate if the player is in chasing mode.
     * @return playback speed.
     */
    float getSpeed(int lagMilliSec, boolean isChasing);
}
