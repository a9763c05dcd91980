/*
 * Builds the live channel list from a service list taken from a cached file, else from an EPGAPI
 * lookup by key and cache path, else from a bundled asset. startLoad resets all shared maps and
 * turns each service with a usable code into a Channel and a ChannelLive. It sorts each one into
 * one of three tag groups, then loads a second list of replay services limited to codes already
 * loaded. selectChannel broadcasts the stored live URL and selectLookBack starts a player activity
 * with a time-shifted URL; both rely on maps filled by startLoad.
 */
package tv.huan.epg.live.dao;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import com.nostra13.universalimageloader.utils.IoUtils;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.Service;
import tv.huan.epg.live.App;
import tv.huan.epg.live.db.EPGAPI;
import tv.huan.epg.live.utils.Log;

public class HtvChannelLocal extends ChannelManagerInterface {
	String tag = "HtvChannelLocal";
	/**
	 * Maps "cctv", "tv" and "other" to the three group vectors; filled only at the end of
	 * startLoad, so getLocalChannelByType returns null before the first load and after destory.
	 */
	private HashMap<String, List<Channel>> channelTypeHashMap = new HashMap<String, List<Channel>>();
	private Vector<Channel> cctvChannels = new Vector<Channel>();
	private Vector<Channel> tvChannels = new Vector<Channel>();
	private Vector<Channel> othertvChannels = new Vector<Channel>();
	/**
	 * Replay services whose code also exists among the loaded live channels; rebuilt on each
	 * startLoad.
	 */
	private List<Service> back_seelist = new ArrayList<Service>();
	@Override
	public void destory() {
		// Inherited state is cleared first, then the groups; the type map is emptied too, so
		// lookups by type return null afterwards.
		super.destory();
		cctvChannels.clear();
		tvChannels.clear();
		othertvChannels.clear();
		channelTypeHashMap.clear();
	}

	/**
	 * 0  央视  1  卫视  2  其他；无标签返回 -1，标签均不匹配返回 -2
	 * @param tags
	 * @return
	 */
	private int isChannelType(String[] tags) {
		// -2 stays when tags exist but none is recognized; a null or empty array gives -1 instead.
		int type = -2;
		if (tags != null && tags.length != 0) {
			// The first recognized tag decides the type, so tags {"hd", "tv", "cctv"} give 1, not
			// 0.
			for (int j = 0; j < tags.length; j++) {
				if ("cctv".equals(tags[j])) {
					type = 0;
					break;
				} else if ("tv".equals(tags[j])) {
					type = 1;
					break;
				} else if ("other".equals(tags[j])) {
					type = 2;
					break;
				}
			}
		} else {
			type = -1;
		}
		return type;
	}
	
public List<Channel>getLocalChannelByType(String type){
	// Hands back the same vector object that startLoad fills, so the caller sees later reloads of
	// that group.
	return channelTypeHashMap.get(type);
}


