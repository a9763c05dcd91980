/*
 * Holds one service as Gson reads it. The getters give its fields back unchanged, and toString
 * prints the tags with Arrays.toString.
 */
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
	/**
	 * This is an int, so a reply without the key leaves it 0.
	 */
	private int logicNumber;

	@Override
	public String toString() {
		return "Service [code=" + code + ", name=" + name + ", logo=" + logo + ", location=" + location + ", tags=" + Arrays.toString(tags) + ", logicNumber=" + logicNumber + "]";
	}
	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public String getLogo() {
		return logo;
	}
	public String getLocation() {
		return location;
	}
	/**
	 * Returns the array field itself, so a caller that changes it changes this object.
	 */
	public String[] getTags() {
		return tags;
	}
	public int getlogicNumber() {
		return logicNumber;
	}
}
