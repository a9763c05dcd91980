package tv.huan.epg.dao.live.impl.response;

/**
 * 第三方应用. Gson bean: each field name is its JSON key.
 */
public class App {
	private String id;
	private String name;
	private String packageName;
	private String icon;
	private String url;
	private String version;

	@Override
	public String toString() {
		return "App [id=" + id + ", name=" + name + ", packageName=" + packageName + ", icon=" + icon + ", url=" + url + ", version=" + version + "]";
	}
}