	/**
	 * Every map and list is cleared before reading, so a failed load leaves the manager empty
	 * rather than holding the previous channels; returns true only if at least one service had a
	 * usable code and a recognized tag.
	 */
	public boolean startLoad(List<Channel> channels) {
		this.filterChannels.clear();
		this.channelCodeMap.clear();
		this.channelNoMap.clear();
		cctvChannels.clear();
		tvChannels.clear();
		othertvChannels.clear();
		channelTypeHashMap.clear();
		back_seelist.clear();
		back_seechannelCodeMap.clear();
		List<Service> services = getLoacalChannels();
		
		if(services == null || services.isEmpty() ){
			Log.e(tag, "in services channels is null");
			return false;
		}
		if (!services.isEmpty()) {
			for (int i = 0; i < services.size(); i++) {
				Service service = services.get(i);
				String code = service.getCode();
				// Codes that are null, empty or the literal text "null" are skipped, so such
				// services reach no map.
				if (code != null && !"".equals(code) && !"null".equals(code)) {
					// Appends the device MAC and its code as extra parameters: location "L"
					// becomes "L&mac=<mac>&mac_code=<code>", and this one URL serves as both the
					// channel location and the ChannelLive URL.
					String location = service.getLocation()+"&mac="+App.getMac()+"&mac_code="+App.getMacCode();
					Channel channel = new Channel();
					channel.setCode(code);
					channel.setName(service.getName());//主要显示
					channel.setLogo(service.getLogo());
					channel.setLocation(location);//主要播放
					
					ChannelLive channelLive = new ChannelLive();
					channelLive.setName(channel.getName());
					channelLive.setUrl(location);
					channelLive.setChannel(channel);
					channelLive.setNum(service.getlogicNumber());

					
					// Types -1 and -2 fall to default, whose continue skips the three inherited
					// collections, so untagged services can be neither played nor found by code or
					// number.
					int type = isChannelType(service.getTags());
					switch (type) {
					case 0:
						channel.setType("cctv");
						cctvChannels.add(channelLive.getChannel());
						break;
					case 1:
						channel.setType("tv");
						tvChannels.add(channelLive.getChannel());
						break;
					case 2:
						channel.setType("other");
						othertvChannels.add(channelLive.getChannel());
						break;
					default:
						// 未分类的频道不加入
						continue;
					}
					this.filterChannels.add(channelLive);
					this.channelCodeMap.put(code, channelLive);
					// A later service with the same logic number replaces the earlier entry here,
					// while both stay in filterChannels.
					this.channelNoMap.put(service.getlogicNumber(), channelLive);
				}
			}
		}
		// Registered after the loop; the vectors are the same objects kept across loads, only
		// cleared and refilled.
		channelTypeHashMap.put("cctv", cctvChannels);
		channelTypeHashMap.put("tv", tvChannels);
		channelTypeHashMap.put("other", othertvChannels);

		// Must run after channelCodeMap is filled, because replay services are kept only for codes
		// loaded above.
		back_seelist = getStreamoceanLoacalChannels();
		return this.filterChannels.size() > 0;
	}
	private List<Service> getLoacalChannels(){
		List<Service> list = null;
		String fileName = "serviceChannels.txt";
		// The path is a plain concatenation of cache path and file name, so the cache path must
		// end with a separator for the file to lie inside it.
		String filePath = ChannelManager.getInstance().getCachePath();
		boolean loadNet =ChannelManager.getInstance().haveCacheFileByName(fileName);
		Log.e(tag, "---------serviceChannels.txt---------- loadNet="+loadNet);
		if(loadNet){
			list = EPGAPI.getInstance().getLocalServicesLists(App.getContext(), true, filePath, fileName);
		}else{
			String path = filePath+fileName;
			Log.e(tag, "------------------------------------------------------------- path="+path);
			list = EPGAPI.getInstance().getServicesLists("streamocean", true, path);
		}
		// Falls back to the bundled asset when both lookups give null; lines are joined without
		// newlines, and after an IOException null text goes to the parser.
		if(list == null){
			String mesString = null;
			BufferedReader br = null;
			try {
				InputStream is = App.getContext().getAssets().open("streamocean.json");
				InputStreamReader is2 = new InputStreamReader(is);
				br = new BufferedReader(is2);
				String result = "";
				StringBuffer sb = new StringBuffer();
				while ((result = br.readLine()) != null) {
					sb.append(result);
				}
				mesString = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeSilently(br);
			}
			list = EPGAPI.getInstance().getLocalServicesLists(mesString);
		}
		return list;
	}
	
	
	/**
	 * Same three-step fallback as getLoacalChannels, but for the replay list file and its asset.
	 */
	private List<Service> getStreamoceanLoacalChannels(){
		List<Service> list = null;
		String fileName = "serviceChannels_cpg.txt";
		String filePath = ChannelManager.getInstance().getCachePath();
		boolean loadNet =ChannelManager.getInstance().haveCacheFileByName(fileName);
		Log.e(tag, "---------serviceChannels_cpg.txt---------- loadNet="+loadNet);
		if(loadNet){
			list = EPGAPI.getInstance().getLocalServicesLists(App.getContext(), true, filePath, fileName);
		}else{
			String path = filePath+fileName;
			Log.e(tag, "------------------------------------------------------------- path="+path);
			list = EPGAPI.getInstance().getServicesLists("streamocean_cpg", true, path);
		}
		if(list == null){
			String mesString = null;
			BufferedReader br = null;
			try {
				InputStream is = App.getContext().getAssets().open("streamocean_cpg.json");
				InputStreamReader is2 = new InputStreamReader(is);
				br = new BufferedReader(is2);
				String result = "";
				StringBuffer sb = new StringBuffer();
				while ((result = br.readLine()) != null) {
					sb.append(result);
				}
				mesString = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeSilently(br);
			}
			list = EPGAPI.getInstance().getLocalServicesLists(mesString);
		}
		// Matches are appended to back_seelist, which startLoad cleared, and that same list is
		// returned and reassigned there; each stored URL gets the same mac parameters as live
		// URLs.
		if (list != null) {
			for(int i=0;i<list.size();i++){
				String code = list.get(i).getCode();
				boolean iscontain = channelCodeMap.containsKey(code);
				if(iscontain){
					back_seelist.add(list.get(i));
					Service service = list.get(i);
					String serviceUrl = service.getLocation()+"&mac="+App.getMac()+"&mac_code="+App.getMacCode();
					back_seechannelCodeMap.put(code, serviceUrl);
					
				}
			}
		}
		return back_seelist;
	}

