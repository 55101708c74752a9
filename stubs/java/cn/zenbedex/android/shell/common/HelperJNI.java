package cn.zenbedex.android.shell.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the device-risk SDK shell's native helper (its native library isn't had). The
 * context and exported switches are kept; the native-only computations (error hash, native base64,
 * the SDK's private file store) answer as an unloaded library does, with UnsatisfiedLinkError, so
 * the collector's own fallbacks run.
 */
public final class HelperJNI {
    private static volatile Context sContext;
    private static final Map<Integer, Integer> sExported = new HashMap<Integer, Integer>();

    private HelperJNI() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void exprot(int key, int value) {
        synchronized (sExported) {
            sExported.put(key, value);
        }
    }

    public static String err0r(String code, String message) {
        throw new UnsatisfiedLinkError("native helper not loaded");
    }

    public static String base64encode(byte[] data) {
        throw new UnsatisfiedLinkError("native helper not loaded");
    }

    public static String tdread(String path, int type, int flags) {
        throw new UnsatisfiedLinkError("native helper not loaded");
    }

    public static void tdwrite(String path, int type, int flags, String value) {
        throw new UnsatisfiedLinkError("native helper not loaded");
    }

    public static String shooted() {
        throw new UnsatisfiedLinkError("native helper not loaded");
    }

    public static String[] td_listfiles(String path, int depth) {
        throw new UnsatisfiedLinkError("native helper not loaded");
    }

    public static String fpic5(Context context) {
        throw new UnsatisfiedLinkError("native helper not loaded");
    }

    public static String bigtitanx(int type) {
        throw new UnsatisfiedLinkError("native helper not loaded");
    }

    public static boolean well() {
        throw new UnsatisfiedLinkError("native helper not loaded");
    }
}
