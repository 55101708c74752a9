package com.quarenor.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Standard Util class for date (time) manipulation.
 */
public class DateUtil 
{
	
	/**
	 * One day as integer value
	 */
	public final static int ONE_DAY = 1000*60*60*24;
	/**
	 * One hour as integer value
	 */
	public final static int ONE_HOUR = 1000*60*60;
	
	/** 
	 * One minute as integer value
	 */
	public final static int ONE_MINUTE = 1000*60;
	
	/** 
	 * One second as integer value
	 */
	public final static int ONE_SECONDS = 1000;	
	
	
	/**
	 * Custom DateFormat for YYYY-MM-DD.
	 */
	public static final String DB_FORMAT = "yyyy-MM-dd";
	
	
	/**
	 * Medium Dateformat instance
	 */
	private static DateFormat mediumFormatter =  DateFormat.getDateInstance(DateFormat.MEDIUM);
	
	/**
	 * Long Dateformat instance
	 */
	private static DateFormat longFormatter =  DateFormat.getDateInstance(DateFormat.LONG);
	
	/**
	 * Short Timeformat instance
	 */
	private static DateFormat timeFormatter =  DateFormat.getTimeInstance(DateFormat.SHORT);
	
	/**
	 * Medium DateTime Format
	 */
	private static DateFormat datetimeFormatter =  DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM);
	
	
	/**
	 * Parse the age via yyyy-mm-dd datetime format
	 * @param datetime
	 * @return
	 */
	public static int parseAgeFromRawDate(final String datetime){
		
		// Throws IllegalArgumentException if the string does not parse.
		return calculateAge(parseRawDate(datetime));
		
	}
	
	/**
	 * Parse a date in yyyy-mm-dd format
	 * @param datetime
	 * @return
	 */
	public static Date parseRawDate(final String datetime){
		
		// Catching every Exception also turns a null input into IllegalArgumentException.
		try {
			return new SimpleDateFormat(DB_FORMAT, Locale.US).parse(datetime);
		} catch (Exception e) {
			throw new IllegalArgumentException("Invalid date: " + datetime, e);
		}
		
	}
	
	/**
	 * Format the given time.
	 * @param pTime
	 * @return
	 */
	public static String formateTime(final Date pTime){
		
		return timeFormatter.format(pTime);
		
	}
	/**
	 * 
	 * @param pCalendar
	 * @param dateformatStyle
	 * @return
	 */
	public static String formatDate(final Calendar pCalendar, int dateformatStyle)
	{
		return formatDate(pCalendar.getTime(),dateformatStyle);
	}
	
	/**
	 * Formats a given date in medium format.
	 * @param pDate
	 * @return
	 */
	public static String formatDate(final Date pDate)
	{
		return mediumFormatter.format(pDate);
	}
	
	/**
	 * Formats a given date as medium, long or datetime.
	 * @param pDate
	 * @param dateformatStyle
	 * @return
	 */
	public static String formatDate(final Date pDate, int dateformatStyle)
	{
		
		String value = "";
		
		switch (dateformatStyle) {
		case DateFormat.MEDIUM:
			value = mediumFormatter.format(pDate);
			break;
		case DateFormat.LONG:
			value = longFormatter.format(pDate);
			break;
		// FULL maps to the medium date-and-time formatter, not to a full date format. Unknown
		// styles fall back to medium.
		case DateFormat.FULL:
			value = datetimeFormatter.format(pDate);
			break;
		default:
			value = mediumFormatter.format(pDate);
		}
		
		return value;
	}
	
	/**
	 * Get a Calendar Date that is xyears ago.
	 * @param pYear
	 * @return
	 */
	public static Calendar getDateXyearsAgo(int pYear)
	{
		Calendar aday = Calendar.getInstance();
		// Calendar stays lenient, so Feb 29 moved to a non-leap year becomes Mar 1.
		aday.set(Calendar.YEAR, aday.get(Calendar.YEAR) - pYear);
		return aday;		
	}
	
	/**
		 * Returns the age from the given birthdate.
		 * 
		 * @param birthDate
		 *            the birthdate
		 * @return the age
	*/
	public static int calculateAge(final Date birthDate) 
	{   
		Calendar birthday = Calendar.getInstance();
		birthday.setTime(birthDate);
		return calculateAge(birthday);	
	}
	
	/**
	 * Returns the age from the given birthdate.
	 * 
	 * @param birthday
         * 
	 * @return the age
	 */
	public static int calculateAge(Calendar birthday) 
	{
	    Calendar today = Calendar.getInstance();
	
	    // Counts a year only once the birthday has passed. Example: born 2000-06-15 and today
	    // 2020-06-14 gives 19; on 2020-06-15 it gives 20.
	    int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
	
	    if ((birthday.get(Calendar.MONTH) > today.get(Calendar.MONTH)) ||
	        (birthday.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
		     birthday.get(Calendar.DATE) > today.get(Calendar.DATE))) {
	           age--; 
	    }
	    
	    return age;
	}
	
	
	/**
	 * Check if the two CAlendar dates are the same day.
	 * @param a
	 * @param aa
	 * @return
	 */
	public static boolean isDay(Calendar a, Calendar aa)
	{
		
		if (a.get(Calendar.YEAR) == aa.get(Calendar.YEAR) && a.get(Calendar.MONTH) == aa.get(Calendar.MONTH)
			&& a.get(Calendar.DAY_OF_MONTH) == aa.get(Calendar.DAY_OF_MONTH))
		{
			return true;
		}
		
		return false;

	}
	
	/**
	 * Calc the difference between two times in seconds.
	 * @param a
	 * @param aa
	 * @return
	 */
	public static long diffSeconds(long a, long aa)
	{

		// Truncates toward zero: a 1999 ms difference gives 1, and -1999 gives -1.
		return (a-aa)/1000;

	}
	
	public static long millisecondsUntil(long buyStartTime)
	{
		TimeZone gmtTime = TimeZone.getTimeZone("GMT");
		
		Calendar cal = Calendar.getInstance(gmtTime);
		Date d = cal.getTime();
		long now = d.getTime();
		
		// Negative once buyStartTime, in epoch milliseconds, has passed.
		return buyStartTime - now;
	}
	
	public static String formatCountDown(long secondsUntil)
	{
		// Hours do not wrap at 24. Example: 3725 gives "01:02:05", and 90000 gives "25:00:00".
		long hours = (secondsUntil/3600);
		long minutes = (secondsUntil % 3600) / 60;
		long seconds = (secondsUntil % 60);
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * Pretty prints a difference of milliseconds.
	 * 
	 * @param diff
	 * @return XXX days / hours / minutes / seconds / milliseconds
	 * */
	public static String prettyDiff(long diff)
	{
		
		// The comparisons are strict, so exactly one day prints "24 hours". Division truncates:
		// 90000 prints "1 minutes".
		if (diff > ONE_DAY)
		{
			return diff / ONE_DAY + " days";
		}
		
		if (diff > ONE_HOUR)
		{
			return diff / ONE_HOUR + " hours";
		}
		
		if (diff > ONE_MINUTE)
		{
			return diff / ONE_MINUTE +  " minutes";
		}
		
		if (diff > ONE_SECONDS)
		{
			return diff / ONE_SECONDS + " seconds";
		}
		
		return diff + " milliseconds";
	}

}
