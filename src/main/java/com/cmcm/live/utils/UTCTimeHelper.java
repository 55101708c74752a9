/*
 * Keeps a server clock reference and formats times from it. syncServerTime records the server's
 * time together with the local clock, and getElapsedMillis measures the local time passed since
 * that sync. formatCountdown adds the two to estimate how long ago a UTC second was on the
 * server's clock.
 */
package com.cmcm.live.utils;

import android.content.Context;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;
import com.cmcm.letter.util.DateUtil;

import app.net.callback.BaseUtils;

import java.util.Date;
import java.util.Locale;

/**
 * 用来表示utc时间的工具类
 */

public class UTCTimeHelper {

    //本地同步时间
    public static long localSyncTime;
    //服务端毫秒时间
    public static long serverTimeMillis;

    public static long getElapsedMillis() {
        long now = System.currentTimeMillis();
        return now - localSyncTime;
    }

    public static String formatRelativeDate(long utcSecond) {
        long now = System.currentTimeMillis();
        Date date = new Date(utcSecond * 1000);
        Date nowDate = new Date(now);
        Context context = ApplicationDelegate.getApplication();
        String relativeTime = null;
        // The deprecated Date getters use the device's default time zone, so "today" follows local
        // calendar days.
        if (date.getYear() == nowDate.getYear()
                && date.getMonth() == nowDate.getMonth()
                && date.getDate() == nowDate.getDate()
                ) {
            //如果是当天的直接显示今天
            relativeTime = context.getString(R.string.today);
        } else if (BaseUtils.isNextDay(now, date.getTime())) {
            //如果是前一天
            relativeTime = context.getString(R.string.yesterday);
        } else {
            relativeTime = DateUtil.dottedDateFormat.format(date);
        }
        return relativeTime;
    }

    public static String formatDuration(long duration) {
        // Whole hours are dropped from the output: 3725 seconds leaves 125, formatted as "02:05".
        long hourCount = duration / 3600;
        duration = duration - hourCount * 3600;
        long minute = duration / 60;
        long second = duration % 60;
        String timeStr =  String.format(Locale.US, "%02d:%02d", minute, second);
        return timeStr;
    }

    /**
     * 根据同步的服务端时间计算与给定utc秒数的差值,格式化为 时:分:秒
     */
    public static String formatCountdown(long utcSecond) {
        long countdownTimeMillis = serverTimeMillis - utcSecond * 1000;
        long elapsedMillis = getElapsedMillis();
        // Example: synced at server second 1000, with utcSecond 400 and 5000 ms passed locally,
        // this gives (600000 + 5000) / 1000 = 605, shown as "00:10:05"; hours are not capped at
        // two digits.
        long duration = (countdownTimeMillis + elapsedMillis) / 1000;
        long hourCount = duration / 3600;
        duration = duration - hourCount * 3600;
        long minute = duration / 60;
        long second = duration % 60;
        String timeStr =  String.format(Locale.US, "%02d:%02d:%02d", hourCount, minute, second);
        return timeStr;
    }

    /**
     * 同步服务端时间
     */
    public static void syncServerTime(long secondTimestamp) {
        localSyncTime = System.currentTimeMillis();
        serverTimeMillis = secondTimestamp * 1000;
    }

}
