/*
 * Implements ProgramDao by building a fresh Param for each call, storing it on the inherited
 * action field in most methods, and sending it under a request name through basePrograms, which
 * adds no file name. Three calls take a different path. The saveXml overload of
 * getProgramsByChannel calls getDataBean with that name, and getProgramByChannels uses
 * getDataBeanUseStringBuffer. getLocalProgramsByChannel makes no request and reads a file through
 * getDataBeanFromFile.
 */
package tv.huan.epg.dao.base;

import android.content.Context;
import android.util.Log;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.bean.Param;
import tv.huan.epg.dao.live.impl.response.DataBean;

public class ProgramImpl extends BaseImpl implements ProgramDao{
	/**
	 * Log tag set to the simple class name; it hides the TAG inherited through BaseImpl.
	 */
	public static final String TAG = ProgramImpl.class.getSimpleName();
	public ProgramImpl(Context context) {
		super(context);
	}
	/**
	 * Shared request path: getDataBean with a null third argument, so no saveXml name is given.
	 */
	private DataBean basePrograms(String method,Param param) throws SocketTimeoutException {
		return getDataBean(method, param,null);
	}
	@Override
	public DataBean getChannelLiveRecommend(String channelCode) throws SocketTimeoutException {
		Log.w(TAG, "getChannelLiveRecommend:>> channelCode:");
		Param param = new Param();//输入参数
		// Only the channel code is set, and this method makes no action.setParam call.
		param.setChannelCode(channelCode);
		return basePrograms("GetChannelLiveRecommend",param);
	}
	@Override
	public DataBean getLiveProgramsByTag(String TAG,String type,String typeId,String startTime,String endTime,String page,String pageSize)throws SocketTimeoutException{
		// The parameter named TAG hides the static log tag, so the log call must qualify it as
		// ProgramImpl.TAG; a bare TAG here would log under the tag text passed in.
		Log.e(ProgramImpl.TAG, ">> getLiveProgramsByTag"+" tag =" +TAG 
				+" type ="+type
				+" page ="+page
				+" pagesize ="+pageSize);
		Param param = new Param();//输入参数
		param.setTag(TAG);
		param.setType(type);
		// typeId is stored in the typevalue field, next to the person type in type.
		param.setTypevalue(typeId);
		param.setStart_time(startTime);
		param.setEnd_time(endTime);
		param.setPage(page);
		param.setPagesize(pageSize);
		action.setParam(param);
		// The request name sent is GetProgramsBySP, which differs from the method name.
		return basePrograms("GetProgramsBySP",param);
	}
	@Override
	public DataBean getLivePrograms(String tag,String type,int order,String page,String pageSize)throws SocketTimeoutException{
		Log.e(ProgramImpl.TAG, ">> getLivePrograms"+" tag =" +tag 
				+" type ="+type
				+" order ="+order
				+" page ="+page
				+" pagesize ="+pageSize);
		Param param = new Param();//输入参数
		param.setTag(tag);
		param.setType(type);
		// order is sent as text, e.g. 0 becomes "0".
		param.setOrder(String.valueOf(order));
		param.setPage(page);
		param.setPagesize(pageSize);
		action.setParam(param);
		return basePrograms("GetLivePrograms",param);
	}
	@Override
	public DataBean getMongoTvMedias(String page,String pageSize)throws SocketTimeoutException{
		Log.e(ProgramImpl.TAG, ">> getMongoTvMedias"+" page ="+page+" pagesize ="+pageSize);
		Param param = new Param();//输入参数
		param.setPage(page);
		param.setPagesize(pageSize);
		action.setParam(param);
		return basePrograms("GetMongoTvMedias",param);
	}
	@Override
	public DataBean getPrograms(String tag,String type,String startTime,String endTime,String page,String pageSize)throws SocketTimeoutException{
		Log.e(ProgramImpl.TAG, ">> getPrograms"+" tag =" +tag 
				+" type ="+type
				+" startTime ="+startTime
				+" endTime ="+endTime
				+" page ="+page
				+" pagesize ="+pageSize);
		Param param = new Param();//输入参数
		param.setTag(tag);
		param.setType(type);
		param.setStart_time(startTime);
		param.setEnd_time(endTime);
		param.setPage(page);
		param.setPagesize(pageSize);
		action.setParam(param);
		return basePrograms("GetPrograms",param);
	}
	@Override
	public DataBean getProgramsByChannel(String channelId,String startTime,String endTime,String page,String pageSize) throws SocketTimeoutException {
		Log.e(ProgramImpl.TAG, ">>getProgramsByChannel"+" channelId =" +channelId 
				+" startTime ="+startTime
				+" endTime ="+endTime
				+" page ="+page
				+" pagesize ="+pageSize);
		Param param = new Param();//输入参数
		// The argument is called channelId but is stored as channel_code, whereas
		// getProgramsOfDateByChannel below stores its argument with setChannelId.
		param.setChannel_code(channelId);
		param.setStart_time(startTime);
		param.setEnd_time(endTime);
		param.setPage(page);
		param.setPagesize(pageSize);
		action.setParam(param);
		return basePrograms("GetProgramsByChannel",param);
	}
	@Override
	public DataBean getProgramsByChannel(String channelId, String startTime,
			String endTime, String page, String pageSize, String saveXml) throws SocketTimeoutException {
		Param param = new Param();//输入参数
		param.setChannel_code(channelId);
		param.setStart_time(startTime);
		param.setEnd_time(endTime);
		param.setPage(page);
		param.setPagesize(pageSize);
		action.setParam(param);
		// Same request as the overload above, but saveXml replaces the null third argument that
		// basePrograms would pass, and nothing is logged.
		return getDataBean("GetProgramsByChannel", param,saveXml);
	}
	@Override
	public DataBean getLocalProgramsByChannel(String saveFile) throws SocketTimeoutException{
		// No request is made; getDataBeanFromFile reads the given path. SPImpl calls the same
		// helper from methods without a throws clause, so the SocketTimeoutException declared here
		// comes only from the interface signature.
		return getDataBeanFromFile(saveFile);
	}
	@Override
	public DataBean getProgramsOfDateByChannel(String channelId,String date,String page,String pageSize)throws SocketTimeoutException{
		Log.e(ProgramImpl.TAG, ">>getProgramsOfDateByChannel"+" channelId =" +channelId 
				+" date ="+date
				+" page ="+page
				+" pagesize ="+pageSize);
		Param param = new Param();//输入参数
		param.setChannelId(channelId);
		// date is sent as given; it is not turned into start and end times here.
		param.setDate(date);
		param.setPage(page);
		param.setPagesize(pageSize);
		action.setParam(param);
		return basePrograms("GetProgramsOfDateByChannel",param);
	}
	@Override
	public DataBean getProgramsByWiki(String wikiId,String startTime,String endTime,String page,String pageSize)throws SocketTimeoutException{
		Log.e(ProgramImpl.TAG, ">>getProgramsByWiki"+" wikiId =" +wikiId 
				+" startTime ="+startTime
				+" endTime ="+endTime
				+" page ="+page
				+" pagesize ="+pageSize);
		Param param = new Param();//输入参数
		param.setWiki_id(wikiId);
		param.setStart_time(startTime);
		param.setEnd_time(endTime);
		param.setPage(page);
		param.setPagesize(pageSize);
		action.setParam(param);
		return basePrograms("GetProgramsByWiki",param);
	}
	@Override
	public DataBean searchPrograms(String keyword,String startTime,String endTime,String page,String pageSize)throws SocketTimeoutException{
		Log.e(ProgramImpl.TAG, ">>searchPrograms"+" wikiId =" +keyword 
				+" startTime ="+startTime
				+" endTime ="+endTime
				+" page ="+page
				+" pagesize ="+pageSize);
		Param param = new Param();//输入参数
		param.setKeyword(keyword);
		param.setStart_time(startTime);
		param.setEnd_time(endTime);
		param.setPage(page);
		param.setPagesize(pageSize);
		action.setParam(param);
		return basePrograms("SearchPrograms",param);
	}
	@Override
	public DataBean getProgramsByRecommanded(String type,String startTime,String endTime,String page,String pageSize)throws SocketTimeoutException{
		Log.e(ProgramImpl.TAG, ">>getProgramsByRecommanded"+" type =" +type 
				+" startTime ="+startTime
				+" endTime ="+endTime
				+" page ="+page
				+" pagesize ="+pageSize);
		Param param = new Param();//输入参数
		param.setType(type);
		param.setStart_time(startTime);
		param.setEnd_time(endTime);
		param.setPage(page);
		param.setPagesize(pageSize);
		action.setParam(param);
		return basePrograms("GetProgramsByRecommanded",param);
	}
//	通过频道编码一次获取多个频道直播节目单
	@Override
	public DataBean getProgramByChannels(String[] channel_codes, String start_time, String end_time, String saveXml) throws SocketTimeoutException {
		Param param = new Param();//输入参数
		// All channel codes go into one array on the Param, so a single request covers every
		// channel; no paging fields are set.
		param.setCodes(channel_codes);
		param.setStart_time(start_time);
		param.setEnd_time(end_time);
		action.setParam(param);
		// Uses getDataBeanUseStringBuffer, as deviceRegister in LikeImpl does, and passes saveXml
		// through.
		return getDataBeanUseStringBuffer("GetProgramByChannels", param,saveXml);
	}
	
}
