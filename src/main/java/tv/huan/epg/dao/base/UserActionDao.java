/*
 * Declares the calls that report, delete and list a user's media, program and channel actions,
 * implemented by UserActionImpl. reportMediaAction takes an int type code from the list above,
 * where 13 marks a deletion. deleteMediaAction sends that code for a batch of wiki ids.
 */
package tv.huan.epg.dao.base;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.response.DataBean;

public interface UserActionDao {
//	report用户收藏
//	type1：直播频道  2：直播电影 3：直播电视剧(分集)  4：直播栏目、综艺  5：直播动漫  6、直播少儿 7：点播电影  8：点播电视剧(分季) 9：点播单集电视剧(比如有的点播电视剧最开始是一集一集的播) 10:点播综艺/栏目  11：点播少儿
//	12：点播动漫 13：删除收藏 14：回看电影  15：回看电视剧(分季) 16：回看单集电视剧(比如有的点播电视剧最开始是一集一集的播) 17：回看综艺/栏目 
//	18：回看少儿 19：回看动漫 
	public DataBean reportMediaAction(int type,String wiki_id,String channel_code)throws SocketTimeoutException;
	public DataBean deleteMediaAction(String[] wiki_ids)throws SocketTimeoutException;
	/**
	 * Deletes a single wiki id through its own request rather than the type 13 report used by
	 * deleteMediaAction.
	 */
	public DataBean delMediaAction(String wiki_id)throws SocketTimeoutException;

	public DataBean getMediasByUser(int type, String page, String pagesize) throws SocketTimeoutException;
	
	public DataBean reportProgramAction(String type, String channel_code,String programName,String start_time,String wiki_id) throws SocketTimeoutException;
	public DataBean delProgramAction(String channel_code,String start)throws SocketTimeoutException;
	public DataBean getProgramsByUser(String page, String pageSize) throws SocketTimeoutException;
	public DataBean getProgramsByUserWiki(String start_time, String page, String pagesize) throws SocketTimeoutException;

	//频道相关
	public DataBean reportChannelAction(String type,String channelCode)throws SocketTimeoutException;
	public DataBean getChannelsByUser() throws SocketTimeoutException;
}
