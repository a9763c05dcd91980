package tv.huan.epg.live.dao;

import tv.huan.epg.dao.live.impl.response.Channel;

/**
 * A channel as a channel manager plays it: the EPG channel, its number on the set, its name and
 * stream address.
 */
public class ChannelLive {
	private Channel channel;
	private int num;
	private String name;
	private String url;

	public Channel getChannel() {
		return channel;
	}
	public void setChannel(Channel channel) {
		this.channel = channel;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
