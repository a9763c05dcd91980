package tv.huan.epg.dao.base;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.response.DataBean;

/**
 * Channel and service lists: from the EPG server (optionally kept in a file), from a kept file,
 * or from given content; and the reports of a TV set's channels.
 */
public interface ChannelListDao {
	//	业务提供商的直播频道
	public DataBean getChannelsBySP(String type, String typevalue, String tag, String showlive, boolean isSave, String savePath) throws SocketTimeoutException;
	public DataBean getLocalChannels(String filePath, String fileName);
	public DataBean getMongoTVChannels(boolean isSave, String savePath) throws SocketTimeoutException;
	//	服务提供商的服务列表（直播、回看地址）
	public DataBean getServicesBySP(String spCode, boolean isSave, String savePath) throws SocketTimeoutException;
	public DataBean getLocalServices(String filePath, String fileName);
	public DataBean getLocalServicesByContent(String content);
	//	推荐频道
	public DataBean getChannelsByRecommanded(String type, int showlive, int order, String page, String pagesize) throws SocketTimeoutException;
	//	提交服务提供商频道列表
	public DataBean reportSPChannels(String province, String city, String tvsp_id, String tvsp_name, String channels) throws SocketTimeoutException;
	//	提交频道名称
	public DataBean reportChannelName(String dtvsp, String names) throws SocketTimeoutException;
}
