/*
 * Static drop-in for android.util.Log that also feeds Virgil. Each logging method first passes
 * "tag: message" to Virgil.log at a level mapped from the Android priority. It then calls the
 * matching platform method and returns that method's result. Virgil keeps only WARNING or worse,
 * so w, e and wtf calls reach its batch, while d, i and v reach only logcat.
 */
package com.quarenor.logging;

/**
 * Default PROXY implementation of the Android Log class. Logs here will be sent to Virgil.
 */
public final class Log {

    /**
     * @see android.util.Log#d(String, String)
     */
    public static int d(String tag, String msg) {
        // DEBUG maps to syslog INFO (6), which is past the WARNING (4) cutoff, so Virgil drops it.
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.DEBUG), tag + ": " + msg);
        return android.util.Log.d(tag, msg);
    }

    /**
     * @see android.util.Log#e(String, String)
     */
    public static int e(String tag, String msg) {
        // ERROR maps to syslog ERROR (3), which is severe enough to be batched and posted.
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.ERROR), tag + ": " + msg);
        return android.util.Log.e(tag, msg);
    }

    /**
     * @see android.util.Log#getStackTraceString(Throwable)
     */
    public static String getStackTraceString(Throwable tr) {
        // Only formats the trace; nothing is sent to Virgil.
        return android.util.Log.getStackTraceString(tr);
    }

    /**
     * @see android.util.Log#i(String, String)
     */
    public static int i(String tag, String msg) {
        // INFO maps to NOTICE (5), which is past the cutoff, so only logcat keeps it.
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.INFO), tag + ": " + msg);
        return android.util.Log.i(tag, msg);
    }

    /**
     * @see android.util.Log#println(int, String, String)
     */
    public static int println(int priority, String tag, String msg) {
        // The caller's priority is mapped as given. WARN, ERROR and ASSERT values are batched,
        // while an unknown value falls to DEBUG and is dropped.
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(priority), tag + ": " + msg);
        return android.util.Log.println(priority, tag, msg);
    }

    /**
     * @see android.util.Log#v(String, String)
     */
    public static int v(String tag, String msg) {
        // VERBOSE maps to syslog DEBUG (7), the least severe level, so it is not batched.
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.VERBOSE), tag + ": " + msg);
        return android.util.Log.v(tag, msg);
    }

    /**
     * @see android.util.Log#w(String, String)
     */
    public static int w(String tag, String msg) {
        // WARN maps to WARNING (4), exactly the cutoff, so it is batched.
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.WARN), tag + ": " + msg);
        return android.util.Log.w(tag, msg);
    }

    /**
     * @see android.util.Log#wtf(String, String)
     */
    public static int wtf(String tag, String msg) {
        // ASSERT maps to CRITICAL (2), the most severe level this class produces.
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.ASSERT), tag + ": " + msg);
        return android.util.Log.wtf(tag, msg);
    }

    /**
     * @see android.util.Log#d(String, String, Throwable)
     */
    public static int d(String tag, String msg, Throwable tr) {
        // The stack trace is attached to the Virgil entry, but DEBUG still falls past the cutoff.
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.DEBUG), tag + ": " + msg, tr);
        return android.util.Log.d(tag, msg, tr);
    }

    /**
     * @see android.util.Log#e(String, String, Throwable)
     */
    public static int e(String tag, String msg, Throwable tr) {
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.ERROR), tag + ": " + msg, tr);
        return android.util.Log.e(tag, msg, tr);
    }

    /**
     * @see android.util.Log#i(String, String, Throwable)
     */
    public static int i(String tag, String msg, Throwable tr) {
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.INFO), tag + ": " + msg, tr);
        return android.util.Log.i(tag, msg, tr);
    }

    /**
     * @see android.util.Log#v(String, String, Throwable)
     */
    public static int v(String tag, String msg, Throwable tr) {
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.VERBOSE), tag + ": " + msg, tr);
        return android.util.Log.v(tag, msg, tr);
    }

    /**
     * @see android.util.Log#w(String, String, Throwable)
     */
    public static int w(String tag, String msg, Throwable tr) {
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.WARN), tag + ": " + msg, tr);
        return android.util.Log.w(tag, msg, tr);
    }

    /**
     * @see android.util.Log#wtf(String, Throwable)
     */
    public static int wtf(String tag, Throwable tr) {
        // No message is formed, so the Virgil entry has a null message and only the stack trace;
        // the tag reaches logcat alone.
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.ASSERT), null, tr);
        return android.util.Log.wtf(tag, tr);
    }

    /**
     * @see android.util.Log#w(String, Throwable)
     */
    public static int w(String tag, Throwable tr) {
        // As with wtf(tag, tr), the Virgil entry has a null message and carries the trace at
        // WARNING.
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.WARN), null, tr);
        return android.util.Log.w(tag, tr);
    }

    /**
     * @see android.util.Log#wtf(String, String, Throwable)
     */
    public static int wtf(String tag, String msg, Throwable tr) {
        Virgil.log(Virgil.VirgilLevel.mapAndroidLogLevel(android.util.Log.ASSERT), tag + ": " + msg, tr);
        return android.util.Log.wtf(tag, msg, tr);
    }
}
