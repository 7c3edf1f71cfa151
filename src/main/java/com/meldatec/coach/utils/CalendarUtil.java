package com.meldatec.coach.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Class CalendarUtil.
 */
public class CalendarUtil {

	/** The Constant DEFAULT_PATTERN. */
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

	/** The Constant LB_PATTERN. */
	public static final String LB_PATTERN = "MM/dd/yy";

	/** The Constant SQL_PATTERN. */
	public static final String SQL_PATTERN = "yyyy-MM-dd";

	/** The Constant DAYS_IN_WEEK. */
	public static final int DAYS_IN_WEEK = 7;

	/** The Constant MILLISECONDS_IN_DAY. */
	public static final long MILLISECONDS_IN_DAY = 1000 * 60 * 60 * 24L;

	/**
	 * Gets the min date.
	 * 
	 * @return the minimum possible date expressed as Calendar, see
	 *         Long.MIN_VALUE
	 */
	public static Calendar getMinDate() {
		// Long.MIN_VALUE is taken as an instant in the default zone; the Calendar holds it without
		// error.
		return fromMilliSecToCalendar(Long.MIN_VALUE);
	}

	/**
	 * Gets the max date.
	 * 
	 * @return the maximum possible date expressed as Calendar, see
	 *         Long.MAX_VALUE
	 */
	public static Calendar getMaxDate() {
		return fromMilliSecToCalendar(Long.MAX_VALUE);
	}

	/**
	 * From milli sec to calendar.
	 * 
	 * @param endDate
	 *            the end date
	 * @return the calendar
	 */
	public static Calendar fromMilliSecToCalendar(long endDate) {

		// The default zone is read on every call, so results follow the JVM default time zone at
		// call time.
		GregorianCalendar calendar = new GregorianCalendar(TimeZone.getDefault());
		calendar.setTimeInMillis(endDate);
		return calendar;
	}

	/**
	 * From calendar to milli secs.
	 * 
	 * @param endDate
	 *            the end date
	 * @return the long
	 */
	public static long fromCalendarToMilliSecs(Calendar endDate) {

		// A null calendar maps to 0, the epoch, so null input yields an epoch calendar downstream
		// instead of null.
		long millis = endDate == null ? 0 : endDate.getTimeInMillis();
		return millis;

	}

	/**
	 * To default time zone.
	 * 
	 * @param dateTime
	 *            the date time
	 * @return the calendar
	 */
	public static Calendar toDefaultTimeZone(Calendar dateTime) {

		// Always returns a new Calendar in the default zone at the same instant; the input is
		// never modified, and the day helpers rely on that.
		return fromMilliSecToCalendar(fromCalendarToMilliSecs(dateTime));
	}

	/**
	 * From days to milli secs.
	 *
	 * @param daysFrom
	 *            the days from
	 * @return the long
	 */
	public static long fromDaysToMilliSecs(int daysFrom) {
		// The long constant promotes the int, so 3 days gives 259,200,000 ms without int overflow;
		// negative days give negative millis.
		return MILLISECONDS_IN_DAY * daysFrom;
	}

	/**
	 * Creates the today calendar.
	 *
	 * @return the calendar
	 */
	public static Calendar createTodayCalendar() {

		return new GregorianCalendar(TimeZone.getDefault());

	}

	/**
	 * Abs days between.
	 * 
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 * @return the int
	 */
	public static int absDaysBetween(Calendar start, Calendar end) {

		return Math.abs(daysBetween(start, end));
	}

	/**
	 * Days between.
	 * 
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 * @return the int
	 */
	public static int daysBetween(Calendar start, Calendar end) {
		// Counts whole 24-hour spans and truncates toward zero in both directions: 47 hours gives
		// 1, -47 hours gives -1, and 23:00 to 01:00 the next day gives 0.
		long startMillis = start.getTimeInMillis();
		long endMillis = end.getTimeInMillis();
		long delta = endMillis - startMillis;
		if (delta < 0) {
			delta = startMillis - endMillis;
		}
		long days = delta / MILLISECONDS_IN_DAY;
		if (endMillis < startMillis) {
			days = -days;
		}
		return (int) days;

	}

