package tv.huan.epg.dao.live.impl.response;

import java.util.Arrays;

/**
 * 省份与其城市. Gson bean: each field name is its JSON key.
 */
public class Province {
	private String code;
	private String name;
	private String[] city;

	@Override
	public String toString() {
		return "Province [code=" + code + ", name=" + name + ", city=" + Arrays.toString(city) + "]";
	}
}
