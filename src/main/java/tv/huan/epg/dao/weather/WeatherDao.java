package tv.huan.epg.dao.weather;

import java.util.List;

import tv.huan.epg.dao.live.impl.response.IPAddr;
import tv.huan.epg.dao.live.impl.response.Weather;

/**
 * Weather and IP-address lookups. getLocalWeather reads back the file that getWeather writes to
 * saveLocalPath after a successful response.
 */
public interface WeatherDao {
	/** weather api */
	String WEATHER_URL = "http://weather.example/weatherservice/getWeather.do";
	/** IP address query */
	String ADD_URL = "http://ipservice.example/ipservice/service.do";
	/**
	 * Get IP address info for the given ips
	 */
	List<IPAddr> getIpAddrs(int mode, String[] ips);

	 /**
     * Request weather data
     *
     * @param appScene
     *            app name, sent as device model in the headers
     * @param scene
     *            region
     * @param cid
     *            city id
     * @param saveLocalPath
     *            path the response is saved to, or null
     */
	Weather getWeather(String appScene, String scene, String cid, String saveLocalPath);

	/** load locally saved weather data */
	Weather getLocalWeather(String savePath);
	
}
