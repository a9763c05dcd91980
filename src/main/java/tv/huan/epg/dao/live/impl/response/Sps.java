package tv.huan.epg.dao.live.impl.response;

/**
 * 运营商. Gson bean: each field name is its JSON key.
 */
public class Sps {
	private String code;
	private String name;
	private String province;
	private String city;

	@Override
	public String toString() {
		return "Sps [code=" + code + ", name=" + name + ", province=" + province + ", city=" + city + "]";
	}
	public String getCode() {
		return code;
	}
}
