package com.lanvitor.rtc.internal.src;

import android.util.Log;

/**
 * The RTC engine's log: messages at or above the chosen severity go to the system log (nothing
 * until enableLogToDebugOutput is called, as in WebRTC's Logging).
 */
public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static volatile Severity loggingSeverity = Severity.LS_NONE;

    public static void enableLogToDebugOutput(Severity severity) {
        loggingSeverity = severity;
    }

    private static boolean enabled(Severity severity) {
        return loggingSeverity != Severity.LS_NONE && severity.ordinal() >= loggingSeverity.ordinal();
    }

    public static void d(String tag, String message) {
        if (enabled(Severity.LS_INFO)) Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        if (enabled(Severity.LS_WARNING)) Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (enabled(Severity.LS_ERROR)) Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable e) {
        if (enabled(Severity.LS_ERROR)) Log.e(tag, message, e);
    }
}
