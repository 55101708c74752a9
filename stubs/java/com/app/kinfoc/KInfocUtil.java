package com.app.kinfoc;

import android.content.Context;

/*
 * Stand-in for the Java side of the infoc reporting library's module loader. Its native module
 * isn't had, so loading fails as an absent native library does and the client stays unloaded.
 */
public class KInfocUtil {
    public static boolean debugEnabled = false;

    public static boolean loadModule(Context context) {
        try {
            System.loadLibrary("kinfoc");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