	/**
	 * Absolute value of the difference between dates, using "YYYY-MM-DD"
	 * truncated pattern
	 * 
	 * @param start
	 *            start date
	 * @param end
	 *            end date
	 * @return Absolute value of the difference in days
	 */
	public static int absDateDifference(Calendar start, Calendar end) {

		return Math.abs(dateDifference(start, end));
	}

	/**
	 * Difference between dates, using "YYYY-MM-DD" truncated pattern
	 * 
	 * @param start
	 *            start date
	 * @param end
	 *            end date
	 * @return The difference in days, can be negative
	 */
	public static int dateDifference(Calendar start, Calendar end) {
		// Both ends are cut to local midnight, so the time of day never affects the result.
		start = getStartOfDay(start.getTimeInMillis());
		end = getStartOfDay(end.getTimeInMillis());

		// bring time zone offset in the equation
		long startMillis = start.getTimeInMillis()
				+ (long) TimeZone.getDefault().getOffset(start.getTimeInMillis());
		long endMillis = end.getTimeInMillis()
				+ TimeZone.getDefault().getOffset(end.getTimeInMillis());

		// After alignment the span is an exact multiple of a day, so the division is exact.
		long difference = (endMillis - startMillis) / MILLISECONDS_IN_DAY;
		return (int) difference;

	}

	/**
	 * Abs months between.
	 * This method will return absolute value of monthsBetween
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 * @return the int
	 */
	public static int absMonthsBetween(Calendar start, Calendar end) {

		return Math.abs(monthsBetween(start, end));
	}

	/**
	 * Months between.
	 * This method will return 1 when startdate is 2014-01-08 and enddate is 2014-02-08. 
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 * @return the int
	 */
	public static int monthsBetween(Calendar start, Calendar end) {

		// Uses only year and month fields, not the day: Jan 31 to Feb 1 gives 1, and Jan 1 to Jan
		// 31 gives 0.
		return (((end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12) + (end.get(Calendar.MONTH) - start
				.get(Calendar.MONTH)));

	}

	/**
	 * Months and days between.
	 * This method will return 6.01 if the difference is more than 6 months, 5.98 if it is less than 6 months
	 * and 6 otherwise.
	 * @param earlier
	 *            the earlier
	 * @param later
	 *            the later
	 * @return the float
	 */
	public static float monthsAndDaysBetween(Calendar earlier, Calendar later) {
		// The result is only compared against six months: dates a year apart still give 6.01.
		float convertedNumMonths = 6;
		int i = compareFor6MonthsApart(earlier, later);
		if (i < 0) {
			convertedNumMonths = 6.01f;
		} else if (i > 0) {
			convertedNumMonths = 5.98f;
		}

		return convertedNumMonths;
	}



	/**
	 * Compare for6 months apart.
	 * Compares the start of the earlier day plus 6 months with the start of the later day.
	 * @param earlier
	 *            the earlier
	 * @param later
	 *            the later
	 * @return the int
	 */
	public static int compareFor6MonthsApart(Calendar earlier, Calendar later) {
		// getStartOfDay returns copies, so the add below never changes the caller's calendars.
		earlier = getStartOfDay(earlier);
		later = getStartOfDay(later);

		// Adding months clamps to the month end: Aug 31 plus 6 months is the last day of February,
		// which compares equal to that date.
		earlier.add(Calendar.MONTH, 6);
		// forces the calendar to recompute its time
		earlier.getTimeInMillis();
		// Negative means later falls after earlier plus six months.
		return earlier.compareTo(later);
	}

	/**
	 * Abs years between.
	 * 
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 * @return the int
	 */
	public static int absYearsBetween(Calendar start, Calendar end) {

		return Math.abs(yearsBetween(start, end));
	}

	/**
	 * Years between.
	 * 
	 * @param start
	 *            the start
	 * @param end
	 *            the end
	 * @return the int
	 */
	public static int yearsBetween(Calendar start, Calendar end) {
		// The year count drops by one until the month and day of start are reached: 2000-05-10 to
		// 2014-05-09 gives 13.
		int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);

		if (start.get(Calendar.MONTH) > end.get(Calendar.MONTH)
				|| (start.get(Calendar.MONTH) == end.get(Calendar.MONTH) &&
				start.get(Calendar.DAY_OF_MONTH) > end.get(Calendar.DAY_OF_MONTH))) {
			years = years - 1;
		}

		return years;

	}

