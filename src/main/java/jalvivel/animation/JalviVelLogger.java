package jalvivel.animation;

import android.util.Log;

/**
 * Log of the hand-drawn gift (JalviVel) player and editor.
 */
public class JalviVelLogger {
    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logError(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
