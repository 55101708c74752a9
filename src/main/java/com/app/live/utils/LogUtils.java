/*
 * Debug logging entry point whose d method has an empty body, so calls do nothing.
 */
package com.app.live.utils;

public class LogUtils {

    public static void d(String str, String detail) {
    }
}
