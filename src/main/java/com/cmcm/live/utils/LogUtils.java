/*
 * Debug log entry point whose d method has an empty body, so calls do nothing.
 */
package com.cmcm.live.utils;

public class LogUtils {
    public static void d(String tag, String msg) {
    }
}
