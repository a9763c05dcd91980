package tv.huan.epg.dao.live.impl.response;

import java.util.Arrays;

/**
 * 闪屏内容. Gson bean: each field name is its JSON key.
 */
public class LauncherBean {
	private String title;
	private String date;
	private String tab;
	private String img;
	private LItemBean[] items;

	@Override
	public String toString() {
		return "LauncherBean [title=" + title + ", date=" + date + ", tab=" + tab + ", img=" + img + ", items=" + Arrays.toString(items) + "]";
	}
	public String getTab() {
		return tab;
	}
	public LItemBean[] getItems() {
		return items;
	}
}
