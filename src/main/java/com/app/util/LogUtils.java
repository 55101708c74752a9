/*
 * Holds debug logging hooks and picks a cache directory path for output files, preferring the
 * external cache when external storage is usable.
 */
package com.app.util;

import android.content.Context;
import android.os.Environment;

import app.context.AppState;

import java.io.File;

/**
 *
 * 调试工具
 */
public class LogUtils {

    public static void d(String tag, String text) {
    }

    public static String getOutputDirPath() {
        Context c = AppState.getApplication();
        String cachePath;
        // The external cache is chosen when external storage is mounted or is built in (not
        // removable); otherwise the internal cache dir is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCachePath = c.getExternalCacheDir();
            if (externalCachePath != null) {
                cachePath = externalCachePath.getPath();
            } else {
                // A null external cache dir yields the root path "/" and does not fall back to the
                // internal cache.
                cachePath = "/";
            }
        } else {
            File internalCachePath = c.getCacheDir();
            if (internalCachePath != null) {
                cachePath = internalCachePath.getPath();
            } else {
                cachePath = "/";
            }
        }
        return cachePath;
    }

    /**
     * 统一错误记录接口
     */
    public static void e(String tag, Exception e) {
    }
}
