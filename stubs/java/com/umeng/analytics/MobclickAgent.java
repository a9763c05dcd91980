/*
 * Stand-in for the Umeng analytics SDK (an analytics service; not rebuilt). It records each event
 * and page the program reports, in order, in EVENTS ("event name", "event name value",
 * "event name {k=v}", "duration name value ms", "page start name"...), and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	public static final List<String> EVENTS = new ArrayList<String>();

	private static synchronized void record(String line) {
		EVENTS.add(line);
	}

	public static void onEvent(Context context, String id) {
		record("event " + id);
	}

	public static void onEvent(Context context, String id, String value) {
		record("event " + id + " " + value);
	}

	public static void onEvent(Context context, String id, Map<String, String> attributes) {
		record("event " + id + " " + attributes);
	}

	public static void onEventDuration(Context context, String id, String value, long duration) {
		record("duration " + id + " " + value + " " + duration);
	}

	public static void onPageStart(String page) {
		record("page start " + page);
	}

	public static void onPageEnd(String page) {
		record("page end " + page);
	}

	public static void onResume(Context context) {
		record("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		record("pause " + context.getClass().getSimpleName());
	}

	public static void onError(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
