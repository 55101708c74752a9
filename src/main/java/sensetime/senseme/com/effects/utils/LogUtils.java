/*
 * Wraps Android debug logging with printf-style formatting, controlled by a static switch.
 * isLoggable ignores its tag and level and returns debugEnabled, so d logs only while that is true
 * and otherwise returns 0.
 */
package sensetime.senseme.com.effects.utils;

import android.util.Log;

import java.util.regex.Pattern;

public class LogUtils {

    public static final Pattern timezonePattern;

    static {
        // Matches a trailing GMT offset such as "GMT+0800" and captures the sign and four digits.
        timezonePattern = Pattern.compile("GMT([-+]\\d{4})$");
    }

    static public Boolean loggableCache = null;

    static public boolean debugEnabled = true;

    public static int d(String tag, String msg, Object... args) {
        if (isLoggable(tag, Log.DEBUG)) {
            return Log.d(tag, String.format(msg, args));
        }
        return 0;
    }

    static public boolean isLoggable(String tag, int level) {
        return debugEnabled;
    }
}
