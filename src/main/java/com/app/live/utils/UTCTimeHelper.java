/*
 * Turns second-based timestamps and durations into display text: relative "ago" labels,
 * today/yesterday/date labels, and HH:MM:SS or MM:SS clocks. refreshUTCServerTime records a server
 * time together with the device time at which it arrived. The relative and elapsed methods then
 * estimate the server's current time as serverTimeMillis plus the device time passed since then.
 * Until refreshUTCServerTime is called both fields are zero, so those methods fall back to the raw
 * device clock. Words come from the application's string resources, and numbers are formatted with
 * a fixed US locale.
 */
package com.app.live.utils;

import android.content.Context;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;
import com.app.letter.util.DateUtil;

import app.net.callback.BaseUtils;

import java.util.Date;
import java.util.Locale;

public class UTCTimeHelper {
    /**
     * Device time in milliseconds at the last refreshUTCServerTime call; paired with
     * serverTimeMillis to carry the server clock forward.
     */
    public static long localRefreshMillis = 0;
    /**
     * Server time in milliseconds as of localRefreshMillis.
     */
    public static long serverTimeMillis = 0;

    /**
     * Fixed locale so %d and %02d always produce ASCII digits whatever the device language.
     */
    private static final Locale NOW_LOCALE = Locale.US;

    //录播的显示时间
    public static String getEndTimeDesc(long endTime) {
        // Server-corrected now minus endTime, which is in seconds, hence the times 1000. A future
        // endTime gives a negative value, which fails every branch below and yields the just-now
        // text.
        long e = (System.currentTimeMillis() - localRefreshMillis) + serverTimeMillis - endTime * 1000;
        e /= 1000;
        long day = e / (24 * 3600);
        long hour = e / 3600;
        long mins = e / 60;

        Context context = ApplicationDelegate.getApplication();
        String timeDesc = "";
        // Branch order matters: days win over hours, and hours over minutes. Example: 5400 seconds
        // gives day 0 and hour 1, so the singular hour text; 7200 gives hour 2 and the plural; 300
        // seconds is mins 5, which is not above 5, so just now.
        if (day > 1) {
            String format = "%d " + context.getString(R.string.recording_days_ago);
            timeDesc = String.format(NOW_LOCALE, format, day);
        } else if (day == 1){
            String format = "%d " + context.getString(R.string.recording_day_ago);
            timeDesc = String.format(NOW_LOCALE, format, day);
        } else if (hour > 1) {
            String format = "%d " + context.getString(R.string.recording_hours_ago);
            timeDesc = String.format(NOW_LOCALE, format, hour);
        } else if (hour == 1){
            String format = "%d " + context.getString(R.string.recording_hour_ago);
            timeDesc = String.format(NOW_LOCALE, format, hour);
        } else if (mins > 5) {
            String format = "%d " + context.getString(R.string.recording_mins_ago);
            timeDesc = String.format(NOW_LOCALE, format, mins);
        } else {
            timeDesc = ApplicationDelegate.getApplication().getString(R.string.time_desc_just_now);
        }
        return timeDesc;
    }
    //录播的显示时间
    public static String getEndTimeDesc2(long endTime) {
        // Same computation and branches as getEndTimeDesc; the two return identical text for the
        // same input.
        long e = (System.currentTimeMillis() - localRefreshMillis) + serverTimeMillis - endTime * 1000;
        e /= 1000;
        long day = e / (24 * 3600);
        long hour = e / 3600;
        long mins = e / 60;

        Context context = ApplicationDelegate.getApplication();
        String timeDesc = "";
        if (day > 1) {
            String format = "%d " + context.getString(R.string.recording_days_ago);
            timeDesc = String.format(NOW_LOCALE, format, day);
        } else if (day == 1){
            String format = "%d " + context.getString(R.string.recording_day_ago);
            timeDesc = String.format(NOW_LOCALE, format, day);
        } else if (hour > 1) {
            String format = "%d " + context.getString(R.string.recording_hours_ago);
            timeDesc = String.format(NOW_LOCALE, format, hour);
        } else if (hour == 1){
            String format = "%d " + context.getString(R.string.recording_hour_ago);
            timeDesc = String.format(NOW_LOCALE, format, hour);
        } else if (mins > 5) {
            String format = "%d " + context.getString(R.string.recording_mins_ago);
            timeDesc = String.format(NOW_LOCALE, format, mins);
        } else {
            timeDesc = ApplicationDelegate.getApplication().getString(R.string.time_desc_just_now);
        }
        return timeDesc;
    }

