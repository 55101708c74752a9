/*
 * Read-only tuning values for a player: buffer size, timeouts, retry limit, playback rate, named
 * integer options, decode flags.
 */
package com.app.kewlplayer;

/**
 * Interface for player configuration.
 */
public interface IKewlPlayerConfiguration {
    int getIntOption(String key);
    int getBufferSizeKb();
    int getBufferTimeoutMs();
    int getTimeoutMs();
    int getMaxRetryCount();
    float getPlaybackRate();
    boolean isLowLatencyEnabled();
    boolean isHardwareDecodeEnabled();
}
