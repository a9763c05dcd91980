package tv.huan.epg.live.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the EPG: date-times as "yyyy-MM-dd HH:mm:ss" (format 1) or "yyyy-MM-dd HH:mm"
 * (format 2, the programs' times), days as "yyyy-MM-dd". Unparsable text gives null (or 0).
 */
public class DateUtils {
	public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TIME2 = "yyyy-MM-dd HH:mm";
	public static final String DATE = "yyyy-MM-dd";

	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	public static SimpleDateFormat getDateTimeFormat() {
		return format(DATE_TIME);
	}

	public static SimpleDateFormat getDateTimeFormat2() {
		return format(DATE_TIME2);
	}

	private static Date parse(String pattern, String text) {
		if (text == null) {
			return null;
		}
		try {
			return format(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static Date parseDateTime(String text) {
		return parse(DATE_TIME, text);
	}

	public static Date parseDateTime2(String text) {
		return parse(DATE_TIME2, text);
	}

	public static String formatDate(Date date) {
		return format(DATE).format(date);
	}

	public static String formatDateTime(Date date) {
		return format(DATE_TIME).format(date);
	}

	/** The time of day, "HH:mm". */
	public static String formatDateR(Date date) {
		return format("HH:mm").format(date);
	}

	public static Date nowDate() {
		return new Date();
	}

	/** Today, "yyyy-MM-dd". */
	public static String getNowDate() {
		return formatDate(new Date());
	}

	/** A time of day ("HH:mm") put on today's date: "yyyy-MM-dd HH:mm". */
	public static String getTodayDateTime(String time) {
		return getNowDate() + " " + time;
	}

	public static Date addDay(Date date, int days) {
		return addTime(date, 0, 0, days, 0, 0, 0);
	}

	public static Date addDate(Date date, int years, int months, int days) {
		return addTime(date, years, months, days, 0, 0, 0);
	}

	public static Date addTime(Date date, int years, int months, int days, int hours, int minutes, int seconds) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		c.add(Calendar.HOUR_OF_DAY, hours);
		c.add(Calendar.MINUTE, minutes);
		c.add(Calendar.SECOND, seconds);
		return c.getTime();
	}

	/** The day days from today as month and day, e.g. "12月17日". */
	public static String getTimeForMothAndDay(int days) {
		return format("MM月dd日").format(addDay(new Date(), days));
	}

	/** Seconds since the epoch of a format-1 date-time; 0 when unparsable. */
	public static long getTimestamp(String text) {
		Date date = parseDateTime(text);
		return date == null ? 0 : date.getTime() / 1000;
	}

	/** Milliseconds since the epoch of a date-time in format 1 or 2; 0 when unparsable. */
	public static long getTimeInMillis(String text) {
		Date date = parseDateTime(text);
		if (date == null) {
			date = parseDateTime2(text);
		}
		return date == null ? 0 : date.getTime();
	}

	/** A duration in milliseconds, as its callers measure them, as "HH:mm:ss". */
	public static String ShowTime(int millis) {
		int seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
