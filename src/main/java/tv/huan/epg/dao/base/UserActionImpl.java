/*
 * Implements UserActionDao: most methods fill a fresh Param, store it on the inherited action
 * field and send it under a request name through baseAction. baseAction calls getDataBean with no
 * file name. Media reports and batch deletes share the ReportUserMedia request and differ only in
 * type and id fields. getChannelsByUser sends no Param at all.
 */
package tv.huan.epg.dao.base;

import android.content.Context;
import android.util.Log;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.bean.Param;
import tv.huan.epg.dao.live.impl.response.DataBean;

public class UserActionImpl extends BaseImpl implements UserActionDao {
	public UserActionImpl(Context context) {
		super(context);
	}
	private DataBean baseAction(String method,Param param) throws SocketTimeoutException {
		return getDataBean(method, param,null);
	}
	@Override
	public DataBean reportMediaAction(int type,String wiki_id,String channel_code)throws SocketTimeoutException {
		Param param = new Param();//输入参数
		param.setType(String.valueOf(type));
		// The wiki id is stored as mid, the single-id field, whereas deleteMediaAction below fills
		// mids.
		param.setMid(wiki_id);
		param.setChannel_code(channel_code);
		action.setParam(param);
		return baseAction("ReportUserMedia",param);
	}
	@Override
	public DataBean deleteMediaAction(String[] wiki_ids)throws SocketTimeoutException {
		Param param = new Param();//输入参数
		// 13+"" yields "13", the deletion code from UserActionDao's type list, so the report
		// request is reused to delete several wiki ids at once.
		param.setType(13+"");
		param.setMids(wiki_ids);
		action.setParam(param);
		return baseAction("ReportUserMedia",param);
	}
	@Override
	public DataBean delMediaAction(String wiki_id) throws SocketTimeoutException{
		Param param = new Param();//输入参数
		param.setWiki_id(wiki_id);
		action.setParam(param);
		return baseAction("DeleteUserMediaAction",param);
	}

	@Override
	public DataBean getMediasByUser(int type, String page, String pagesize) throws SocketTimeoutException{
		Param param = new Param();//输入参数
		param.setType(String.valueOf(type));
		param.setPage(page);
		param.setPagesize(pagesize);
		action.setParam(param);
		return baseAction("GetMediasByUser",param);
	}
	
	@Override
	public DataBean reportProgramAction(String type, String channel_code,String programName,String start_time,String wiki_id) throws SocketTimeoutException{
		Param param = new Param();//输入参数
		// type arrives here already as a string, unlike the int in reportMediaAction.
		param.setType(type);
		param.setChannel_code(channel_code);
		param.setProgramName(programName);
		param.setStart_time(start_time);
		param.setWiki_id(wiki_id);
		action.setParam(param);
		return baseAction("ReportUserProgram",param);
	}
	@Override
	public DataBean delProgramAction(String channel_code,String start_time) throws SocketTimeoutException{
		Param param = new Param();//输入参数
		param.setChannel_code(channel_code);
		param.setStart_time(start_time);
		action.setParam(param);
		return baseAction("DeleteUserProgramAction",param);
	}

	@Override
	public DataBean getProgramsByUser(String page, String pagesize) throws SocketTimeoutException{
		Param param = new Param();//输入参数
		param.setPage(page);
		param.setPagesize(pagesize);
		action.setParam(param);
		return baseAction("GetProgramsByUser",param);
	}
	@Override
	public DataBean getProgramsByUserWiki(String start_time, String page, String pagesize) throws SocketTimeoutException{
		// TAG resolves through BaseImpl; start_time is set below but not included in this log
		// line.
		Log.e(TAG, ">>GetProgramsByUserWiki"+" page ="+page+" pagesize ="+pagesize);
		Param param = new Param();//输入参数
		param.setPage(page);
		param.setPagesize(pagesize);
		param.setStart_time(start_time);
		action.setParam(param);
		return baseAction("GetProgramsByUserWiki",param);
	}

	@Override
	public DataBean reportChannelAction(String type, String channelCode)throws SocketTimeoutException {
		Param param = new Param();//输入参数
		param.setType(type);
		param.setChannel_code(channelCode);
		action.setParam(param);
		return baseAction("ReportUserChannelAction",param);
	}
	@Override
	public DataBean getChannelsByUser()throws SocketTimeoutException {
		// A null Param is passed and action.setParam is skipped, so this method sends the request
		// with no parameters of its own.
		Param param = null;
		return baseAction("GetChannelsByUser",param);
	}
}
