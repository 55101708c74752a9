/*
 * Turns an elapsed number of seconds into a localized relative phrase, and a time in seconds into
 * an "HH:mm" clock string. format checks thresholds from smallest to largest and uses the first
 * unit that fits, dividing with truncation. Months count as four weeks and years as twelve such
 * months (336 days), so longer spans are approximate.
 */
package com.app.dynamic.presenter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.app.common.runtime.ApplicationDelegate;
import com.app.livesdk.R;

public class TimeUtil {
    public static String format(long nSec) {
        String mDesc;
        // Anything under five minutes reads as just now, including zero and negative gaps.
        if (nSec < 5 * 60) {
            mDesc = ApplicationDelegate.getApplication().getString(R.string.time_desc_just_now);
        } else if (nSec < 60 * 60) {
            // Integer division truncates: 119 s gives minute 1 and the singular string, 300 s
            // gives 5 and the plural one.
            final int minute = (int) (nSec / 60);
            if (minute == 1) {
                mDesc = ApplicationDelegate.getApplication().getString(R.string.one_minute_ago);
            } else {
                // The plural strings receive the count as a String argument, not as a number.
                mDesc = ApplicationDelegate.getApplication().getString(R.string.several_minutes_ago, minute+"");
            }
        } else if (nSec < 24 * 3600) {
            // 3599 s is still caught by the minutes branch as 59; 7199 s gives hour 1.
            final int hour = (int) (nSec / 3600);
            if (hour == 1) {
                mDesc = ApplicationDelegate.getApplication().getString(R.string.one_hour_ago);
            } else {
                mDesc = ApplicationDelegate.getApplication().getString(R.string.several_hours_ago, hour+"");
            }
        } else if (nSec < 7 * 24 * 3600) {
            final int day = (int) (nSec / (24 * 3600));
            if (day == 1) {
                mDesc = ApplicationDelegate.getApplication().getString(R.string.one_day_ago);
            } else {
                mDesc = ApplicationDelegate.getApplication().getString(R.string.several_days_ago, day+"");
            }
        } else if (nSec < 4 * 7 * 24 * 3600) {
            final int week = (int) (nSec / (7 * 24 * 3600));
            if (week == 1) {
                mDesc = ApplicationDelegate.getApplication().getString(R.string.one_week_ago);
            } else {
                mDesc = ApplicationDelegate.getApplication().getString(R.string.several_weeks_ago, week+"");
            }
        } else if (nSec < 12 * 4 * 7 * 24 * 3600) {
            final int month = (int) (nSec / (4 * 7 * 24 * 3600));
            if (month == 1) {
                mDesc = ApplicationDelegate.getApplication().getString(R.string.one_month_ago);
            } else {
                mDesc = ApplicationDelegate.getApplication().getString(R.string.several_months_ago, month+"");
            }
        } else {
            // A 365-day gap is 31,536,000 / 29,030,400, which truncates to 1 year.
            final int year = (int) (nSec / (12 * 4 * 7 * 24 * 3600));
            if (year == 1) {
                mDesc = ApplicationDelegate.getApplication().getString(R.string.one_year_ago);
            } else {
                mDesc = ApplicationDelegate.getApplication().getString(R.string.several_years_ago, year+"");
            }
        }
        return mDesc;
    }

    /** Clock time ("HH:mm", device time zone) of a time given in seconds. */
    public static String formatTime(long sec) {
        // Seconds are multiplied by 1000 because Date takes epoch milliseconds.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(sec * 1000));
    }
}
