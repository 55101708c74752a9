/*
 * Turns message and event timestamps into display strings, choosing patterns by a region code
 * string such as "A_US" and by how far a time lies from a reference date. All formatters are
 * static and shared, and the static block rewrites their patterns once at class load. dateFormat2
 * takes the device's short date format from the application, so the application must exist before
 * the class loads. The region methods build on getTodayDateStr for the clock part. msgTimeFormat
 * and msgTimeFormatFeature pick a today, yesterday or tomorrow label from calendar-day comparisons
 * and hold the class lock while formatting.
 */
package com.app.letter.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.app.chatcommon.R;
import com.app.common.runtime.ApplicationDelegate;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Twelve-hour clock with an AM/PM marker and no date, used by msgTimeFormat for times on the
     * reference day.
     */
    public static final SimpleDateFormat dateFormat1 = new SimpleDateFormat("hh:mm a");
    /**
     * Follows the device's date settings for the application's locale. It is a DateFormat rather
     * than a SimpleDateFormat, so the static block cannot reapply its pattern.
     */
    public static final java.text.DateFormat dateFormat2 = android.text.format.DateFormat.getDateFormat(ApplicationDelegate.getApplication());
    public static final SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat dateFormat4 = new SimpleDateFormat("MM/dd");
    public static final SimpleDateFormat dateFormat5 = new SimpleDateFormat("yyyy.MM.dd");
    public static final SimpleDateFormat dateFormat6 = new SimpleDateFormat("yyyy.MM.dd hh:mm a");
    public static final SimpleDateFormat dateFormat7 = new SimpleDateFormat("hh:mm a");
    public static final SimpleDateFormat dateFormat8 = new SimpleDateFormat("MM.dd hh:mm a");

    //今天，昨天
    public static final SimpleDateFormat ActFormatDay = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * Twenty-four-hour clock, used for the regions that getTodayDateStr maps away from the 12-hour
     * default.
     */
    public static final SimpleDateFormat AjpFormatDay = new SimpleDateFormat("HH:mm", Locale.getDefault());

    //今年内
    public static final SimpleDateFormat ActFormatYearInside = new SimpleDateFormat("MM/dd", Locale.getDefault());
    /**
     * Locale.US keeps full month names in English whatever the device language. The trailing comma
     * separates the date from the time that getYearInsideDateStr appends.
     */
    public static final SimpleDateFormat AusFormatYearInside = new SimpleDateFormat("MMMM dd,", Locale.US);
    public static final SimpleDateFormat AbrFormatYearInside = new SimpleDateFormat("dd/MM", Locale.getDefault());
    public static final SimpleDateFormat AgbFormatYearInside = new SimpleDateFormat("dd MMMM,", Locale.US);

    //跨年
    public static final SimpleDateFormat ActFormatYearOut = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat AusFormatYearOut = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat AjpFormatYearOut = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat AidFormatYearOut = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

    static {
        // Runs once when the class loads, before any method reads these formatters.
        dateFormat1.applyPattern(dateFormat1.toLocalizedPattern());
        dateFormat3.applyPattern(dateFormat3.toLocalizedPattern());
        dateFormat4.applyPattern(dateFormat4.toLocalizedPattern());
        dateFormat5.applyPattern(dateFormat5.toLocalizedPattern());
        dateFormat6.applyPattern(dateFormat6.toLocalizedPattern());
        dateFormat7.applyPattern(dateFormat7.toLocalizedPattern());
        dateFormat8.applyPattern(dateFormat8.toLocalizedPattern());

        ActFormatDay.applyPattern(ActFormatDay.toLocalizedPattern());
        AjpFormatDay.applyPattern(AjpFormatDay.toLocalizedPattern());

        ActFormatYearInside.applyPattern(ActFormatYearInside.toLocalizedPattern());
        AusFormatYearInside.applyPattern(AusFormatYearInside.toLocalizedPattern());
        AbrFormatYearInside.applyPattern(AbrFormatYearInside.toLocalizedPattern());
        AgbFormatYearInside.applyPattern(AgbFormatYearInside.toLocalizedPattern());

        ActFormatYearOut.applyPattern(ActFormatYearOut.toLocalizedPattern());
        AusFormatYearOut.applyPattern(AusFormatYearOut.toLocalizedPattern());
        AjpFormatYearOut.applyPattern(AjpFormatYearOut.toLocalizedPattern());
        AidFormatYearOut.applyPattern(AidFormatYearOut.toLocalizedPattern());
    }

    /**
     * Only A_JP, A_ID, A_DE, A_BR and A_GB get the 24-hour clock. Every other code reaches the
     * 12-hour default branch, including unknown codes and the A_US substituted for null or empty
     * input.
     */
    public static String getTodayDateStr(String where, Date currentTime) {
        if (TextUtils.isEmpty(where)) {
            where = "A_US";
        }
        switch (where) {
            case "A_JP":
            case "A_ID":
            case "A_DE":
            case "A_BR":
            case "A_GB":
                return AjpFormatDay.format(currentTime);
            case "A_CT":
            case "A_US":
            case "A_IN":
            case "A_VN":
            case "A_TS":
            case "A_AR":
            default:
                return ActFormatDay.format(currentTime);
        }
    }

    public static String getYesterdayDateStr(String where, Date currentTime) {
        if (TextUtils.isEmpty(where)) {
            where = "A_US";
        }
        switch (where) {
            case "A_JP":
            case "A_ID":
            case "A_DE":
            case "A_BR":
            case "A_GB":
                // The yesterday resource takes the formatted time as its format argument, so the
                // clock style follows the same region split as getTodayDateStr.
                return ApplicationDelegate.getApplicationContext().getString(R.string.letter_chat_yesterday, AjpFormatDay.format(currentTime));
            case "A_CT":
            case "A_US":
            case "A_IN":
            case "A_VN":
            case "A_TS":
            case "A_AR":
            default:
                return ApplicationDelegate.getApplicationContext().getString(R.string.letter_chat_yesterday, ActFormatDay.format(currentTime));
        }
    }

    /**
     * weekDay uses 1 for Monday through 6 for Saturday, and any other value, such as 0 or 7,
     * yields Sunday. Calendar.DAY_OF_WEEK numbering, where 1 is Sunday, would shift every name by
     * one day.
     */
    public static String getWeeKInsideDateStr(String where, Date currentTime, int weekDay) {
        String weekStr = "";
        switch (weekDay) {
            case 1:
                weekStr = ApplicationDelegate.getApplicationContext().getString(R.string.mon);
                break;
            case 2:
                weekStr = ApplicationDelegate.getApplicationContext().getString(R.string.tues);
                break;
            case 3:
                weekStr = ApplicationDelegate.getApplicationContext().getString(R.string.wednes);
                break;
            case 4:
                weekStr = ApplicationDelegate.getApplicationContext().getString(R.string.thurs);
                break;
            case 5:
                weekStr = ApplicationDelegate.getApplicationContext().getString(R.string.fri);
                break;
            case 6:
                weekStr = ApplicationDelegate.getApplicationContext().getString(R.string.satur);
                break;
            default:
                weekStr = ApplicationDelegate.getApplicationContext().getString(R.string.sun);
        }
        // where is passed through unchecked because getTodayDateStr substitutes A_US for null or
        // empty codes.
        return weekStr + " " + getTodayDateStr(where, currentTime);
    }

    public static String getYearInsideDateStr(String where, Date currentTime) {
        if (TextUtils.isEmpty(where)) {
            where = "A_US";
        }
        String result = "";
        // The date part and the time part are chosen by separate switches, so one code can mix
        // styles. A_AR takes the day-first month name here but the 12-hour clock from
        // getTodayDateStr, giving for example "05 March, 09:30 PM", while A_JP gives "03/05
        // 21:30".
        switch (where) {
            case "A_JP":
            case "A_CT":
                result = ActFormatYearInside.format(currentTime);
                break;
            case "A_ID":
            case "A_BR":
                result = AbrFormatYearInside.format(currentTime);
                break;
            case "A_DE":
            case "A_GB":
            case "A_AR":
                result = AgbFormatYearInside.format(currentTime);
                break;
            case "A_US":
            case "A_IN":
            case "A_VN":
            case "A_TS":
            default:
                result = AusFormatYearInside.format(currentTime);
        }
        result += (" " + getTodayDateStr(where, currentTime));
        return result;

    }

    public static String getYearOutDateStr(String where, Date currentTime) {
        if (TextUtils.isEmpty(where)) {
            where = "A_US";
        }
        String result = "";
        // Each pattern carries both date and time, so unlike the other region methods this one
        // does not call getTodayDateStr. A_CT puts the year first with a 12-hour clock, while A_US
        // and the default put it last.
        switch (where) {
            case "A_JP":
            case "A_AR":
                result = AjpFormatYearOut.format(currentTime);
                break;
            case "A_ID":
            case "A_DE":
            case "A_BR":
            case "A_GB":
            case "A_IN":
                result = AidFormatYearOut.format(currentTime);
                break;
            case "A_CT":
                result = ActFormatYearOut.format(currentTime);
                break;
            case "A_US":
            case "A_VN":
            case "A_TS":
            default:
                result = AusFormatYearOut.format(currentTime);
        }
        return result;
    }

    /**
     * The second argument acts as the reference day despite its name. A day on the same calendar
     * date shows only the time, a day one calendar day before it shows the yesterday label, and
     * anything else shows the device short date without a time.
     */
    public static synchronized String msgTimeFormat(Date day, Date yesterDay) {
        if (day.getYear() == yesterDay.getYear() && day.getMonth() == yesterDay.getMonth() && day.getDate() == yesterDay.getDate()) {
            //返回当天时间
            return dateFormat1.format(day);
        }
        // The day-before check also matches across month and year turns.
        Calendar prevDay = Calendar.getInstance();
        prevDay.setTime(yesterDay);
        prevDay.add(Calendar.DAY_OF_MONTH, -1);
        // Date.getYear counts from 1900 while Calendar.YEAR holds the full year, so a full year of
        // 1999 must become 99 before comparing.
        if (day.getYear() == prevDay.get(Calendar.YEAR) - 1900 &&
            day.getMonth() == prevDay.get(Calendar.MONTH) &&
            day.getDate() == prevDay.get(Calendar.DAY_OF_MONTH)) {
            //返回昨天
            return ApplicationDelegate.getApplication().getString(R.string.yesterday);
        }
        return dateFormat2.format(day);
    }

    /**
     * 特征话时间信息
     */
    public static synchronized String msgTimeFormatFeature(Date date, Date currentDate) {
        // A missing date or reference yields an empty string instead of a label.
        if (date == null || currentDate == null) {
            return "";
        }
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.set(Calendar.YEAR, currentDate.getYear());
        currentCalendar.set(Calendar.MONTH, currentDate.getMonth());
        // lastDay is the month length read from this calendar, compared with the reference day
        // below to detect the final day of a month.
        int lastDay = currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 12月31日的话
        if (date.getYear() == currentDate.getYear() + 1 && date.getMonth() == 0 && date.getDate() == 1 && currentDate.getMonth() == 11 && currentDate.getDate() == 31) {
            // Date months are zero-based, so 0 and 11 are January and December. This branch covers
            // the year turn, which the next check cannot see: currentDate.getMonth() + 1 reaches
            // 12 there and never equals a month value.
            return ApplicationDelegate.getApplication().getString(R.string.trivia_entrance_tomorrow) + " " + dateFormat7.format(date);
        }
        if (date.getYear() == currentDate.getYear() && date.getMonth() == currentDate.getMonth() + 1 && date.getDate() == 1 && currentDate.getDate() == lastDay) {
            return ApplicationDelegate.getApplication().getString(R.string.trivia_entrance_tomorrow) + " " + dateFormat7.format(date);
        }
        // The month-turn checks must run first because this check and the following one compare
        // only within one month of one year.
        if (date.getYear() == currentDate.getYear() && date.getMonth() == currentDate.getMonth() && date.getDate() == currentDate.getDate()) {
            //返回当天时间
            //今天
            return ApplicationDelegate.getApplication().getString(R.string.trivia_entrance_today) + " " + dateFormat7.format(date);
        }
        // A date one day later in the same month, such as the 15th against a reference on the
        // 14th, is labelled tomorrow as well.
        if (date.getYear() == currentDate.getYear() &&
            date.getMonth() == currentDate.getMonth() &&
            date.getDate() - 1 == currentDate.getDate()) {
            //返回明天
            return ApplicationDelegate.getApplication().getString(R.string.trivia_entrance_tomorrow) + " " + dateFormat7.format(date);
        }
        // Past days, days more than one ahead and dates in other years all fall here; the pattern
        // shows month, day and time but no year.
        return dateFormat8.format(date);

    }
}
