/*
 * Declares the program guide queries that ProgramImpl implements. Programs can be found by tag and
 * person type, by live tag, in the video library, by channel, by channel and date, by wiki, by
 * keyword or by recommendation type. Further calls fetch several channels at once, get a channel's
 * live recommendations, or read a saved program list back from a file. Paging arguments are
 * strings and order is an int.
 */
package tv.huan.epg.dao.base;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.response.DataBean;

public interface ProgramDao {
//	发现好节目
//	通过标签或人员（比如明星）类型来查询节目
//		TAG是用户喜欢的TAG,TYPE是类型的ID（人员类型的ID,比如导演,演员）
//		TYPEVALUE是人员类型的ID后面的VALUE
	public DataBean getLiveProgramsByTag(String TAG,String type,String typeId,String startTime,String endTime,String page,String pageSize)throws SocketTimeoutException;
//	获取匹配标签的直播节目
	public DataBean getLivePrograms(String tag,String type,int order,String page,String pageSize)throws SocketTimeoutException;
//	获取视频库媒资,分页
	public DataBean getMongoTvMedias(String page,String pageSize)throws SocketTimeoutException;
	public DataBean getPrograms(String tag,String type,String startTime,String endTime,String page,String pageSize)throws SocketTimeoutException;
//	获取频道节目单
	public DataBean getProgramsByChannel(String channelId,String startTime,String endTime,String page,String pageSize) throws SocketTimeoutException;
	/**
	 * Same query as the overload above, plus saveXml, which the implementation passes to
	 * getDataBean as its third argument in place of null.
	 */
	public DataBean getProgramsByChannel(String channel_code,String start_time,String end_time, String page, String pagesize, String saveXml) throws SocketTimeoutException;
//	获取频道某天的节目单
	public DataBean getProgramsOfDateByChannel(String channelId,String date,String page,String pageSize)throws SocketTimeoutException;
//	根据wikiId来查询节目
	public DataBean getProgramsByWiki(String wikiId,String startTime,String endTime,String page,String pageSize)throws SocketTimeoutException;
	public DataBean searchPrograms(String keyword,String startTime,String endTime,String page,String pageSize)throws SocketTimeoutException;
//	根据推荐类型来查询节目
	public DataBean getProgramsByRecommanded(String type,String startTime,String endTime,String page,String pageSize)throws SocketTimeoutException;
//	通过频道编码多个频道直播节目单
	public DataBean getProgramByChannels(String[] channel_codes,String start_time,String end_time,String saveXml)throws SocketTimeoutException;
	//从文件中返回节目单
	public DataBean getLocalProgramsByChannel(String saveFile) throws SocketTimeoutException;
	//获取推荐节目单
	public DataBean getChannelLiveRecommend(String channelCode) throws SocketTimeoutException;
}