    //比较传入的时间与当前时间
    public static String getEndTimeDesc3(long endTime) {
        String timeDesc = "";
        // Uses the raw device clock, not the server offset, and compares calendar fields in the
        // device time zone.
        long nowTime = System.currentTimeMillis();
        Date lastTime = new Date(endTime * 1000);
        Date nowDate = new Date(nowTime);
        Context context = ApplicationDelegate.getApplication();
        // Same year, month and day of month means today, regardless of the hour.
        if(lastTime.getYear() == nowDate.getYear() && lastTime.getMonth() == nowDate.getMonth() && lastTime.getDate() == nowDate.getDate()) {
            timeDesc = context.getString(R.string.today);//今天
        } else if(BaseUtils.isNextDay(nowTime, lastTime.getTime())) {
            timeDesc = context.getString(R.string.yesterday);//昨天
        } else {
            // Any date that is neither today nor the previous day is formatted with
            // DateUtil.dateFormat3.
            timeDesc = DateUtil.dateFormat3.format(lastTime);
        }
        return timeDesc;
    }

    //比较传入的时间与当前时间
    public static String getEndTimeDesc4(long endTime) {
        String timeDesc = "";
        long nowTime = System.currentTimeMillis();
        Date lastTime = new Date(endTime * 1000);
        Date nowDate = new Date(nowTime);
        Context context = ApplicationDelegate.getApplication();
        if(lastTime.getYear() == nowDate.getYear() && lastTime.getMonth() == nowDate.getMonth() && lastTime.getDate() == nowDate.getDate()) {
            timeDesc = context.getString(R.string.today);//今天
        } else if(BaseUtils.isNextDay(nowTime, lastTime.getTime())) {
            timeDesc = context.getString(R.string.yesterday);//昨天
        } else {
            // Identical to getEndTimeDesc3 except that other days use DateUtil.dateFormat5.
            timeDesc = DateUtil.dateFormat5.format(lastTime);
        }
        return timeDesc;
    }

    public static String getRegTimeDesc(long regTime) {
        long e = (System.currentTimeMillis() - localRefreshMillis) +
                serverTimeMillis - regTime * 1000;
        e /= 1000;
        // A month is counted as 30 days. At a month or more the day count is still what gets
        // shown, e.g. 45 days gives 45 in the reg_days_ago format.
        long month = e / (30 * 24 * 3600);
        long day = e / (24 * 3600);
        long hour = e / 3600;
        long mins = e / 60;

        Context context = ApplicationDelegate.getApplication();
        String timeDesc = "";
        // Thresholds use >=, so exactly one minute, hour or day already moves to that unit; under
        // 60 seconds, or a future regTime, gives the just-now text.
        if (month >= 1) {
            // These formats supply their own placeholder for the number, unlike getEndTimeDesc,
            // which prefixes "%d ".
            String format = context.getString(R.string.reg_days_ago);
            timeDesc = String.format(NOW_LOCALE, format, day);
        } else if (day >= 1) {
            String format = context.getString(R.string.reg_days_ago);
            timeDesc = String.format(NOW_LOCALE, format, day);
        } else if (hour >= 1) {
            String format = context.getString(R.string.reg_hours_ago);
            timeDesc = String.format(NOW_LOCALE, format, hour);
        } else if (mins >= 1) {
            String format = context.getString(R.string.reg_mins_ago);
            timeDesc = String.format(NOW_LOCALE, format, mins);
        } else {
            timeDesc = ApplicationDelegate.getApplication().getString(R.string.reg_time_desc_just_now);
        }
        return timeDesc;
    }

    public static String getVideoTotalTime(long totalTime) {
        long s = totalTime;
        // totalTime is in seconds. Example: 3725 gives h 1, m (3725 - 3600) / 60 = 2 and se 5, so
        // "01:02:05". Hours have no upper limit; %02d is only a minimum width.
        long h = s / 3600;
        long m = (s - h * 3600) / 60;
        long se = s % 60;
        return String.format(NOW_LOCALE, "%02d:%02d:%02d", h, m, se);
    }

    public static String getShortVideoTotalTime(long totalTime) {
        long s = totalTime;
        // Hours are dropped rather than folded into minutes: 3725 seconds gives "02:05".
        long m = (s - s / 3600 * 3600) / 60;
        long se = s % 60;
        return String.format(NOW_LOCALE, "%02d:%02d", m, se);
    }

    public static void refreshUTCServerTime(long serverTime) {
        // The device time is captured at the moment the server time is stored, so elapsed device
        // time can later be added to it.
        localRefreshMillis = System.currentTimeMillis();
        // serverTime arrives in seconds.
        serverTimeMillis = serverTime * 1000;
    }

    public static String getStartTime(long startTime) {
        // Elapsed time since startTime (in seconds) by the server-corrected clock, formatted like
        // getVideoTotalTime.
        long s = (System.currentTimeMillis() - localRefreshMillis) + serverTimeMillis - startTime * 1000;
        s /= 1000;
        long h = s / 3600;
        long m = (s - h * 3600) / 60;
        long se = s % 60;
        return String.format(NOW_LOCALE, "%02d:%02d:%02d", h, m, se);
    }
}
