/*
 * Resolves named app directories. It prefers the app-specific external files directory and falls
 * back to a same-named folder under the internal cache directory.
 */
package com.lanvitor.rtc.internal.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class LVFileUtils {

    public static File getConfigDir(Context context) {
        return getDir(context, "config");
    }

    public static File getLinkvDir(Context context) {
        return getDir(context, "linkv");
    }

    public static File getDir(Context context, String dirName) {
        if (context == null || TextUtils.isEmpty(dirName)) {
            return null;
        }
        // The cache fallback is only built as a File object, never created. So it is returned only
        // if it already exists; otherwise the result is null.
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null || !dir.exists()) {
            dir = new File(context.getCacheDir(), dirName);
        }
        return dir.exists() ? dir : null;
    }
}
