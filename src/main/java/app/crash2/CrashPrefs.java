/*
 * Keeps crash timing in a private SharedPreferences file named crash_sp. init must run before any
 * setter or getter, because they all use prefs.
 */
package app.crash2;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashPrefs {
    public static long startTime;
    public static SharedPreferences prefs;

    public static void init(Context context, long crashTime) {
        prefs = context.getApplicationContext().getSharedPreferences("crash_sp", Context.MODE_PRIVATE);
        // Only the first non-zero crashTime is kept; later init calls leave startTime unchanged.
        if (startTime == 0) {
            startTime = crashTime;
        }
    }

    public static void setRecentCrashTime(long time) {
        prefs.edit().putLong("RecentCrashTime", time).apply();
    }

    public static void setLastCrashFeedbackTime(long time) {
        prefs.edit().putLong("LastCrashFeedbackTime", time).apply();
    }

    public static long getLastCrashFeedbackTime() {
        // Returns 0 when no feedback time has been stored yet.
        return prefs.getLong("LastCrashFeedbackTime", 0);
    }

}