	/**
	 * Calculate age.
	 * 
	 * @param date
	 *            the date
	 * @return the int
	 */
	public static int calculateAge(Calendar date) {
		Calendar currentDay = createTodayCalendar();

		// A null date gives 0; the absolute value makes a future date count as a positive age.
		return date != null ? absYearsBetween(date, currentDay) : 0;

	}

	/**
	 * Gets the end of day.
	 * 
	 * @param dateTime
	 *            the date time
	 * @return the end of day Gets the end date of the given day like
	 *         2/2/2014 11:59:59.999 PM for given 2/2/2014 12:12:10 PM
	 */
	public static Calendar getEndOfDay(Calendar dateTime) {

		// Works on a default-zone copy, so the caller's calendar is untouched and the day boundary
		// is the default zone's.
		Calendar date = toDefaultTimeZone(dateTime);
		date.set(Calendar.HOUR_OF_DAY, 23);
		date.set(Calendar.MINUTE, 59);
		date.set(Calendar.SECOND, 59);
		date.set(Calendar.MILLISECOND, 999);
		// The set calls only mark fields; this read recomputes the time so later reads and add
		// calls see the normalized value.
		date.getTimeInMillis();
		return date;
	}

	/**
	 * Gets the end of the day before the given one.
	 *
	 * @param date
	 *            the date
	 * @return the end of day before
	 */
	public static Calendar getEndOfDayBefore(Calendar date) {

		Calendar cal = toDefaultTimeZone(date);
		// Stepping DAY_OF_YEAR back from Jan 1 moves into the previous year.
		cal.add(Calendar.DAY_OF_YEAR, -1);
		return getEndOfDay(cal);

	}

	/**
	 * Gets the start of day.
	 * 
	 * @param dateTime
	 *            the date time
	 * @return the start of day Gets the Start date of the given day like
	 *         2/2/2014 12:00:00 AM for given 2/2/2014 12:12:10 PM
	 */
	public static Calendar getStartOfDay(Calendar dateTime) {
		Calendar date = toDefaultTimeZone(dateTime);
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		date.getTimeInMillis();
		return date;
	}

    /**
     * Gets the start of the day after the given one.
     *
     * @param date
     *            the date
     * @return the start of day after
     */
     public static Calendar getStartOfDayAfter(Calendar date) {

       // The clone keeps the caller's calendar unchanged; the day is added in the caller's zone
       // before conversion to the default zone.
       Calendar newDate = (Calendar) date.clone();

        newDate.add(Calendar.DAY_OF_YEAR, 1);
        return getStartOfDay(newDate);

        }

	/**
	 * Gets the start of day.
	 * 
	 * @param dateTime
	 *            the date time
	 * @return the start of day
	 */
	public static Calendar getStartOfDay(long dateTime) {
		Calendar cal = fromMilliSecToCalendar(dateTime);
		return getStartOfDay(cal);
	}

	/**
	 * Gets the end of day before.
	 * 
	 * @param dateTime
	 *            the date time
	 * @return the end of day before
	 */
	public static Calendar getEndOfDayBefore(long dateTime) {
		Calendar cal = fromMilliSecToCalendar(dateTime);
		cal.add(Calendar.DAY_OF_YEAR, -1);
		return getEndOfDay(cal);
	}
	
	/**
	 * Format calendar as string.
	 * Formats calendar value to "yyyy-MM-ddThh:MM:ss.fffZ"
	 * 
	 * @param date
	 *            the date
	 * @return the string
	 */
	public static String formatCalendarAsString(Calendar date) {

		String dateString;

		// Z prints the zone as an RFC 822 offset such as -0500.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_PATTERN);
		if (date != null) {
			dateString = dateFormat.format(date.getTime());
		} else {
			dateString = null;
		}
		return dateString;
	}

