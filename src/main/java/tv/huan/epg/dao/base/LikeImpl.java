/*
 * Implements LikeDao by copying each call's arguments into a new Param and handing it, with a
 * fixed request name string, to request helpers inherited from BaseImpl. Most calls go through
 * baseLikes, which adds no file name; deviceRegister uses getDataBeanUseStringBuffer instead. The
 * setter methods and getLikeChannelsByUser also store the Param on the inherited action field
 * before the request, while the other getters and searchWikis do not. So what that field holds
 * after a call depends on which of these methods ran last on the instance.
 */
package tv.huan.epg.dao.base;

import android.content.Context;
import android.util.Log;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.bean.Param;
import tv.huan.epg.dao.live.impl.response.DataBean;

public class LikeImpl extends BaseImpl implements LikeDao{
	/**
	 * Log tag set to the simple class name; it hides the TAG that OrderImpl and UserActionImpl
	 * inherit through BaseImpl.
	 */
	public static final String TAG = LikeImpl.class.getSimpleName();
	public LikeImpl(Context context) {
		super(context);
	}
	/**
	 * Shared request path for every method here except deviceRegister. It passes the request name
	 * and Param to getDataBean with a null third argument, the slot that ProgramImpl and SPImpl
	 * fill with a saveXml or dest_xml_name value.
	 */
	private DataBean baseLikes(String method,Param param) throws SocketTimeoutException {
		return getDataBean(method, param,null);
	}
	@Override
	public DataBean setLikeChannelByUser(String userId, String channelId) throws SocketTimeoutException {
		Log.e(TAG, ">> setLikeChannelByUser"+" userId =" +userId 
				+" channelId ="+channelId);
		Param param = new Param();//输入参数
		param.setUserId(userId);
		param.setChannelId(channelId);
		// Stores this Param on the action field inherited from BaseImpl as well as passing it
		// below; the field belongs to the instance, so later calls on the same instance set it
		// again.
		action.setParam(param);
		return baseLikes("SetLikeChannelByUser",param);
	}

	@Override
	public DataBean getLikeChannelsByUser(String userId, String showlive, int order, String page, String pagesize) throws SocketTimeoutException {
		Log.e(TAG, ">> getLikeChannelsByUser"+" userId =" +userId 
				+" showlive ="+showlive
				+" order ="+order
				+" page ="+page
				+" pagesize ="+pagesize);
		Param param = new Param();//输入参数
		param.setUserId(userId);
		param.setShowlive(showlive);
		// Param takes order as text, so the int is converted, e.g. 2 becomes "2" and -1 becomes
		// "-1".
		param.setOrder(String.valueOf(order));
		param.setPage(page);
		param.setPagesize(pagesize);
		action.setParam(param);
		return baseLikes("GetLikeChannelsByUser",param);
	}
	@Override
	public DataBean setLikeWikiByUser(String userId, String wikiId) throws SocketTimeoutException {
		Log.e(TAG, ">> setLikeWikiByUser"+" userId =" +userId 
				+" wikiId ="+wikiId);
		Param param = new Param();//输入参数
		param.setUserId(userId);
		param.setWiki_id(wikiId);
		action.setParam(param);
		return baseLikes("SetLikeWikiByUser",param);
	}
	@Override
	public DataBean getLikeWikisByUser(String userId, String page, String pagesize) throws SocketTimeoutException {
		Log.e(TAG, ">> getLikeWikisByUser"+" userId =" +userId 
				+" page ="+page
				+" pagesize ="+pagesize);
		Param param = new Param();//输入参数
		param.setUserId(userId);
		param.setPage(page);
		param.setPagesize(pagesize);
		// The request name sent is "GetLikeWikiByUser", in the singular, while the method name is
		// plural.
		return baseLikes("GetLikeWikiByUser",param);
	}
	@Override
	public DataBean getLikeByWiki(String wikiId, String start_time,
			String end_time, String page, String pagesize) throws SocketTimeoutException {
		Log.e(TAG, ">> getLikeByWiki"+" wikiId =" +wikiId 
				+" startTime ="+start_time
				+" endTime ="+end_time
				+" page ="+page
				+" pagesize ="+pagesize);
		Param param = new Param();//输入参数
		// No user id is set; this query is keyed only by wiki id, the start and end times and
		// paging.
		param.setWiki_id(wikiId);
		param.setStart_time(start_time);
		param.setEnd_time(end_time);
		param.setPage(page);
		param.setPagesize(pagesize);
		return baseLikes("GetLikeByWiki",param);
	}
	@Override
	public DataBean searchWikis(String keyword, String page,
			String pagesize) throws SocketTimeoutException {
		Log.e(TAG, ">> searchWikis"+" keyword =" +keyword 
				+" page ="+page
				+" pagesize ="+pagesize);
		Param param = new Param();//输入参数
		param.setKeyword(keyword);
		param.setPage(page);
		param.setPagesize(pagesize);
		return baseLikes("SearchWikis",param);
	}
	@Override
	public DataBean getWikiInfo(String wikiId, String mongotv) throws SocketTimeoutException {
		Log.e(TAG, ">> getWikiInfo"+" wikiId =" +wikiId);
		Param param = new Param();//输入参数
		param.setWiki_id(wikiId);
		// mongotv is passed on unchanged, although only wikiId appears in the log line above.
		param.setMongotv(mongotv);
		return baseLikes("GetWikiInfo",param);
	}
	/**
	 * 设备激活
	 * @throws SocketTimeoutException 
	 */
	@Override
	public DataBean deviceRegister(String mac) throws SocketTimeoutException {
		Param param = new Param();//输入参数
		param.setMac(mac);
		// Unlike the other calls here, this one neither logs nor goes through baseLikes. It uses
		// getDataBeanUseStringBuffer, the helper ProgramImpl uses for GetProgramByChannels, with a
		// null third argument.
		return getDataBeanUseStringBuffer("deviceRegister", param, null);
	}
}
