/*
 * Holds process-wide default player settings, reached through a lazily created singleton.
 * getInstance creates the single instance on its first call under a lock, so threads that call it
 * at the same time get the same object. Every getter returns a fixed value except
 * isEnableBackgroundPlay. That getter reads the one mutable field, which starts as true, and a
 * change through setEnableBackgroundPlay is seen by every holder of the singleton.
 */
package com.app.kewlplayer;

/**
 * Default implementation of IKewlPlayerSettings.
 */
public class KewlPlayerDefaultSettings implements IKewlPlayerSettings {
    public static final Object sInstanceLock = new Object();
    public static KewlPlayerDefaultSettings sInstance;

    public static KewlPlayerDefaultSettings getInstance() {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new KewlPlayerDefaultSettings();
            }
            return sInstance;
        }
    }

    public void setEnableBackgroundPlay(boolean enable) {
        enableBackgroundPlay = enable;
    }

    public boolean enableBackgroundPlay = true;

    @Override
    public boolean isEnableBackgroundPlay() {
        return enableBackgroundPlay;
    }

    @Override
    public boolean isLoopEnabled() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isAutoRotateEnabled() {
        return false;
    }

    @Override
    public int getDecoderType() {
        return 1;
    }

    @Override
    public boolean isMediaCodecEnabled() {
        return false;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public String getPixelFormat() {
        return "";
    }
}
