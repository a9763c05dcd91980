package tv.huan.epg.dao.live.impl.response;

/**
 * 返回码，0 为成功. Gson bean: each field name is its JSON key.
 */
public class Error {
	private int code;
	private String info;

	@Override
	public String toString() {
		return "Error [code=" + code + ", info=" + info + "]";
	}
	public int getCode() {
		return code;
	}
}
