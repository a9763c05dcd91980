/*
 * Read-only Gson record of a programme on air, with its channel identity, start and end times as
 * strings exactly as the server sends them, and arrays of posters and screens.
 */
package tv.huan.epg.dao.live.impl.response;

import java.util.Arrays;

/**
 * 媒体（正在播出的节目）. Gson bean: each field name is its JSON key.
 */
public class Media {
	private String id;
	private String title;
	private String channel_code;
	private String channel_name;
	private String channel_logourl;
	private String start_time;
	private String end_time;
	private String tag;
	/**
	 * Null, not empty, when the reply leaves out the key; the getters return the array itself, so
	 * a caller's changes show in this object.
	 */
	private Poster[] posters;
	private Screen[] screens;

	@Override
	public String toString() {
		// Arrays.toString prints a null array as null and otherwise each element's own toString.
		return "Media [id=" + id + ", title=" + title + ", channel_code=" + channel_code + ", channel_name=" + channel_name + ", channel_logourl=" + channel_logourl + ", start_time=" + start_time + ", end_time=" + end_time + ", tag=" + tag + ", posters=" + Arrays.toString(posters) + ", screens=" + Arrays.toString(screens) + "]";
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getChannel_code() {
		return channel_code;
	}
	public String getChannel_name() {
		return channel_name;
	}
	public String getChannel_logourl() {
		return channel_logourl;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getTag() {
		return tag;
	}
	public Poster[] getPosters() {
		return posters;
	}
	public Screen[] getScreens() {
		return screens;
	}
}
