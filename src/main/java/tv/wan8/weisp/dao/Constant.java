package tv.wan8.weisp.dao;

import android.os.Build;

/**
 * 微视频接口的常量。
 */
public class Constant {

	/**
	 * User-Agent sent with every request to the micro-video server: the app and the device.
	 */
	public static String getUserAgent() {
		return "weisp/1.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}
}
