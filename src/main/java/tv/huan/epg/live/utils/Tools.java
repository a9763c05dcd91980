package tv.huan.epg.live.utils;

import java.util.Date;

/**
 * Small helpers of the live screens: channel name matching, click throttling and program times.
 */
public class Tools {
	private static final long FAST_CLICK_TIME = 500;
	private static long lastClickTime;

	/**
	 * 全角转半角, e.g. "ＣＣＴＶ－１" becomes "CCTV-1"; null stays null.
	 */
	public static String fullCharTOHaltChar(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * True when the previous call was less than 500 ms ago.
	 */
	public static synchronized boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < FAST_CLICK_TIME;
		lastClickTime = now;
		return fast;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" to a date; null when it does not parse.
	 */
	public static Date getDateByString(String time) {
		return DateUtils.parseDateTime(time);
	}

	/**
	 * How far now is into a program, 0..100. Times are "yyyy-MM-dd HH:mm[:ss]" or today's "HH:mm[:ss]".
	 */
	public static int getCurrentProgress(String startTime, String endTime) {
		Date start = toDate(startTime);
		Date end = toDate(endTime);
		if (start == null || end == null || !end.after(start)) {
			return 0;
		}
		long progress = (System.currentTimeMillis() - start.getTime()) * 100 / (end.getTime() - start.getTime());
		return (int) Math.max(0, Math.min(100, progress));
	}

	private static Date toDate(String time) {
		if (time == null) {
			return null;
		}
		time = time.trim();
		if (time.indexOf(' ') < 0) {
			time = DateUtils.getTodayDateTime(time);
		}
		return getDateByString(time.length() == 16 ? time + ":00" : time);
	}
}
