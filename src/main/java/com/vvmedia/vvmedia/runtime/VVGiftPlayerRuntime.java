/*
 * Static Java runtime for a gift-animation player: it loads the vvmedia library once, tracks the
 * current rendering surface and turns player-end callbacks into Handler-posted notifications. The
 * wrapper methods store the surface in a weak reference under the class lock before forwarding to
 * the engine. playWrapper replays the stored surface, so onDeviceCreatedWrapper or
 * onDeviceChangedWrapper must have run first. When playback ends, the end callback stops the
 * player at once, then posts release and the listener notification to mHandler. Each plain method
 * at the end forwards to the VVGiftEngine method of the same name.
 */
package com.vvmedia.vvmedia.runtime;

import android.os.Handler;
import android.util.Log;

import java.lang.ref.WeakReference;

public class VVGiftPlayerRuntime {
    public static final int CVRLT_POSITION_TOP = 0;
    public static final int CVRLT_POSITION_CENTER = 1;
    public static final int CVRLT_POSITION_BOTTOM = 2;

    static {
        // Locking on the shared flag and using compareAndSet limits loadLibrary to one attempt per
        // process across every class that checks VVPlayerState; a failure is only printed, and the
        // flag stays true, so no retry is made.
        synchronized (VVPlayerState.mLibraryLoaded) {
            if (VVPlayerState.mLibraryLoaded.compareAndSet(false, true)) {
                try {
                    System.loadLibrary("vvmedia");
                } catch (UnsatisfiedLinkError | Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public interface VVGiftPlayerEventListener {
        void onVVGiftPlayerPlayEnded(int ecode, int trlmode, float avgfps, int rframes, float adur, float vdur, int vaefs, int vbefs, boolean vahw, boolean vbhw);
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class, so end
     * notifications run on that thread.
     */
    public final static Handler mHandler = new Handler();
    public static WeakReference<Object> mWeakSurface = null;

    /**
     * Levels 1, 2 and 3 map to debug, info and error; any other level is dropped.
     */
    public static void onVVGiftLogCallback(int level, String tag, String message) {
        switch (level) {
        case 1:
            Log.d(tag, message);
            break;
        case 2:
            Log.i(tag, message);
            break;
        case 3:
            Log.e(tag, message);
            break;
        }
    }

    public static void onVVGiftPlayerPlayEndCallback(Object target, int ecode, int trlmode, float avgfps, int rframes, float adur, float vdur, int vaefs, int vbefs, boolean vahw, boolean vbhw) {
        // Stop runs at once on the calling thread, while release and the listener call wait for
        // the handler, so the listener runs only after release.
        stop();

        // target must implement VVGiftPlayerEventListener or this cast throws ClassCastException;
        // a null target passes the cast and only skips the notification.
        final VVGiftPlayerEventListener listener = (VVGiftPlayerEventListener)target;
        final int fcode = ecode;
        final int ftrlmode = trlmode;
        final float favgfps = avgfps;
        final int frframes = rframes;
        final float fadur = adur;
        final float fvdur = vdur;
        final int fvaefs = vaefs;
        final int fvbefs = vbefs;
        final boolean fvahw = vahw;
        final boolean fvbhw = vbhw;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                release();
                if (null != listener) {
                    listener.onVVGiftPlayerPlayEnded(fcode, ftrlmode, favgfps, frframes, fadur, fvdur, fvaefs, fvbefs, fvahw, fvbhw);
                }
            }
        };

        if (null != mHandler) {
            mHandler.post(runnable);
        }
    }

    public static boolean isValidDevice() {
        synchronized (VVGiftPlayerRuntime.class) {
            // Valid only while a surface is registered and has been neither destroyed nor
            // garbage-collected.
            if (null == mWeakSurface) { return false; }
            if (null == mWeakSurface.get()) { return false; }
        }

        return true;
    }
    
    public static int initializeWrapper(boolean archive, String config, boolean yuvmode, String dec, boolean ignorelabels, String poison, Object source)
    {
        // Any previous session is released before a new one is initialized.
        release();
        return initialize(archive, config, yuvmode, dec, ignorelabels, poison, source);
    }

    public static int onDeviceCreatedWrapper(Object surface) {
        synchronized (VVGiftPlayerRuntime.class) {
            mWeakSurface = new WeakReference<Object>(surface);
        }

        return onDeviceCreated(surface);
    }

    public static int onDeviceChangedWrapper(Object surface) {
        synchronized (VVGiftPlayerRuntime.class) {
            mWeakSurface = new WeakReference<Object>(surface);
        }

        return onDeviceChanged(surface);
    }

    public static int onDeviceDestroyedWrapper(Object surface) {
        synchronized (VVGiftPlayerRuntime.class) {
            if (null != mWeakSurface) {
                mWeakSurface.clear();
            }

            mWeakSurface = null;
        }

        return onDeviceDestroyed(surface);
    }

    public static int playWrapper() {
        // The unlocked null check only skips the lock when no surface is set; the field is read
        // again under the lock before use.
        Object serf = null;
        if (null != mWeakSurface) {
            synchronized (VVGiftPlayerRuntime.class) {
                if (null != mWeakSurface) {
                    serf = mWeakSurface.get();
                }
            }
        }

        if (null == serf) {
            // -90000 is returned when there is no live surface and -20000 when re-creating the
            // device on it fails; otherwise play's own result is returned.
            return -90000;
        }

        if (0 != onDeviceCreated(serf)) {
            return -20000;
        }

        return play();
    }

    public static int releaseWrapper() {
        return release();
    }

    // The vvmedia native library is not available here: VVGiftEngine (a stand-in) answers its calls.
    public static void setLogPath(String path) { VVGiftEngine.setLogPath(path); }

    public static int initialize(boolean archive, String config, boolean yuvmode, String dec, boolean ignorelabels, String poison, Object source) { return VVGiftEngine.initialize(archive, config, yuvmode, dec, ignorelabels, poison, source); }

    public static int setLogoImage(String key, Object content, Object temps) { return VVGiftEngine.setLogoImage(key, content, temps); }

    public static int onDeviceCreated(Object surface) { return VVGiftEngine.onDeviceCreated(surface); }

    public static int onDeviceChanged(Object surface) { return VVGiftEngine.onDeviceChanged(surface); }

    public static int onDeviceDestroyed(Object surface) { return VVGiftEngine.onDeviceDestroyed(surface); }

    public static void setRendererLayoutParams(int mode, float asocx, float asocy, int fillmode, float maxblvw) { VVGiftEngine.setRendererLayoutParams(mode, asocx, asocy, fillmode, maxblvw); }

    public static byte[] allocMatrixBuffer(int size) { return VVGiftEngine.allocMatrixBuffer(size); }

    public static int fillMatrixData(byte[] mtxb, int size, float ma, float mb, float mc, float md, float me, float mf, float mh) { return VVGiftEngine.fillMatrixData(mtxb, size, ma, mb, mc, md, me, mf, mh); }

    public static int setLogoMatrix(String key, int ihash, int hbndl, int ista, int iend, int alpha, byte[] mtxb) { return VVGiftEngine.setLogoMatrix(key, ihash, hbndl, ista, iend, alpha, mtxb); }

    public static int play() { return VVGiftEngine.play(); }

    public static int pause() { return VVGiftEngine.pause(); }

    public static float duration() { return VVGiftEngine.duration(); }

    public static int state() { return VVGiftEngine.state(); }

    public static int stop() { return VVGiftEngine.stop(); }

    public static int release() { return VVGiftEngine.release(); }

    public static boolean invalid() { return VVGiftEngine.invalid(); }
}
