/*
 * Wraps a DtvManager channel source: startLoad blocks the calling thread until the manager reports
 * it is prepared. It then pairs the source's channels with the supplied program-guide channels by
 * converted name or memo alias. Pairs are indexed by guide code and by source channel number;
 * selectChannel tunes by that number, and getPlaying maps the current number back to a guide
 * channel.
 */
package tv.huan.epg.live.dao;

import com.dradavik.dtv.ChannelInfo;
import com.dradavik.dtv.DtvManager;
import com.dradavik.dtv.DtvObserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.live.App;
import tv.huan.epg.live.utils.Log;
import tv.huan.epg.live.utils.Tools;

public class LianTongChannelManager extends ChannelManagerInterface {
	DtvManager mDtvManager = null;
	DtvObserver observer;
	/**
	 * Set only by onPrepared; while false, each startLoad unregisters the old observer, creates a
	 * new manager and waits again.
	 */
	boolean isPrepared = false;
	
	public void destory() {
		super.destory();
		if(mDtvManager != null && observer != null) {
			mDtvManager.unregisterObserver(observer);
		}
		mDtvManager = null;
		observer = null;
		isPrepared = false;
	}

	
	@Override
	public boolean startLoad(List<Channel> channels) {
		// 联通接口初始化
		if(!isPrepared) {// 等待 onPrepared 回调，会阻塞当前线程
			if(mDtvManager != null && observer != null) {
				mDtvManager.unregisterObserver(observer);
			}
			mDtvManager = new DtvManager();
			// A one-element array lets the anonymous observer flip the flag the waiting thread
			// checks; both sides synchronize on mDtvManager.
			final boolean[] done = {false};
			observer = new DtvObserver() {
				@Override
				public void onPrepared(boolean prepared) {
					isPrepared = prepared;
					synchronized (mDtvManager) {
						done[0] = true;
						mDtvManager.notifyAll();
					}
				}
			};
			mDtvManager.registerObserver(observer);
			synchronized (mDtvManager) {
				// The loop guards against spurious wakeups; an interrupt ends the wait, and the
				// load then fails unless the callback had already reported prepared.
				while(!done[0]) {
					try {
						mDtvManager.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}
		if(!isPrepared) {
			return false;
		}
		
		filterChannels.clear();
		channelCodeMap.clear();
		channelNoMap.clear();

		if (channels == null) {
			Log.e(tag, "in htv channels is null");
			return false;
		}
	
		List<ChannelInfo> arrayLists = getLocalChannels();
		if(arrayLists == null || arrayLists.isEmpty() ){
			Log.e(tag, "in local channels is null");
			return false;
		}
			// Caches, per guide code, the converted name plus comma-split memo aliases, built the
			// first time that channel is visited.
			HashMap<String,HashSet<String>> nameMap = new HashMap<String,HashSet<String>>();
			for(int i=0;i<arrayLists.size();i++){
				ChannelInfo programInfo = arrayLists.get(i);
				String pChannelName = Tools.fullCharTOHaltChar(programInfo.getChannelName());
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
					// The first guide channel whose name set holds the source name wins; it is
					// removed from the caller's list so no later source channel can pair with it,
					// and break moves on to the next source channel.
					if(mSet.contains(pChannelName)){
						ChannelLive channelLive = new ChannelLive();
						channelLive.setChannel(channel);
						channels.remove(channel);
						channelLive.setNum(programInfo.getChannelNumber());
						channelNoMap.put(programInfo.getChannelNumber(), channelLive);
						filterChannels.add(channelLive);
						channelCodeMap.put(channel.getCode(), channelLive);
						break;
					}
				}
			}
			nameMap.clear();

		return this.filterChannels.size() > 0;
	}

	private List<ChannelInfo> getLocalChannels() {
		if(isPrepared) {
			return mDtvManager.getChannelList();
		}
		return null;
	}

	public Channel selectChannel(String channelCode) {
		Channel channel = null;
		if (channelCodeMap.containsKey(channelCode)) {
			ChannelLive cLive =  channelCodeMap.get(channelCode);
			channel = cLive.getChannel();

			// Tunes by the source channel number stored at load time, not by URL.
			mDtvManager.changeChannel(App.getContext(), cLive.getNum());
		}
		return channel;
	}

	@Override
	public TVStatus getTVStatus() {
		return TVStatus.LIAN_TONG_STB;
	}
	public Channel getPlaying() {
		Channel channel = null;
		ChannelInfo currentInfo = mDtvManager.getCurrentChannel();
		// Returns null when nothing is playing or the current number was not paired during load.
		if(currentInfo != null && channelNoMap.containsKey(currentInfo.getChannelNumber())) {
			ChannelLive channelLive = channelNoMap.get(currentInfo.getChannelNumber());
			channel = channelLive.getChannel();
		}
		return channel;
	}
	@Override
	public Channel selectLookBack(String channelCode, String start_time,
			String end_time, String programname) {
		return null;
	}
}
