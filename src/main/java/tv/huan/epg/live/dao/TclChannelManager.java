/*
 * Pairs the TV's digital channel list with program-guide channels by converted name or memo alias,
 * then indexes the pairs by guide code and TV program number. The current position is read from
 * the TV on each call: getPlaying, next, previous and the no-argument selectChannel query the
 * current program and map its number back through channelNoMap. Tuning calls selectProgram with
 * the stored number and the service type that fits the current input source.
 */
package tv.huan.epg.live.dao;

import com.ralsadex.tvmanager.TTvChannelManager;
import com.ralsadex.tvmanager.TTvCommonManager;
import com.ralsadex.tvmanager.vo.EnTCLInputSource;
import com.ralsadex.tvmanager.vo.EnTCLMemberServiceType;
import com.ralsadex.tvmanager.vo.ProgramInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.live.utils.Log;
import tv.huan.epg.live.utils.Tools;

public class TclChannelManager extends ChannelManagerInterface {

	String tag = "TclChannelManager";

	/**
	 * 按名称将节目单频道与电视本地频道取交集，获取最终频道
	 */
	public boolean startLoad(List<Channel> channels) {

		// Maps are cleared before the null check, so a null argument leaves the manager empty.
		this.filterChannels.clear();
		this.channelCodeMap.clear();
		this.channelNoMap.clear();
		if (channels == null) {
			Log.e(tag, "in htv channels is null");
			return false;
		}
		
		List<ProgramInfo> arrayLists = getLoacalChannels();
		if(arrayLists == null || arrayLists.isEmpty() ){
			Log.e(tag, "in local channels is null");
			return false;
		}
			// Builds each guide channel's name set once, keyed by code; channels sharing a code
			// therefore share one set.
			HashMap<String,HashSet<String>> nameMap = new HashMap<String,HashSet<String>>();
			for(int i=0;i<arrayLists.size();i++){
				ProgramInfo programInfo = arrayLists.get(i);
				String pChannelName = Tools.fullCharTOHaltChar(programInfo.programName);
				for(int j=0; j<channels.size(); j++){
					Channel channel = channels.get(j);
					HashSet<String> mSet = null;
					if( nameMap.containsKey(channel.getCode()) ) {
						mSet = nameMap.get(channel.getCode());
					}else {
						mSet = new HashSet<>();
						nameMap.put(channel.getCode(), mSet);
						mSet.add(Tools.fullCharTOHaltChar(channel.getName()));

						// memo 中以逗号分隔的别名
						String mem = channel.getMemo();
						if( mem != null && mem.length() > 0) {
							String[] arrNames = mem.split(",");
							for(int k=0; k<arrNames.length; k++) {
								mSet.add(Tools.fullCharTOHaltChar(arrNames[k]));
							}
						}
					}
					// Example: guide name "A" with memo "B,C" pairs with a TV program named "B"
					// once both pass through Tools.fullCharTOHaltChar; the guide channel is then
					// removed from the caller's list, so it pairs at most once.
					if(mSet.contains(pChannelName)){
						ChannelLive channelLive = new ChannelLive();
						channelLive.setChannel(channel);
						channels.remove(channel);
						channelLive.setNum(programInfo.number);
						// A later TV program with the same number overwrites the earlier number
						// entry.
						channelNoMap.put(programInfo.number, channelLive);
						filterChannels.add(channelLive);
						channelCodeMap.put(channel.getCode(), channelLive);
						break;
					}
				}
			}
			nameMap.clear();

		return this.filterChannels.size() > 0;
	}

	private List<ProgramInfo> getLoacalChannels() {
		// Reads only the DTV source list, so programs from other sources never pair.
		List<ProgramInfo> tclChannelsList = TTvChannelManager.getInstance(null).getChannelList(
				EnTCLInputSource.EN_TCL_DTV);
		return tclChannelsList;
	}
	
	public Channel getPlaying() {
		playIndex = getPlayingIndex();
		return playIndex == -1 ? null : filterChannels.get(playIndex).getChannel();
	}
	
	/**
	 * Returns -1 when nothing was loaded, the TV reports no current program, or its number was not
	 * paired.
	 */
	private int getPlayingIndex() {
		int index = -1;
		if( filterChannels !=null && !filterChannels.isEmpty() ) {
			/*
			 * each time should fetch current channel info
			 */
			TTvChannelManager tClient = TTvChannelManager.getInstance(null);
			ProgramInfo currPrograms = tClient.getCurrentProgramInfo();//获取当前正在播放的节目

			if(currPrograms != null) {
				int i = currPrograms.number;
				ChannelLive channelLive = channelNoMap.get(i);
				if(channelLive != null) {
					index = filterChannels.indexOf(channelLive);
				}
			}
		}
		return index;
	}
	
	@Override
	public Channel selectNextChannel() {
		// Refreshes playIndex from the TV first so stepping starts from what is on screen; returns
		// null instead of stepping when that channel is unknown.
		playIndex = getPlayingIndex();
		return playIndex == -1 ? null : super.selectNextChannel();
	}

	@Override
	public Channel selectPreChannel() {
		playIndex = getPlayingIndex();
		return playIndex == -1 ? null : super.selectPreChannel();
	}
	
	@Override
	public Channel selectChannel() {
		Channel channel = null;
		if( filterChannels !=null && !filterChannels.isEmpty() ) {
			/*
			 * each time should fetch current channel info
			 */
			playIndex = getPlayingIndex();
			// Falls back to the first loaded channel, then re-selects it by code, which also tunes
			// the TV.
			if(playIndex == -1) {
				playIndex = 0;
			}
			channel = filterChannels.get(playIndex).getChannel();
			selectChannel(channel.getCode());
		}
		return channel;
	}

	public Channel selectChannel(String channelCode) {
		Channel channel = null;
		if (channelCodeMap.containsKey(channelCode)) {
			ChannelLive cLive =  channelCodeMap.get(channelCode);
			channel = cLive.getChannel();
			playIndex = filterChannels.indexOf(cLive);
			
			String code = "";
			
			// Tunes only on DTV or ATV input; on any other source the channel is returned and
			// playIndex updated but nothing is tuned. The stored number is cast to short, so
			// values outside the short range wrap.
			EnTCLInputSource enSource = TTvCommonManager.getInstance(null).getCurrentInputSource();
			if(EnTCLInputSource.EN_TCL_DTV == enSource) {
				TTvChannelManager.getInstance(null).selectProgram((short)cLive.getNum(), EnTCLMemberServiceType.EN_TCL_DTV);
			}else if(enSource == EnTCLInputSource.EN_TCL_ATV) {
				TTvChannelManager.getInstance(null).selectProgram((short)cLive.getNum(), EnTCLMemberServiceType.EN_TCL_ATV);
			}
			
			if(channel != null){
				code = channel.getCode();
			}
		}
		return channel;
	}

	@Override
	public TVStatus getTVStatus() {
		return TVStatus.DTV_LIVE;
	}

	@Override
	public Channel selectLookBack(String channelCode, String start_time,
			String end_time, String programname) {
		return null;
	}

}
