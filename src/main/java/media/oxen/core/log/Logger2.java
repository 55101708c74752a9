package media.oxen.core.log;

import android.util.Log;

/**
 * The media log (media.log.Logger), with log(message), log(tag, message) and logFormat.
 */
public class Logger2 extends media.log.Logger {
    public static void log(String message) {
        Log.i(TAG, format(message));
    }

    public static void logFormat(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void log(String tag, String message) {
        Log.i(tag, format(message));
    }
}