	/**
	 * Returns null and only logs when the code was not loaded; on a hit it sets playIndex to the
	 * channel's position and sends a broadcast with the stored URL as "channel_url", leaving
	 * playback to whatever handles that broadcast.
	 */
	public Channel selectChannel(String channelCode) {
		Channel channel = null;
		if (channelCodeMap.containsKey(channelCode)) {
			ChannelLive cLive =  channelCodeMap.get(channelCode);
			channel = cLive.getChannel();
			playIndex = filterChannels.indexOf(cLive);
			String code = "";
			if(channel != null){
				code = channel.getCode();
			}
			//正常播放
			String url = cLive.getUrl();
			Intent intent = new Intent("tv.wan8.weisp.change_channel");
			intent.putExtra("channel_url", url);
			App.getContext().sendBroadcast(intent);
		} else {
			Log.e(tag, "in slelectChannel channelCode is null");
		}
		return channel;
	}
	public Channel selectLookBack(String channelCode ,String start_time ,String end_time ,String programname) {
		Channel channel = null;
		if (back_seechannelCodeMap.containsKey(channelCode)) {
			String serviceurl = back_seechannelCodeMap.get(channelCode);
			// Start "S" and end "E" give serviceurl + "&shifttime=S&shiftend=E"; the unshifted URL
			// travels separately as SERVICE_URL.
			String url = serviceurl + "&shifttime="+start_time + "&shiftend=" +end_time;
			Log.e("------------url----------", url+"");
			Intent intent = new Intent("tv.huan.epg.live.ui.HuanPlayerBase");
			intent.putExtra("channel_url", url);
			intent.putExtra("backsee_program", programname);
			intent.putExtra("start_time", start_time);
			intent.putExtra("end_time", end_time);
			intent.putExtra("SERVICE_URL", serviceurl);
			// Required because the activity is started from the application context rather than
			// from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			App.getContext().startActivity(intent);
		} else {
			Log.e(tag, "in slelectChannel channelCode is null");
		}
		return channel;
		
	}

	@Override
	public TVStatus getTVStatus() {
		return TVStatus.QLX_LIVE;
	}

}
