package tv.huan.epg.dao.live.impl.response;

/**
 * 剧照. Gson bean: each field name is its JSON key.
 */
public class Screen {
	private String url;

	@Override
	public String toString() {
		return "Screen [url=" + url + "]";
	}
	public String getUrl() {
		return url;
	}
}
