/*
 * Formats timestamps against local time and against a server clock. formatRelativeDate compares
 * the timestamp's local date with today and with 24 hours ago. syncServerTime records the server
 * time and the local time at one instant. formatCountdown adds the local time passed since then
 * and subtracts the target. Before any sync both stored values are 0, so the countdown follows the
 * device clock.
 */
package app.config;

import android.content.Context;

import com.app.livesdk.R;

import app.context.AppState;
import app.letter.dispatch.DateFormatUtils;

import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static long serverTime;

    public static long syncLocalTime;

    /**
     * 时间规则：
     * 时间戳的日期是今天就显示 “ 今天 ”；
     * 时间戳的日期是昨天就显示 “ 昨天 ”；
     * 时间戳的日期是 其他 就按日期格式显示。
     *
     * @param timestamp 时间戳，单位为秒
     * @return 显示的日期文字
     */
    public static String formatRelativeDate(long timestamp) {
        Context application = AppState.getApplication();
        long now = System.currentTimeMillis();
        // Date's deprecated getters read fields in the default time zone, so what counts as today
        // depends on the device zone.
        Date dateNew = new Date(timestamp * 1000), dateOld = new Date(now);
        if (dateNew.getYear() == dateOld.getYear()
                && dateNew.getMonth() == dateOld.getMonth()
                && dateNew.getDate() == dateOld.getDate()) {
            return application.getString(R.string.today);
        }

        Date dateYesterday = new Date(now - 24 * 3600 * 1000L);
        if (dateNew.getYear() == dateYesterday.getYear()
                && dateNew.getMonth() == dateYesterday.getMonth()
                && dateNew.getDate() == dateYesterday.getDate()) {
            return application.getString(R.string.yesterday);
        }
        return DateFormatUtils.dottedDateFormat.format(dateNew);
    }







    /**
     * 获取时间差距
     *
     * @param timestamp 远端时间戳，单位为秒
     * @return 时:分:秒 格式的时间差距
     */
    public static String formatCountdown(long timestamp) {

        long futureTime = timestamp * 1000L;
        long second = 1000;
        long now = serverTime;
        // With serverTime 1,000,000 ms, 5,000 ms elapsed locally and timestamp 900, remain is
        // (1,000,000 - 900,000 + 5,000) / 1000 = 105, printed "00:01:45"; it is positive only when
        // the target is earlier than the estimated server time.
        long remain = (now - futureTime + getElapsedSinceSync()) / second;
        long h = remain / 3600;
        long m = (remain - h * 3600) / 60;
        long s = remain % 60;
        String countdownFormat = "%02d:%02d:%02d";
        return String.format(Locale.US, countdownFormat, h, m, s);
    }




    /**
     * 同步服务器时间
     *
     * @param serverTimeSecond 服务器返回的时间，s单位，非ms单位
     */
    public static void syncServerTime(long serverTimeSecond) {

        long now = System.currentTimeMillis();
        syncLocalTime = now;//同步时的本地时间
        serverTime = serverTimeSecond * 1000L;//同步时的服务器时间
    }

    public static long getElapsedSinceSync() {
        return System.currentTimeMillis() - syncLocalTime;
    }

}
