/*
 * Turns Date values into display strings for chat lists and letters, using a fixed set of static
 * SimpleDateFormat and DateFormat fields that every caller shares. formatChatTime compares a date
 * with a supplied current time and returns either a clock time, a localized "yesterday" resource
 * or the device date format. The region methods map a region code string to one of the formats. A
 * null or empty code is treated as "A_US", and in each region method an unrecognised code gives
 * the same result as "A_US". formatFullDateByRegion and formatWeekdayTime build their own date or
 * weekday part first, then append formatTimeByRegion's output after a space.
 */
package com.cmcm.letter.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * All members are static; each format is created when the class loads and has its pattern
 * re-applied by the static initializer before any method here can run.
 */
public class DateUtil {

	/**
	 * 12-hour clock with an am/pm marker from the default locale, used by formatChatTime for
	 * same-day dates; for example 14:05 gives "02:05 PM" under an English default locale.
	 */
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
	/**
	 * Date-only format taken from the device settings through Android's DateFormat; because it is
	 * built during class loading, the application object must already exist when DateUtil is first
	 * used.
	 */
	public static final java.text.DateFormat systemDateFormat = DateFormat.getDateFormat(ApplicationDelegate.getApplication());
	public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM/dd");
	public static final SimpleDateFormat dottedDateFormat = new SimpleDateFormat("yyyy.MM.dd");
	public static final SimpleDateFormat dottedDateTimeFormat = new SimpleDateFormat("yyyy.MM.dd hh:mm a");
	public static final SimpleDateFormat timeOnlyFormat = new SimpleDateFormat("hh:mm a");
	public static final SimpleDateFormat dottedMonthDayTimeFormat = new SimpleDateFormat("MM.dd hh:mm a");

