/*
 * Formats a debug message with the tag and the current thread's name, then logs it under one fixed
 * engine tag.
 */
package com.lanvitor.rtc.internal.utils;

import com.lanvitor.rtc.internal.src.Logging;

public class LMEngineLogger {

    public static void log(String tag, String msg) {
        String content = "[" + tag + "]-[" + Thread.currentThread().getName() + "]  " + msg;
        Logging.d("LVRTCEngine", content);
    }
}
