package app.sdk.core.log;

import android.util.Log;

/**
 * The SDK core's tagged log (NetworkManager's connectivity lines).
 */
public class LogUtil2 {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
