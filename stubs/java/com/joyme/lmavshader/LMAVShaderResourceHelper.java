package com.joyme.lmavshader;

import android.content.Context;

/**
 * Stand-in for the beauty shader library's resource set-up: the app's files and cache paths.
 */
public class LMAVShaderResourceHelper {
    private static String filesPath;
    private static String cachePath;

    public static void initialize(Context context) {
        filesPath = context.getFilesDir().getAbsolutePath();
        cachePath = context.getCacheDir().getAbsolutePath();
    }

    public static String getAppFilesPath() { return filesPath; }
    public static String getAppCachePath() { return cachePath; }
}