	/**
	 * parseCalendarFromString.
	 * Parse a Calendar from a string in a format
	 * @param s
	 *            the date time string
	 * @return Calendar parsed from a string
	 */
	public static Calendar parseCalendarFromString(String s) {
		Calendar calendar;
		// Parse failure returns null, not an exception; the result is placed in a default-zone
		// calendar.
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_PATTERN, Locale.US);
		try {
			Date d = sdf.parse(s);
			calendar = createTodayCalendar();
			calendar.setTime(d);
		} catch (ParseException e) {
			calendar = null;
		}
		return calendar;
	}



	/**
	 * changeDateFormat.
	 * changes the dateformat
	 * @param date
	 *            the date
	 * @return the string
	 */
	public static String changeDateFormat(String date) {
		// With yy, a two-digit year is placed within 80 years before and 20 after the time the
		// format is created: "03/15/90" becomes 1990-03-15.
		SimpleDateFormat formatLB = new SimpleDateFormat(LB_PATTERN, Locale.US);
		SimpleDateFormat formatSQL = new SimpleDateFormat(SQL_PATTERN);
		String postgresSQLformat;
		try {
			Date bdate = formatLB.parse(date);
			postgresSQLformat = formatSQL.format(bdate);
		} catch (ParseException e) {
			postgresSQLformat = null;
			e.printStackTrace();
		}
		return postgresSQLformat;
	}

	/**
	 * getYesterdaysDate .
	 * returns the yesterday's date
	 * @return String
	 */
	public static String getYesterdaysDate(){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Uses the default zone and locale; the result is yyyy-MM-dd of the day before now.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return df.format(cal.getTime());
	}
	
	/**
	 * Format calendar as string.
	 * 
	 * @param date
	 *            the date
	 * @return the string
	 */
	public static String formatCalendarAsString(Calendar date, String pattern) {

		String dateString;

		if (date != null) {
			// The pattern is read only for a non-null date, so a bad pattern throws only then.
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			dateString = dateFormat.format(date.getTime());
		} else {
			dateString = null;
		}
		return dateString;
	}

	public static String printTimeNow() {
		return formatCalendarAsString(createTodayCalendar());

	}

	public static long getStartOfTodayInMilliSec() {
		return getStartOfDay(CalendarUtil.createTodayCalendar()).getTimeInMillis();
	}

	public static long getEndOfTodayInMilliSec() {
		return getEndOfDay(CalendarUtil.createTodayCalendar()).getTimeInMillis();
	}

	public static Calendar getStartOfToday() {
		return getStartOfDay(CalendarUtil.createTodayCalendar());

	}

	/**
	 * Calculate number of weeks for the plan  .
	 * 
	 * @param startDate
	 *            the start date
	 * @param currentDate
	 *            the current date
	 * @param numberOfPlans
	 *            the number of plans
	 * @return the int
	 */
	public static int getNoOfWeeks(Calendar startDate, Calendar currentDate, int numberOfPlans) {
		// numberOfPlans must be positive, since zero throws ArithmeticException. The integer
		// division already floors, so diff 10 with 7 gives 1 + 1 = 2.
		int diff = absDateDifference(startDate, currentDate);
		// add last partial week
		return (int) (Math.floor(diff/numberOfPlans) + 1);
	}

	/**
	 * Calculate day of week for a given date  .
	 * 
	 * @param startDate
	 *            the start date
	 * @param currentDate
	 *            the current date
	 * @param numberOfPlans
	 *            the number of plans
	 * @return the int
	 */
	public static int getDayOfWeek(Calendar startDate, Calendar currentDate, int numberOfPlans) {
		int diff = absDateDifference(startDate, currentDate);
		// Example: diff 10 with 7 gives 4. A non-positive count returns 0.
		return numberOfPlans > 0 ? (diff % numberOfPlans) + 1 : 0;
	}

	/**
	 * dupilicateCalendar.
	 * 
	 * @param incalendar
	 *            the incalendar
	 * @return the calendar
	 */
	public static Calendar duplicateCalendar(Calendar incalendar) {
		// The copy holds the same instant, moved to the default zone.
		Calendar calendar = createTodayCalendar();
		calendar.setTime(incalendar.getTime());
		return calendar;
	}
}
