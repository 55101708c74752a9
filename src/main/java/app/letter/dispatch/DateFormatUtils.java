/*
 * Turns message timestamps into display strings. A region code such as A_US or A_GB picks between
 * 12-hour and 24-hour times and between month-first, day-first and year-first dates. Null or empty
 * codes are treated as A_US, and unknown codes take the default branch. All formatters are static
 * and shared, built once when the class loads.
 */
package app.letter.dispatch;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.app.util.LiveGetResourceUtils;

import app.context.AppState;
import app.net.callback.BaseUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {
    /**
     * Formatters without an explicit locale use the default locale at class load;
     * longMonthDayFormat and longDayMonthFormat use Locale.US, so month names stay in English,
     * e.g. "March 05,".
     */
    public static final SimpleDateFormat timeFormat12 = new SimpleDateFormat("hh:mm a");
    /**
     * Follows the device's date-order setting and needs the application from AppState to exist
     * when this class is first loaded.
     */
    public static final java.text.DateFormat localeDateFormat = DateFormat.getDateFormat(AppState.getApplication());
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
    public static final SimpleDateFormat dottedDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    public static final SimpleDateFormat dottedDateTimeFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a");
    public static final SimpleDateFormat shortTimeFormat = new SimpleDateFormat("hh:mm a");
    public static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM.dd hh:mm a");
    public static final SimpleDateFormat localTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat time24Format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    public static final SimpleDateFormat localMonthDayFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
    public static final SimpleDateFormat longMonthDayFormat = new SimpleDateFormat("MMMM dd,", Locale.US);
    public static final SimpleDateFormat dayMonthFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
    public static final SimpleDateFormat longDayMonthFormat = new SimpleDateFormat("dd MMMM,", Locale.US);
    public static final SimpleDateFormat yearSlashTimeFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat usDateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault());
    public static final SimpleDateFormat yearSlash24Format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
    public static final SimpleDateFormat euDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

    static {
        // Each formatter's pattern is replaced by its localized form from toLocalizedPattern and
        // then applied again as a standard pattern.
        timeFormat12.applyPattern(timeFormat12.toLocalizedPattern());
        isoDateFormat.applyPattern(isoDateFormat.toLocalizedPattern());
        monthDayFormat.applyPattern(monthDayFormat.toLocalizedPattern());
        dottedDateFormat.applyPattern(dottedDateFormat.toLocalizedPattern());
        dottedDateTimeFormat.applyPattern(dottedDateTimeFormat.toLocalizedPattern());
        shortTimeFormat.applyPattern(shortTimeFormat.toLocalizedPattern());
        shortDateTimeFormat.applyPattern(shortDateTimeFormat.toLocalizedPattern());
        localTimeFormat.applyPattern(localTimeFormat.toLocalizedPattern());
        time24Format.applyPattern(time24Format.toLocalizedPattern());
        localMonthDayFormat.applyPattern(localMonthDayFormat.toLocalizedPattern());
        longMonthDayFormat.applyPattern(longMonthDayFormat.toLocalizedPattern());
        dayMonthFormat.applyPattern(dayMonthFormat.toLocalizedPattern());
        longDayMonthFormat.applyPattern(longDayMonthFormat.toLocalizedPattern());
        yearSlashTimeFormat.applyPattern(yearSlashTimeFormat.toLocalizedPattern());
        usDateTimeFormat.applyPattern(usDateTimeFormat.toLocalizedPattern());
        yearSlash24Format.applyPattern(yearSlash24Format.toLocalizedPattern());
        euDateTimeFormat.applyPattern(euDateTimeFormat.toLocalizedPattern());
    }

    /**
     * The first parameter is the region code. A_JP, A_ID, A_DE, A_BR and A_GB get 24-hour time, so
     * 14:05 prints "14:05"; every other code prints "02:05 PM" in an English default locale.
     */
    public static String formatTimeByRegion(String date, Date time) {
        String formatted;
        switch (TextUtils.isEmpty(date) ? "A_US" : date) {
            case "A_JP":
            case "A_ID":
            case "A_DE":
            case "A_BR":
            case "A_GB":
                formatted = time24Format.format(time);
                break;
            default:
                formatted = localTimeFormat.format(time);
                break;
        }
        return formatted;
    }

    /**
     * Weekday values 1 to 6 map to the mon to satur strings; any other value, including 0 and 7,
     * gives sun. For weekday 3 in A_DE at 09:30 the result is the wednes string, a space, then
     * "09:30".
     */
    public static String formatWeekdayTime(String region, Date date, int weekday) {
        String formatted;
        switch (weekday) {
            case 1:
                formatted = LiveGetResourceUtils.getString("mon");
                break;
            case 2:
                formatted = LiveGetResourceUtils.getString("tues");
                break;
            case 3:
                formatted = LiveGetResourceUtils.getString("wednes");
                break;
            case 4:
                formatted = LiveGetResourceUtils.getString("thurs");
                break;
            case 5:
                formatted = LiveGetResourceUtils.getString("fri");
                break;
            case 6:
                formatted = LiveGetResourceUtils.getString("satur");
                break;
            default:
                formatted = LiveGetResourceUtils.getString("sun");
                break;
        }

        return formatted + " " + formatTimeByRegion(region, date);
    }

    /**
     * The date part is chosen here by region and the time part by formatTimeByRegion, and the two
     * lists differ: A_CT gets a numeric month/day but a 12-hour time. For 14:05 on 5 March, A_GB
     * gives "05 March, 14:05" and A_US gives "March 05, 02:05 PM" in an English default locale.
     */
    public static String formatDateTime(String region, Date date) {
        String formatted;
        switch (TextUtils.isEmpty(region) ? "A_US" : region) {
            case "A_JP":
            case "A_CT":
                formatted = localMonthDayFormat.format(date);
                break;
            case "A_ID":
            case "A_BR":
                formatted = dayMonthFormat.format(date);
                break;
            case "A_DE":
            case "A_GB":
            case "A_AR":
                formatted = longDayMonthFormat.format(date);
                break;
            case "A_US":
            case "A_IN":
            case "A_VN":
            case "A_TS":
            default:
                formatted = longMonthDayFormat.format(date);

                break;
        }
        return formatted + " " + formatTimeByRegion(region, date);
    }

    /**
     * Date and time come from one pattern: 24-hour year-first for A_JP and A_AR, 24-hour day-first
     * for A_ID, A_DE, A_BR, A_GB and A_IN, 12-hour year-first for A_CT, and 12-hour month-first
     * for all other codes.
     */
    public static String formatDateByRegion(String date, Date time) {
        String formatted;
        switch (TextUtils.isEmpty(date) ? "A_US" : date) {
            case "A_JP":
            case "A_AR":
                formatted = yearSlash24Format.format(time);
                break;
            case "A_ID":
            case "A_DE":
            case "A_BR":
            case "A_GB":
            case "A_IN":
                formatted = euDateTimeFormat.format(time);
                break;
            case "A_CT":
                formatted = yearSlashTimeFormat.format(time);
                break;
            case "A_US":
            case "A_VN":
            case "A_TS":
            default:
                formatted = usDateTimeFormat.format(time);

                break;
        }
        return formatted;
    }

    /**
     * Uses the same 24-hour region list as formatTimeByRegion and inserts the formatted time into
     * the letter_chat_yesterday string resource; if that resource is not found (id -1), the result
     * is an empty string.
     */
    public static String formatYesterdayTime(String date, Date time) {
        String result;
        switch (TextUtils.isEmpty(date) ? "A_US" : date) {
            case "A_JP":
            case "A_ID":
            case "A_DE":
            case "A_BR":
            case "A_GB":
                if (LiveGetResourceUtils.getStringId("letter_chat_yesterday") != -1) {
                    result = AppState.getAppContext().getString(LiveGetResourceUtils.getStringId("letter_chat_yesterday"), time24Format.format(time));
                } else {
                    result = "";
                }
                break;
            default:
                if (LiveGetResourceUtils.getStringId("letter_chat_yesterday") != -1) {
                    result = AppState.getAppContext().getString(LiveGetResourceUtils.getStringId("letter_chat_yesterday"), localTimeFormat.format(time));
                } else {
                    result = "";
                }
                break;
        }
        return result;
    }

    /**
     * Compares local year, month and day. The same day gives a 12-hour time, and the previous day,
     * also across month and year turns, gives "yesterday". Anything else gets the locale date,
     * including future dates.
     */
    public static synchronized String formatRelativeDay(Date messageTime, Date today) {
        String result;
        // getYear gives the year minus 1900 for both dates, so the offset cancels. Because
        // calendar fields are compared rather than elapsed time, 23:59 and 00:01 the next morning
        // count as different days.
        if (messageTime.getYear() == today.getYear() && messageTime.getMonth() == today.getMonth() && messageTime.getDate() == today.getDate()) {
            result = timeFormat12.format(messageTime);
        } else if (BaseUtils.isNextDay(today.getTime(), messageTime.getTime())) {
            result = LiveGetResourceUtils.getString("yesterday");
        } else {
            result = localeDateFormat.format(messageTime);
        }
        return result;
    }
}
