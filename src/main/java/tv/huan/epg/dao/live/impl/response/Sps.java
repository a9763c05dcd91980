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
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
}
