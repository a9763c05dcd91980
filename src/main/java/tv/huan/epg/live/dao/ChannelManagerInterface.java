/*
 * Base class for channel sources. Subclasses fill filterChannels and the lookup maps in startLoad,
 * while this class answers lookups by code or number and moves a play cursor through the ordered
 * list. It asks the subclass's selectChannel(String) to tune each chosen channel. Navigation wraps
 * at both ends, and destory empties and drops the shared collections.
 */
package tv.huan.epg.live.dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.live.utils.Log;

public abstract class ChannelManagerInterface {
	String tag = "ChannelManagerInterface";

	public enum TVStatus {
		UNKNOW, QLX_LIVE, LIAN_TONG_STB, DTV_LIVE,MANGO_LIVE, STB_SOURCE_LIVE
	};

	public Date getNowDate() {
		Date nowDate = new Date();
		return nowDate;
	}

	public boolean isContentChannelByChannelCode(String channelCode) {
		return channelCodeMap.containsKey(channelCode);
	}
	public boolean isBackSeeUrlByChannelCode(String channelCode) {
		return back_seechannelCodeMap.containsKey(channelCode);
	}
	/**
	 * Returns -1 for an unknown code.
	 */
	public int getChannelNoByChannelCode(String channelCode) {
		return channelCodeMap.containsKey(channelCode) ? channelCodeMap.get(
				channelCode).getNum() : -1;
	}

	public abstract TVStatus getTVStatus();

	/**
	 * Loaded channels in play order; playIndex indexes into this list.
	 */
	List<ChannelLive> filterChannels = new ArrayList<ChannelLive>();
	HashMap<String, ChannelLive> channelCodeMap = new HashMap<String, ChannelLive>();
	/**
	 * Only membership matters here: a code present in this map has a look-back URL.
	 */
	HashMap<String, String> back_seechannelCodeMap = new HashMap<String, String>();
	/**
	 * Keyed by channel number for selectChannel(int); subclasses decide whether to fill it.
	 */
	HashMap<Integer, ChannelLive> channelNoMap = new HashMap<Integer, ChannelLive>();
	int playIndex = 0;

	/**
	 * Leaves the collections null, so the lookup methods here must not be called afterwards.
	 */
	public void destory() {
		if (filterChannels != null) {
			filterChannels.clear();
		}
		filterChannels = null;
		if (channelCodeMap != null) {
			channelCodeMap.clear();
		}
		channelCodeMap = null;
		if (channelNoMap != null) {
			channelNoMap.clear();
		}
		channelNoMap = null;
	}

	public abstract boolean startLoad(List<Channel> channels);

	public Channel getPlaying(){
		if(filterChannels == null || filterChannels.isEmpty())
		return null;

		if(playIndex >= 0 && playIndex < filterChannels.size()) {
		     return filterChannels.get(playIndex).getChannel();
		}

		return null;

	}

	public Channel getChannelByChannelCode(String channelCode) {
		return channelCodeMap.containsKey(channelCode) ? channelCodeMap.get(
				channelCode).getChannel() : null;
	}

	/**
	 * Advances playIndex and wraps past the end: with three channels and playIndex 2, it becomes 3
	 * and resets to 0. The channel from the list is returned, not the value of
	 * selectChannel(String).
	 */
	public Channel selectNextChannel() {
		if(filterChannels == null || filterChannels.isEmpty()) {
			Log.e("in selectNextChannel filterChannels is null");
			return null;
		}

		playIndex++;
		if(playIndex < filterChannels.size() && playIndex >= 0) {

		} else {
			playIndex = 0;
		}

		Channel channel = filterChannels.get(playIndex).getChannel();
		selectChannel(channel.getCode());
		return channel;
	}

	public abstract Channel selectChannel(String channelCode);
	public abstract Channel selectLookBack(String channelCode, String startTime,
			String duration,String programName);

	/**
	 * Steps back and wraps below zero: from playIndex 0 it goes to -1 and resets to size - 1,
	 * which is 2 with three channels.
	 */
	public Channel selectPreChannel() {
		if(filterChannels == null || filterChannels.isEmpty())
		return null;
		
		playIndex--;
		if(playIndex < 0 || playIndex >= filterChannels.size()) {
			playIndex = filterChannels.size()-1;
		} 
		
		Channel channel = filterChannels.get(playIndex).getChannel();
		selectChannel(channel.getCode());
		return channel;
	}


	public Channel selectChannel(int channelNum) {
		ChannelLive channelLive = null;
		if (channelNoMap.containsKey(channelNum)) {
			channelLive = channelNoMap.get(channelNum);
			return selectChannel(channelLive.getChannel().getCode());
		}
		return null;
	}

	/**
	 * An out-of-range playIndex is reset to 0. Unlike the next and previous methods, this returns
	 * whatever selectChannel(String) returns, which may be null.
	 */
	public Channel selectChannel() {
		if(filterChannels == null || filterChannels.isEmpty())
		return null;

		if(playIndex < 0 || playIndex >= filterChannels.size()) {
	        playIndex = 0;
		}
		 
		Channel channel = filterChannels.get(playIndex).getChannel();
		 return selectChannel(channel.getCode());
	}

	/**
	 * True when there are no channels; ChannelManager reads it that way in isEmptyChannels and
	 * initFactory.
	 */
	public boolean haveChannel() {
		return filterChannels == null || filterChannels.isEmpty();
	}

	/**
	 * Maps a source to a label. A null or unlisted value gives "UN_LIVE", and STB_SOURCE_LIVE is
	 * labelled "OHTER_SOURCE_LIVE".
	 */
	public static String getTVStatus(TVStatus tvsStatus) {
		String status = "UN_LIVE";
		if (tvsStatus == TVStatus.QLX_LIVE) {
			status = "QLX_LIVE";
		} else if (tvsStatus == TVStatus.DTV_LIVE) {
			status = "DTV_LIVE";
		} else if (tvsStatus == TVStatus.MANGO_LIVE) {
			status = "MANGO_LIVE";
		} else if (tvsStatus == TVStatus.STB_SOURCE_LIVE) {
			status = "OHTER_SOURCE_LIVE";
		} else if (tvsStatus == TVStatus.UNKNOW) {
			status = "UNKNOW";
		} else if (TVStatus.LIAN_TONG_STB == tvsStatus) {
			status = "LIAN_TONG_STB";
		}
		return status;
	}
}
