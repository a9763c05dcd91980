/*
 * Matches channels reported by the set-top box, read through an STV_Operator_Common binding,
 * against the supplied channel list by normalized name or memo alias, and keeps the matches as the
 * playable list. init binds the operator once, blocking the caller until the bind callback fires
 * or five seconds pass. startLoad then fills the base class's filterChannels and channelCodeMap.
 * nameMap caches each channel's name set by code so that later loads and name lookups skip
 * rebuilding it, and destory releases both the binding and that cache.
 */
package tv.huan.epg.live.dao;

import android.os.RemoteException;

import com.iflytek.STV.STV_Operator_Common;
import com.ralsadex.recognize.lib.ChannelQueryCallback;
import com.ralsadex.recognize.lib.ChannelQueryResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.live.App;
import tv.huan.epg.live.utils.Log;
import tv.huan.epg.live.utils.Tools;

public class ATVAndSTBChannelManager extends ChannelManagerInterface {
	String tag = "ATVAndSTBChannelManager";
	String appId = "YOUR_APP_ID";
	String secretKey = "YOUR_SECRET_KEY";
	/**
	 * Cache from channel code to the half-width names that code answers to: its name plus each
	 * comma-separated memo entry. An entry is built once per code and never refreshed, so a later
	 * change to a channel's name or memo under the same code is not seen.
	 */
	HashMap<String, HashSet<String>> nameMap = new HashMap<String, HashSet<String>>();
	private STV_Operator_Common stv_operator;
	private ChannelQueryCallback mChannelQueryCallback = new ChannelQueryCallback() {

		@Override
		public void onSuccess(ChannelQueryResult result) throws RemoteException {
			Log.d(tag, "IChannelQueryCallback:onSuccess()");
			result.getChannelName();
		}

		@Override
		public void onFaild(String errormsg) throws RemoteException {
		}
	};

	/**
	 * Returns true once stv_operator is bound. The callback assigns stv_operator only when binding
	 * succeeded, and wakes the waiting thread through the tag monitor. If the bind fails or times
	 * out the field stays null, so the next call builds a new operator and tries again.
	 */
	private boolean init() {
		if (stv_operator == null)
		{
			final STV_Operator_Common stvoperator = new STV_Operator_Common();
			stvoperator.initOperator(App.getContext(),
					new STV_Operator_Common.ConnectionEvent() {

						@Override
						public void OnReturn(boolean isBinded) {
							if (isBinded)
								stv_operator = stvoperator;
							synchronized (tag) {
								tag.notify();
							}
						}
					});
			// wait up to 5 seconds for the operator to bind
			try {
				synchronized (tag) {
					tag.wait(5000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (stv_operator == null) {
				return false;
			}
		}
		return true;
	}

	@Override
	public synchronized Channel getPlaying() {
		if (!init())
			return null;
		return null;
	}

	@Override
	public boolean startLoad(List<Channel> channels) {
		Log.e(tag, "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		// Binding comes before clearing, so a failed bind leaves the previous load in place.
		if (!init()) {
			Log.e(tag, "in startLoad init fail");
			return false;
		}

		filterChannels.clear();
		channelCodeMap.clear();
		channelNoMap.clear();
		if (channels == null) {
			Log.e(tag, "in htv channels is null");
			return false;
		}

		List<String> stvList = stv_operator.getSTBChannelNameList();
		if (stvList == null || stvList.isEmpty()) {
			Log.e(tag, "in stvList channels is null");
			return false;
		}
		// Result order follows the box's list: for box names A then B, the match for A is added
		// first.
		for (int i = 0; i < stvList.size(); i++) {
			String programInfo = stvList.get(i);
			String programName = Tools.fullCharTOHaltChar(programInfo);// 全角转半角

			for (int j = 0; j < channels.size(); j++) {
				Channel channel = channels.get(j);
				HashSet<String> mSet = null;
				//增加缓存，为了提高效率需要
				if(nameMap.containsKey(channel.getCode())){
					mSet = nameMap.get(channel.getCode());
				} else {
					mSet = new HashSet<String>();
					nameMap.put(channel.getCode(), mSet);
					mSet.add(Tools.fullCharTOHaltChar(channel.getName()));//把channel name add set里面
					String memo = channel.getMemo();
					if (memo != null && memo.length() > 0){
						String[] splits = memo.split(",");
						for(int k = 0; k < splits.length; k++) {
							mSet.add(Tools.fullCharTOHaltChar(splits[k]));
						}
					}
				}
				// The matched channel is removed from the caller's list, and j is stepped back so
				// the element that slides into index j is not skipped; a channel therefore matches
				// at most one box name. Example: a memo of "X,Y" makes the set {name, X, Y}, so a
				// box entry equal to Y matches.
				if (mSet.contains(programName)) {//存在的话
					ChannelLive channelLive = new ChannelLive();
					channelLive.setChannel(channel);
					channels.remove(channel);
					j--;
					filterChannels.add(channelLive);
					channelCodeMap.put(channel.getCode(), channelLive);
				}
			}
		}
		if (filterChannels.size() > 0)
			return true;
		return false;
	}

	@Override
	public Channel selectChannel(String channelCode) {
		return null;
	}

	/**
	 * Returns the first loaded channel whose cached name set contains name. The name is compared
	 * as given, without full-width to half-width conversion, so callers must pass it already
	 * normalized.
	 */
	Channel getChannelByChannelName(String name) {
		if (name == null || filterChannels == null || filterChannels.isEmpty()) {
			Log.e(tag, "in getChannelByChannelName name is null or filterChannels is null");
			return null;
		}
		Channel channel = null;
		for (int i = 0; i < filterChannels.size(); i++) {
			Channel temp = filterChannels.get(i).getChannel();
			HashSet<String> mSet = null;
			if(nameMap.containsKey(temp.getCode())){
				mSet = nameMap.get(temp.getCode());
			} else {
				mSet = new HashSet<String>();
				nameMap.put(temp.getCode(), mSet);
				mSet.add(Tools.fullCharTOHaltChar(temp.getName()));
				String memo = temp.getMemo();
				if (memo != null && memo.length() > 0){
					String[] splits = memo.split(",");
					for(int k = 0; k < splits.length; k++) {
						mSet.add(Tools.fullCharTOHaltChar(splits[k]));
					}
				}
			}
			if (mSet.contains(name)){
				channel = temp;
				break;
			}
		}
		return channel;
	}

	@Override
	public Channel selectLookBack(String channelCode, String startTime,
			String duration,String programName) {
		return null;
	}


	/**
	 * The base cleanup runs first, then the box binding is released and the name cache dropped.
	 */
	@Override
	public void destory() {
		super.destory();
		if (stv_operator != null) {
			stv_operator.uninitOperator();
		}
		if(nameMap != null){
			nameMap.clear();
			nameMap = null;
		}
	}

	@Override
	public TVStatus getTVStatus() {
		// The same value ChannelManager.initFactory checks before choosing this class.
		return TVStatus.STB_SOURCE_LIVE;
	}
}