	// 基于地区的时间与日期的格式
	public static final SimpleDateFormat localTimeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());

	/**
	 * 24-hour clock with no marker; formatTimeByRegion and formatYesterdayLabel pick it only for
	 * A_JP, A_ID, A_DE, A_BR and A_GB, so 14:05 stays "14:05".
	 */
	public static final SimpleDateFormat time24hFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
	public static final SimpleDateFormat localMonthDayFormat = new SimpleDateFormat("MM/dd", Locale.getDefault());
	/**
	 * Month names come from Locale.US whatever the device locale is, and the trailing comma
	 * separates this date from the time that formatFullDateByRegion appends.
	 */
	public static final SimpleDateFormat englishMonthDayFormat = new SimpleDateFormat("MMMM dd,", Locale.US);
	public static final SimpleDateFormat localDayMonthFormat = new SimpleDateFormat("dd/MM", Locale.getDefault());
	/**
	 * Day first, then the Locale.US month name and a comma; formatFullDateByRegion uses it for
	 * A_DE, A_GB and A_AR.
	 */
	public static final SimpleDateFormat englishDayMonthFormat = new SimpleDateFormat("dd MMMM,", Locale.US);
	public static final SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.getDefault());
	public static final SimpleDateFormat usDateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault());
	public static final SimpleDateFormat slashDateTime24Format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
	/**
	 * Day-first 24-hour date and time, which formatDateTimeByRegion chooses for A_ID, A_GB, A_IN,
	 * A_BR and A_DE.
	 */
	public static final SimpleDateFormat dayFirstDateTime24Format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
	
	// 初始化所有时间与日期格式
	static {
		// timeFormat
		timeFormat.applyPattern(timeFormat.toLocalizedPattern());
		// isoDateFormat
		isoDateFormat.applyPattern(isoDateFormat.toLocalizedPattern());
		// monthDayFormat
		monthDayFormat.applyPattern(monthDayFormat.toLocalizedPattern());
		// dottedDateFormat
		dottedDateFormat.applyPattern(dottedDateFormat.toLocalizedPattern());
		// dottedDateTimeFormat
		dottedDateTimeFormat.applyPattern(dottedDateTimeFormat.toLocalizedPattern());
		// timeOnlyFormat
		timeOnlyFormat.applyPattern(timeOnlyFormat.toLocalizedPattern());
		// dottedMonthDayTimeFormat
		dottedMonthDayTimeFormat.applyPattern(dottedMonthDayTimeFormat.toLocalizedPattern());

		// localTimeFormat
		localTimeFormat.applyPattern(localTimeFormat.toLocalizedPattern());
		// 24 hours
		time24hFormat.applyPattern(time24hFormat.toLocalizedPattern());
		// localMonthDayFormat
		localMonthDayFormat.applyPattern(localMonthDayFormat.toLocalizedPattern());
		// englishMonthDayFormat
		englishMonthDayFormat.applyPattern(englishMonthDayFormat.toLocalizedPattern());
		// localDayMonthFormat
		localDayMonthFormat.applyPattern(localDayMonthFormat.toLocalizedPattern());
		// englishDayMonthFormat
		englishDayMonthFormat.applyPattern(englishDayMonthFormat.toLocalizedPattern());
		// slashDateTimeFormat
		slashDateTimeFormat.applyPattern(slashDateTimeFormat.toLocalizedPattern());
		// usDateTimeFormat
		usDateTimeFormat.applyPattern(usDateTimeFormat.toLocalizedPattern());
		// slashDateTime24Format
		slashDateTime24Format.applyPattern(slashDateTime24Format.toLocalizedPattern());
		// dayFirstDateTime24Format
		dayFirstDateTime24Format.applyPattern(dayFirstDateTime24Format.toLocalizedPattern());
	}

	/**
	 * 根据当前时间，产生聊天列表时间
	 */
	public static synchronized String formatChatTime( Date date ,Date currentTime) {
		// Synchronized so calls through this method do not interleave on the shared formats. The
		// deprecated Date getters work in the default time zone. Only equality is tested, so
		// getYear's 1900 offset and getMonth's zero base do not matter. The day before also matches
		// across month and year turns.
		Calendar prevDay = Calendar.getInstance();
		// prevDay is currentTime moved back one calendar day in the default time zone, so
		// "yesterday" is measured from the caller's clock and not from the system clock.
		prevDay.setTime(currentTime);
		prevDay.add(Calendar.DAY_OF_MONTH, -1);
		// The first test checks for the same day as currentTime and shows only the clock time. The
		// second test subtracts 1900 from Calendar.YEAR to match Date.getYear's offset, and
		// Calendar.MONTH is zero-based like Date.getMonth, so prevDay's fields compare directly
		// with the date's fields.
		if (date.getYear() == currentTime.getYear()
				&& date.getMonth() == currentTime.getMonth()
				&& date.getDate() == currentTime.getDate()) {
			return timeFormat.format(date);
		} else if (date.getYear() == prevDay.get(Calendar.YEAR) - 1900
				&& date.getMonth() == prevDay.get(Calendar.MONTH)
				&& date.getDate() == prevDay.get(Calendar.DAY_OF_MONTH)
			) {
			// A date on the previous day shows only the localized word from resources, with no
			// time.
			return ApplicationDelegate.getApplication().getString(R.string.yesterday);
		} else {
			// Any date older than yesterday, or on a day after currentTime's day, gets the device
			// date format with no time part.
			return systemDateFormat.format(date);
		}
	}

	/**
	 * 时间格式化，完整日期格式xx月xx日，xx时xx分 或者 xx/xx，xx时xx分
	 */
	public static String formatFullDateByRegion(String regionCode, Date date) {
		String fullDateTime;
		// TextUtils.isEmpty is also true for null, so the string switch below never receives null,
		// which a switch on a String would reject.
		if (TextUtils.isEmpty(regionCode)) {
			regionCode = "A_US";
		}

		// A_CT and A_JP put a numeric month before the day, and A_BR and A_ID put the day first.
		// A_DE, A_GB and A_AR get the day followed by an English month name. Every other code gets
		// the English month name followed by the day.
		switch (regionCode) {
			case "A_CT":
			case "A_JP":
				fullDateTime = localMonthDayFormat.format(date);
				break;
			case "A_BR":
			case "A_ID":
				fullDateTime = localDayMonthFormat.format(date);
				break;
			case "A_DE":
			case "A_GB":
			case "A_AR":
				fullDateTime = englishDayMonthFormat.format(date);
				break;
			case "A_VN":
			case "A_IN":
			case "A_US":
			case "A_TS":
			default:
				fullDateTime = englishMonthDayFormat.format(date);
				break;
		}

		// The possibly defaulted regionCode is passed on, so the time part follows the same code:
		// at 14:05, "A_GB" ends in "14:05" and "A_US" ends in "02:05 PM" under an English default
		// locale.
		return fullDateTime + " " + formatTimeByRegion(regionCode, date);
	}

	/**
	 * 时间格式化，完整日期格式xx/xx/xx xx:xx 或者 xx/xx/xx xx:xx am
	 */
	public static String formatDateTimeByRegion(String regionCode, Date date) {
		String dateTime = "";
		if (android.text.TextUtils.isEmpty(regionCode)) {
			regionCode = "A_US";
		}
		// The 12/24-hour split here is not the same as in formatTimeByRegion: A_IN and A_AR get
		// 24-hour output here, while A_CT keeps am/pm with a year-first slashed date.
		switch (regionCode) {
			case "A_CT":
				dateTime = slashDateTimeFormat.format(date);
				break;
			case "A_ID":
			case "A_GB":
			case "A_IN":
			case "A_BR":
			case "A_DE":
				dateTime = dayFirstDateTime24Format.format(date);
				break;
			case "A_AR":
			case "A_JP":
				dateTime = slashDateTime24Format.format(date);
				break;
			case "A_VN":
			case "A_US":
			case "A_TS":
			default:
				// Both the listed codes and the default get month/day/year with a 12-hour clock.
				dateTime = usDateTimeFormat.format(date);
				break;
		}

		return dateTime;
	}


	/**
	 * 创建"昨天"的本地化字符串
	 */
	public static String formatYesterdayLabel(String regionCode, Date date) {
		if (TextUtils.isEmpty(regionCode)) {
			regionCode = "A_US";
		}

		// i only records which case matched. Only values 0 to 4 change the result, so every other
		// code, including unknown ones left at -1, gets the 12-hour clock.
		int i = -1;
		switch (regionCode) {
			case "A_JP":
				i = 0;
				break;
			case "A_ID":
				i = 1;
				break;
			case "A_DE":
				i = 2;
				break;
			case "A_BR":
				i = 3;
				break;
			case "A_GB":
				i = 4;
				break;
			case "A_CT":
				i = 5;
				break;
			case "A_US":
				i = 6;
				break;
			case "A_IN":
				i = 7;
				break;
			case "A_AR":
				i = 8;
				break;
			case "A_VN":
				i = 9;
				break;
			case "A_TS":
				i = 10;
				break;
			default:
				break;
		}

		// Both paths fill the letter_chat_yesterday resource with the formatted time as its format
		// argument; the resource string decides where that time appears.
		if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4) {
			return ApplicationDelegate.getApplicationContext()
					.getString(R.string.letter_chat_yesterday, time24hFormat.format(date));
		}

		return ApplicationDelegate.getApplicationContext()
				.getString(R.string.letter_chat_yesterday, localTimeFormat.format(date));
	}

	public static String formatWeekdayTime(String regionCode, Date date,int day) {
		String weekDay = "";
		// Values 1 to 6 select mon, tues, wednes, thurs, fri and satur in that order; any other
		// value, including 0, 7 or a negative number, falls through to sun.
		switch (day) {
			case 1:
				weekDay = ApplicationDelegate.getApplicationContext().getString(R.string.mon);
				break;
			case 2:
				weekDay = ApplicationDelegate.getApplicationContext().getString(R.string.tues);
				break;
			case 3:
				weekDay = ApplicationDelegate.getApplicationContext().getString(R.string.wednes);
				break;
			case 4:
				weekDay = ApplicationDelegate.getApplicationContext().getString(R.string.thurs);
				break;
			case 5:
				weekDay = ApplicationDelegate.getApplicationContext().getString(R.string.fri);
				break;
			case 6:
				weekDay = ApplicationDelegate.getApplicationContext().getString(R.string.satur);
				break;
			default:
				weekDay = ApplicationDelegate.getApplicationContext().getString(R.string.sun);
				break;
		}

		// regionCode is not defaulted here because formatTimeByRegion applies the "A_US" default
		// itself.
		return weekDay + " " + formatTimeByRegion(regionCode, date);
	}

		/**
         * 根据地区代码，产生时间格式
         */
	public static String formatTimeByRegion(String regionCode, Date date) {
		if (TextUtils.isEmpty(regionCode)) {
			regionCode = "A_US";
		}

		// This uses the same code-to-index mapping as formatYesterdayLabel, so a change to which
		// codes get 24-hour time has to be made in both places for them to stay consistent.
		int i = -1;
		switch (regionCode) {
			case "A_JP":
				i = 0;
				break;
			case "A_ID":
				i = 1;
				break;
			case "A_DE":
				i = 2;
				break;
			case "A_BR":
				i = 3;
				break;
			case "A_GB":
				i = 4;
				break;
			case "A_CT":
				i = 5;
				break;
			case "A_US":
				i = 6;
				break;
			case "A_IN":
				i = 7;
				break;
			case "A_AR":
				i = 8;
				break;
			case "A_VN":
				i = 9;
				break;
			case "A_TS":
				i = 10;
				break;
			default:
				break;
		}

		// Only A_JP, A_ID, A_DE, A_BR and A_GB give HH:mm; every other code uses hh:mm a, with its
		// am/pm marker taken from the default locale.
		if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4) {
			return time24hFormat.format(date);
		}
		return localTimeFormat.format(date);
	}


}
