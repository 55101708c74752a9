/*
 * Turns second counts and Unix-second timestamps into localized relative-time strings or
 * MM/dd/yyyy dates. formatRelativeTimestamp and formatTimeAgo subtract the timestamp from the
 * current time in seconds; the first delegates to formatElapsedSeconds, which buckets up to years,
 * while formatTimeAgo stops at 30 days and falls back to formatDate. Strings come from the
 * application's resources through AppState.
 */
package app.util.helper;

import app.context.AppState;

import com.app.livesdk.R;

import java.text.SimpleDateFormat;

public class TimeUtils {

    public static long toMinutes(long seconds) {
        // Integer division truncates, so 119 seconds gives 1.
        return seconds / 60;
    }

    public static String formatElapsedSeconds(long elapsedSeconds) {
        // Anything under 300 seconds, including a negative value from a timestamp in the future,
        // reads as just now.
        if (elapsedSeconds < 5 * 60) {
            return AppState.getApplication().getString(R.string.time_desc_just_now);
        }

        if (elapsedSeconds < 60 * 60) { //分钟
            // Counts are whole units rounded down and passed to the format string as text; 1500 s
            // gives 25 minutes.
            int minute = (int) (elapsedSeconds / 60);
            if (minute == 1) {
                return AppState.getApplication().getString(R.string.one_minute_ago);
            }
            return AppState.getApplication().getString(R.string.several_minutes_ago, minute + "");
        }

        if (elapsedSeconds < 24 * 60 * 60) { //小时
            int hour = (int) (elapsedSeconds / (60 * 60));

            if (hour == 1) {
                return AppState.getApplication().getString(R.string.one_hour_ago);
            }
            return AppState.getApplication().getString(R.string.several_hours_ago, hour + "");

        }

        if (elapsedSeconds < 7 * 24 * 60 * 60) { // 天
            int day = (int) (elapsedSeconds / (24 * 60 * 60));

            if (day == 1) {
                return AppState.getApplication().getString(R.string.one_day_ago);
            }
            return AppState.getApplication().getString(R.string.several_days_ago, day + "");

        }

        if (elapsedSeconds < 4 * 7 * 24 * 60 * 60) { // 周
            // A week bucket covers 7 to 27 days; 2,000,000 s is 23 days and gives 3 weeks.
            int week = (int) (elapsedSeconds / (7 * 24 * 60 * 60));
            if (week == 1) {
                return AppState.getApplication().getString(R.string.one_week_ago);
            }
            return AppState.getApplication().getString(R.string.several_weeks_ago, week + "");
        }

        if (elapsedSeconds < 12 * 4 * 7 * 24 * 60 * 60) { // 月
            // Months are fixed 28-day spans, so 28 days up to just under 336 days gives 1 to 11
            // months.
            int month = (int) (elapsedSeconds / (4 * 7 * 24 * 60 * 60));
            if (month == 1) {
                return AppState.getApplication().getString(R.string.one_month_ago);
            }
            return AppState.getApplication().getString(R.string.several_months_ago, month + "");
        }

        // 年
        int year = (int) (elapsedSeconds / (12 * 4 * 7 * 24 * 60 * 60));
        if (year == 1) {
            return AppState.getApplication().getString(R.string.one_year_ago);
        }
        return AppState.getApplication().getString(R.string.several_years_ago, year + "");
    }

    public static String formatRelativeTimestamp(long timestamp) {
        long now = System.currentTimeMillis() / 1000L;
        long elapsedSeconds = now - timestamp;
        return formatElapsedSeconds(elapsedSeconds);
    }

    //传进来的time是秒为单位的
    public static String formatDate(long time) {
        // Uses the default locale and time zone, with a new formatter on every call.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
         // Seconds are scaled to milliseconds before formatting.
         return format.format(time * 1000);
    }

    public static String formatTimeAgo(long time) {
        // time is a Unix timestamp in seconds, as for formatRelativeTimestamp.
        long elapsedSeconds = System.currentTimeMillis() / 1000L - time;

        if (elapsedSeconds < 5 * 60) {
            return AppState.getApplication().getString(R.string.time_desc_just_now);
        }

        if (elapsedSeconds < 60 * 60) { //分钟
            int minute = (int) (elapsedSeconds / 60);
            if (minute == 1) {
                return AppState.getApplication().getString(R.string.one_minute_ago);
            }
            return AppState.getApplication().getString(R.string.several_minutes_ago, minute + "");
        }

        if (elapsedSeconds < 24 * 60 * 60) { //小时
            int hour = (int) (elapsedSeconds / (60 * 60));
            if (hour == 1) {
                return AppState.getApplication().getString(R.string.one_hour_ago);
            }
            return AppState.getApplication().getString(R.string.several_hours_ago, hour + "");
        }
        // Days run up to 29 here, so 20 days gives 20 days ago; at 30 days or more the date itself
        // is returned.
        if (elapsedSeconds < 30 * 24 * 60 * 60) { // 天
            int day = (int) (elapsedSeconds / (24 * 60 * 60));
            if (day == 1) {
                return AppState.getApplication().getString(R.string.one_day_ago);
            }
            return AppState.getApplication().getString(R.string.several_days_ago, day + "");
        }
        return formatDate(time);
    }

}
