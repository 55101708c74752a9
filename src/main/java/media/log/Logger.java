package media.log;

import android.util.Log;

/**
 * Log of the media capture, encode and push code: a message, formatted with String.format when
 * arguments follow it, under one tag.
 */
public class Logger {
    public static final String TAG = "LiveMedia";

    protected static String format(String message, Object... args) {
        if (message == null) return "";
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public static void debug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void info(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void warn(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void error(String message, Object... args) {
        Log.e(TAG, format(message, args));
    }
}
