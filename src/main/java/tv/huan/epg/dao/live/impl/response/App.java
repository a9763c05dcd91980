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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
