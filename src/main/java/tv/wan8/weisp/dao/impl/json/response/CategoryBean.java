/*
 * Read-only holder for one channel entry. Gson sets the fields by name, and each getter returns
 * its field, or null when the key was absent.
 */
package tv.wan8.weisp.dao.impl.json.response;

/**
 * 频道栏目：get_channels 返回数组的一项（Gson 按字段名映射）。
 */
public class CategoryBean {
	private String id;
	private String name;
	private String icon;
	private String logo;
	private String style;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getLogo() {
		return logo;
	}

	public String getStyle() {
		return style;
	}
}
