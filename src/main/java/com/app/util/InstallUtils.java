/*
 * Date helpers for install timing: getGapCount counts whole calendar days between two dates, while
 * isUpgradeTimeGreaterThan answers false for any argument.
 */
package com.app.util;

import java.util.Calendar;
import java.util.Date;

public class InstallUtils {

    public static boolean isUpgradeTimeGreaterThan(int days) {
        return false;
    }

    /**
     * 两个日期相差的天数（均按当天零点计算）
     *
     * @param startDate 起始日期
     * @param endDate   结束日期
     * @return 天数
     */
    public static int getGapCount(Date startDate, Date endDate) {

        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.getTime();
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);
        // Both calendars are cut to local midnight, so the gap is whole days and rounding absorbs
        // a daylight-saving hour. For example, 23:00 on day 1 to 01:00 on day 3 gives 2. The
        // result is negative when endDate is earlier.
        return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));
    }

}
