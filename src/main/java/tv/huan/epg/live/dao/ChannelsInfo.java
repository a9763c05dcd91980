/*
 * Declares a channel-source contract: looking up channels by code or type, reading the playing
 * channel, stepping to the next, previous or a chosen channel, requesting look-back playback and
 * releasing resources.
 */
package tv.huan.epg.live.dao;

import java.util.List;

import tv.huan.epg.dao.live.impl.response.Channel;

public interface ChannelsInfo {
	void getNowDate();

	public Channel getChannelByChannelCode(String channelCode);

	public int getChannelNoByChannelCode(String channelCode);

	public Channel getPlaying();

	public Channel selectNextChannel();

	public Channel selectPreChannel();

	public Channel selectChannel(String channelCode);

	public Channel selectChannel();
	public Channel selectLookBack(String channelCode, String startTime, String duration);
	public boolean isEmpty();

	public void distory();

	public List<Channel> getChannelByType(String type);

	boolean containsIsChannelByChannelCode(String serviceCode);
}
