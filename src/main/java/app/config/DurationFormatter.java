/*
 * Formats a second count as zero-padded minutes and seconds with whole hours dropped: 3725 seconds
 * gives h 1, m 2, sc 5, printed as "02:05".
 */
package app.config;

import java.util.Locale;

/**
 * 将秒数转换为 分:秒 的字符串 (Long seconds)
 */
public class DurationFormatter {
    public static String formatMinutesSeconds(long seconds) {
        String timeFormat = "%02d:%02d";

        long s = seconds;
        long h = s / 3600; //提取小时
        long m = (s - h * 3600) / 60; //提取分钟
        long sc = s % 60;

        String interval = String.format(Locale.US, timeFormat, m, sc);

        return interval;
    }
}
