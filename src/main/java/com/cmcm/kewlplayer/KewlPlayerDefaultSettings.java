/*
 * Provides a lazily created, shared IKewlPlayerSettings whose answers are all constants: one
 * stream; pause and both seek directions allowed; auto resume on; muting, low latency, hardware
 * decode and sync off; and an empty pixel format.
 */
package com.cmcm.kewlplayer;

public class KewlPlayerDefaultSettings implements IKewlPlayerSettings {

    public static KewlPlayerDefaultSettings sInstance;
    public static final Object sInstanceLock = new Object();

    /**
     * Checking and creating inside the lock on sInstanceLock means concurrent first callers all
     * receive the same instance.
     */
    public static KewlPlayerDefaultSettings getInstance() {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new KewlPlayerDefaultSettings();
            }
            return sInstance;
        }
    }

    @Override
    public int getMaxStreams() {
        return 1;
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
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isAutoResume() {
        return true;
    }

    @Override
    public boolean isLowLatency() {
        return false;
    }

    @Override
    public String getPixelFormat() {
        return "";
    }

    @Override
    public boolean isHardwareDecode() {
        return false;
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }
}
