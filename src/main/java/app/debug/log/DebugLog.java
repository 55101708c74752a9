package app.debug.log;

import android.util.Log;

import java.util.List;

import app.config.FeatureFlags;

/**
 * Debug log lines, written only in debug runs.
 */
public class DebugLog {
    public static final String TAG = "DebugLog";

    public static boolean isEnabled() {
        return FeatureFlags.debugEnabled;
    }

    public static void log(String msg) {
        if (isEnabled()) {
            Log.d(TAG, msg);
        }
    }

    public static String formatList(List<?> list) {
        return String.valueOf(list);
    }
}
