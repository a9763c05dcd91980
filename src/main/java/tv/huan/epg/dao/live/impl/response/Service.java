package tv.huan.epg.dao.live.impl.response;

import java.util.Arrays;

/**
 * 服务（直播、回看地址）. Gson bean: each field name is its JSON key.
 */
public class Service {
	private String code;
	private String name;
	private String logo;
	private String location;
	private String[] tags;
	private int logicNumber;

	@Override
	public String toString() {
		return "Service [code=" + code + ", name=" + name + ", logo=" + logo + ", location=" + location + ", tags=" + Arrays.toString(tags) + ", logicNumber=" + logicNumber + "]";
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
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String[] getTags() {
		return tags;
	}
	public void setTags(String[] tags) {
		this.tags = tags;
	}
	public int getlogicNumber() {
		return logicNumber;
	}
	public void setLogicNumber(int logicNumber) {
		this.logicNumber = logicNumber;
	}
}
