/*
 * Declares the favourites and media calls that LikeImpl carries out. They mark a channel or wiki
 * as liked by a user, page through a user's liked channels and wikis, and list the users who liked
 * a wiki within a time range. They also search wikis by keyword, fetch one wiki's details and
 * register a device by MAC. Every call returns a DataBean and may throw SocketTimeoutException.
 */
package tv.huan.epg.dao.base;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.response.DataBean;

public interface LikeDao {
//	设置用户喜欢的频道
	public DataBean setLikeChannelByUser(String userId,String channelId) throws SocketTimeoutException;
//	获取用户喜欢的频道
	public DataBean getLikeChannelsByUser(String userId,String showlive,int order,String page,String pagesize) throws SocketTimeoutException;
//	收藏某个wikiID,此wikiID为电影，电视剧
	public DataBean setLikeWikiByUser(String userId,String wikiId) throws SocketTimeoutException;
//	 获取用户所有的电影合集
	public DataBean getLikeWikisByUser(String userId,String page,String pagesize) throws SocketTimeoutException;
//	 获取某次电影,电视剧被收藏的用户列表
	public DataBean getLikeByWiki(String wikiId,String start_time,String end_time,String page,String pagesize) throws SocketTimeoutException;
	/**
	 * 搜索媒体列表
	 * @param keyword 搜索的查询word
	 * @param page 页码
	 * @param pagesize 行数
	 */
	public DataBean searchWikis(String keyword, String page,
			String pagesize) throws SocketTimeoutException;
	/**
	 * 获取媒体详情
	 */
	public DataBean getWikiInfo(String wiki_id, String mongotv) throws SocketTimeoutException;

	/**
	 * 设备激活
	 * @throws SocketTimeoutException 
	 */
	public DataBean deviceRegister(String mac) throws SocketTimeoutException;
}
