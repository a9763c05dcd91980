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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTab() {
		return tab;
	}
	public void setTab(String tab) {
		this.tab = tab;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public LItemBean[] getItems() {
		return items;
	}
	public void setItems(LItemBean[] items) {
		this.items = items;
	}
}
