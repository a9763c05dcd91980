package tv.wan8.weisp.tools;

import java.util.Date;

import tv.huan.epg.live.utils.DateUtils;

/**
 * 日期格式化与解析（由 DateUtils 完成）。
 */
public class DateUtil {

	public static String formatDateTime(Date date) {
		return DateUtils.formatDateTime(date);
	}

	public static String formatDate(Date date) {
		return DateUtils.formatDate(date);
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss"; 0 when the text does not parse.
	 */
	public static long getTimeInMillis(String dateTime) {
		Date date = DateUtils.parseDateTime(dateTime);
		return date == null ? 0 : date.getTime();
	}
}
