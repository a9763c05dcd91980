/*
 * Stand-in for the JPush push SDK (a push service; not rebuilt). It keeps what the program hands
 * it: whether it was initialised and the device alias. The push messages themselves arrive as
 * broadcasts; the start command sends them as the push service would.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	/** Extra keys of a custom push message broadcast. */
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_EXTRA = "extra";

	/** What the program set: read by the tests. */
	public static boolean initialised;
	public static String alias;
	public static Set<String> tags;

	public static void init(Context context) {
		initialised = true;
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
	}
}
