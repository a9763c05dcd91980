package tv.huan.epg.dao.live.impl.response;

/**
 * 海报. Gson bean: each field name is its JSON key.
 */
public class Poster {
	private String type;
	private String url;

	@Override
	public String toString() {
		return "Poster [type=" + type + ", url=" + url + "]";
	}
	public String getUrl() {
		return url;
	}
}
