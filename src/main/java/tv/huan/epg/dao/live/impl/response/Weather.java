/*
 * Carries a weather reply as Gson parses it: success, region, cid, city and the forecast days. A
 * key absent from the reply leaves forecast and city null.
 */
package tv.huan.epg.dao.live.impl.response;

import java.util.Arrays;

/**
 * 天气. Gson bean: each field name is its JSON key.
 */
public class Weather {
	private boolean success;
	private String region;
	private String cid;
	private String city;
	private Forecast[] forecast;

	@Override
	public String toString() {
		return "Weather [success=" + success + ", region=" + region + ", cid=" + cid + ", city=" + city + ", forecast=" + Arrays.toString(forecast) + "]";
	}
	public boolean isSuccess() {
		return success;
	}
	public String getCity() {
		return city;
	}
	public Forecast[] getForecast() {
		return forecast;
	}
}
