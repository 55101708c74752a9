/*
 * Read-only player options: stream limit, pause and seek permissions, mute, auto resume, latency,
 * pixel format, decoding, sync.
 */
package com.cmcm.kewlplayer;

public interface IKewlPlayerSettings {

    int getMaxStreams();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    boolean isMuted();

    boolean isAutoResume();

    boolean isLowLatency();

    String getPixelFormat();

    boolean isHardwareDecode();

    boolean isSyncEnabled();
}
