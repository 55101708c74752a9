/*
 * Read-only switches for player behaviour: looping, mute, rotation, decoder, allowed pause and
 * seeks, pixel format, background play.
 */
package com.app.kewlplayer;

/**
 * Interface for player behavior settings.
 */
public interface IKewlPlayerSettings {
    boolean isLoopEnabled();
    boolean isMuted();
    boolean isAutoRotateEnabled();
    int getDecoderType();
    boolean isMediaCodecEnabled();
    boolean canPause();
    boolean canSeekBackward();
    boolean canSeekForward();
    String getPixelFormat();
    boolean isEnableBackgroundPlay();  // 后台播放开关
}
