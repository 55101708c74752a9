/*
 * Turns an elapsed number of seconds into a localized "ago" phrase, picking the largest unit the
 * span reaches and using the singular string when the whole count is 1. formatTimeSince supplies
 * the span by subtracting an epoch-seconds timestamp from the current clock, then hands it to
 * format.
 */
package com.cmcm.dynamic.view.utils;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatview.R;

public class TimeUtil {

    /**
     * Bands use fixed lengths: a week is 7 days, a month is 4 weeks (2419200 s) and a year is 12
     * such months (29030400 s, or 336 days). Counts are floored, so 5400 s gives 1 hour and the
     * singular string, while 7200 s passes "2" to the plural string.
     */
    public static String format(long time) {
        // Anything below 300 s reads as just now, including a negative span from a future
        // timestamp.
        if (time < 300L) {    // < 5min
            return ApplicationDelegate.getApplication().getString(R.string.time_desc_just_now);

        } else if (time < 3600L) { // < 1h
            int minute = (int) (time / 60);
            if (minute == 1) {
                return ApplicationDelegate.getApplication().getString(R.string.one_minute_ago);
            } else {
                return ApplicationDelegate.getApplication().getString(R.string.several_minutes_ago, minute + "");
            }
        } else if (time < 86400L) {    // < 1d
            int minute = (int) (time / 3600);
            if (minute == 1) {
                return ApplicationDelegate.getApplication().getString(R.string.one_hour_ago);
            } else {
                return ApplicationDelegate.getApplication().getString(R.string.several_hours_ago, minute + "");
            }
        } else if (time < 604800L) {    // < 1w
            int minute = (int) (time / 86400);
            if (minute == 1) {
                return ApplicationDelegate.getApplication().getString(R.string.one_day_ago);
            } else {
                return ApplicationDelegate.getApplication().getString(R.string.several_days_ago, minute + "");
            }
        } else if (time < 2419200L) {    // < 1m
            int minute = (int) (time / 604800);
            if (minute == 1) {
                return ApplicationDelegate.getApplication().getString(R.string.one_week_ago);
            } else {
                return ApplicationDelegate.getApplication().getString(R.string.several_weeks_ago, minute + "");
            }
        } else if (time < 29030400L) {    // < 1y
            int minute = (int) (time / 2419200);
            if (minute == 1) {
                return ApplicationDelegate.getApplication().getString(R.string.one_month_ago);
            } else {
                return ApplicationDelegate.getApplication().getString(R.string.several_months_ago, minute + "");
            }
        } else { // >= 1y
            int minute = (int) (time / 29030400);
            if (minute == 1) {
                return ApplicationDelegate.getApplication().getString(R.string.one_year_ago);
            } else {
                return ApplicationDelegate.getApplication().getString(R.string.several_years_ago, minute + "");
            }
        }
    }

    public static String formatTimeSince(long timeTs) {

        // timeTs must be in seconds, because the clock is divided down from milliseconds before
        // subtracting; a millisecond timestamp would make diff hugely negative and show just now.
        long diff = System.currentTimeMillis() / 1000L - timeTs;
        return format(diff);

    }

}
