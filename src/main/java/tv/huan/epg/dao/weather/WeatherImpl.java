/*
 * Implements the weather data access over HTTP. IP lookups fetch XML from the IP service and parse
 * it with WeatherHandler into IPAddr records. Weather requests fetch JSON and parse it with Gson
 * into Weather, and can hand the raw response to a background thread for later reading through
 * getLocalWeather. Failures are caught and reported as null results.
 */
package tv.huan.epg.dao.weather;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import tv.huan.epg.dao.live.factory.DataBeanFactory;
import tv.huan.epg.dao.live.impl.response.IPAddr;
import tv.huan.epg.dao.live.impl.response.Weather;
import tv.huan.epg.dao.weather.handler.WeatherHandler;
import tv.huan.epg.net.HttpConn;
import tv.huan.epg.tools.FileUtils;

public class WeatherImpl extends XmlBaseImpl implements WeatherDao{

	String tag = "weatherImpl";
	
	@Override
	public List<IPAddr> getIpAddrs(int mode, String[] ips) {
		List<IPAddr> ipAddrs = null;
		// With ips {"a","b"} the loop yields "...&ip=a;b;" and the substring drops the last
		// semicolon; an empty or null array leaves the query ending in "ip=".
		String url = ADD_URL + "?mode=" + mode + "&ip=";
		
		if(ips != null && ips.length >0){
			for(int i =0;i<ips.length;i++){
				url += ips[i] + ";";
			}
			url = url.substring(0, url.length() -1);
		}
		Log.e(tag, "url=" + url);
		try {
			HttpConn httpConn = new HttpConn();
			String content = httpConn.getContent(url);
			
			WeatherHandler baseImpl = new WeatherHandler();
			Object object = parseXml(baseImpl, content);
			
			Log.e(tag, "weather=" + object);
			// Unchecked cast that relies on WeatherHandler's data being the List it collects; a
			// parse or network exception leaves the result null.
			ipAddrs = (List<IPAddr>) object;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ipAddrs;
	}

	@Override
	public Weather getWeather(String appScene, String scene, String cid,
			String saveLocalPath) {
		String url = WEATHER_URL;
		// Only scene gives "?region=S", only cid gives "?cid=C", and both give "?region=S&cid=C".
		if(scene != null){
			url += "?region=" + scene;
		}
		if(cid != null){
			url += (scene != null ? "&cid=" : "?cid=") + cid;
		}
		HttpConn httpConn = new HttpConn();
		// The same appScene-prefixed id is sent as both the device id and the token.
		String uuid = appScene + "_" + DataBeanFactory.getUUID();
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("devModel", appScene);
		header.put("devid", uuid);
		header.put("devtoken", uuid);
		Weather date = null;
		try {
			String content = httpConn.getContent(url,header);
			Log.e(tag, "--weather content=" + content);
			date = getDate(content);
			// Only a successful parse is passed on for saving; a null parse result throws here,
			// and the catch returns null.
			if(saveLocalPath != null && date.isSuccess()){
				new Thread(new XmlBaseImpl.RunSave(content, saveLocalPath)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	
	}

	private Weather getDate(String content) {
		Weather weather  = null;
		try {
			Type typePrograms = new TypeToken<Weather>() {
			}.getType();
			Gson gson = new Gson();
			weather = gson.fromJson(content, typePrograms);
			
			return weather;
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Log.e(tag, "IllegalStateException :" );
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Weather getLocalWeather(String savePath) {
		Weather weather = null;
		StringBuffer response = FileUtils.readFile(savePath);
		if(response != null){
			weather = getDate(response.toString());
		}
		return weather;
	}

	}
