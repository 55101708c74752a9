/*
 * Checks the device API level; the strict comparison means Oreo itself returns false.
 */
package com.cmcm.util;

import android.os.Build;

public class OSVersionUtils {
    public static boolean isAboveOreo() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            ret = true;
        }
        return ret;
    }
}
