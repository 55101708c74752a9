package com.app.util;

import java.util.Locale;

/**
 * Count-down texts: a remaining time in milliseconds as days, hours, minutes and seconds
 * ("1d 02:03:04"; "02:03:04" under a day).
 */
public class AutoDateAndTimeUtil {
    public static String formatDHMS(long millis) {
        long seconds = Math.max(millis, 0) / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (days > 0) {
            return String.format(Locale.US, "%dd %02d:%02d:%02d", days, hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
    }
}
