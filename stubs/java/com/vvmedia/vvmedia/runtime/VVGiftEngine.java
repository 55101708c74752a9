package com.vvmedia.vvmedia.runtime;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the VV gift player's native library (libvvmedia), which can't be had here. It keeps
 * the session the Java runtime sets up (videos, logos, layout, surface) but decodes nothing: a play
 * ends at once, reporting no frames rendered, through the runtime's end callback.
 */
final class VVGiftEngine {
    static final int STATE_IDLE = 0;
    static final int STATE_READY = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;

    private static String logPath;
    private static int state = STATE_IDLE;
    private static Object listener;
    private static Object surface;
    private static boolean loop;
    private static boolean sound;
    private static final Map<String, Object> logos = new HashMap<>();
    private static final Map<String, byte[]> matrices = new HashMap<>();

    private VVGiftEngine() {
    }

    static synchronized void setLogPath(String path) {
        logPath = path;
    }

    static synchronized int initialize(boolean archive, String config, boolean yuvmode, String dec, boolean ignorelabels, String poison, Object source) {
        release();
        if (config == null || !new File(config).isFile()) return -1;
        loop = archive;
        sound = yuvmode;
        listener = source;
        state = STATE_READY;
        return 0;
    }

    static synchronized int setLogoImage(String key, Object content, Object temps) {
        if (state == STATE_IDLE || key == null || content == null) return -1;
        logos.put(key, content);
        return 0;
    }

    static synchronized int setLogoMatrix(String key, int ihash, int hbndl, int ista, int iend, int alpha, byte[] mtxb) {
        if (state == STATE_IDLE || key == null || mtxb == null) return -1;
        matrices.put(key, mtxb);
        return 0;
    }

    static synchronized int onDeviceCreated(Object s) {
        surface = s;
        return s == null ? -1 : 0;
    }

    static synchronized int onDeviceChanged(Object s) {
        return onDeviceCreated(s);
    }

    static synchronized int onDeviceDestroyed(Object s) {
        if (surface == s) surface = null;
        return 0;
    }

    static void setRendererLayoutParams(int mode, float asocx, float asocy, int fillmode, float maxblvw) {
    }

    static byte[] allocMatrixBuffer(int size) {
        return new byte[Math.max(0, size)];
    }

    /** Writes the seven matrix values (ma..mh) as floats into mtxb. */
    static int fillMatrixData(byte[] mtxb, int size, float ma, float mb, float mc, float md, float me, float mf, float mh) {
        if (mtxb == null || size < 28 || mtxb.length < size) return -1;
        ByteBuffer.wrap(mtxb).order(ByteOrder.nativeOrder()).putFloat(ma).putFloat(mb).putFloat(mc).putFloat(md)
                .putFloat(me).putFloat(mf).putFloat(mh);
        return 0;
    }

    static int play() {
        Object target;
        synchronized (VVGiftEngine.class) {
            if (state != STATE_READY && state != STATE_PAUSED) return -1;
            if (surface == null) return -2;
            state = STATE_PLAYING;
            target = listener;
        }
        // Nothing is decoded: the play ends at once with no frames rendered.
        VVGiftPlayerRuntime.onVVGiftPlayerPlayEndCallback(target, 0, loop ? 1 : 0, 0f, 0, 0f, 0f, 0, 0, false, false);
        return 0;
    }

    static synchronized int pause() {
        if (state != STATE_PLAYING) return -1;
        state = STATE_PAUSED;
        return 0;
    }

    static float duration() {
        return 0f;
    }

    static synchronized int state() {
        return state;
    }

    static synchronized int stop() {
        if (state == STATE_PLAYING || state == STATE_PAUSED) state = STATE_READY;
        return 0;
    }

    static synchronized int release() {
        state = STATE_IDLE;
        listener = null;
        logos.clear();
        matrices.clear();
        return 0;
    }

    static synchronized boolean invalid() {
        return state == STATE_IDLE;
    }
}
