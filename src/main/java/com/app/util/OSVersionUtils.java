/*
 * Tells whether the device's API level is strictly above O.
 */
package com.app.util;

import android.os.Build;

/**
 * 操作系统版本工具类
 */
public class OSVersionUtils {


    public static boolean isVersionAboveO() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O;
    }

}
