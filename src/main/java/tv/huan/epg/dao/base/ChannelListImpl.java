/*
 * Each call fills a Param with its arguments and hands it, with the server method name, to
 * BaseImpl.getDataBean, which posts to the default EPG URL. The local variants parse a kept file
 * or a given string instead of calling the server.
 */
package tv.huan.epg.dao.base;

import android.content.Context;

import java.io.File;
import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.bean.Param;
import tv.huan.epg.dao.live.impl.response.DataBean;

public class ChannelListImpl extends BaseImpl implements ChannelListDao {

	public ChannelListImpl(Context context) {
		super(context);
	}

	@Override
	public DataBean getChannelsBySP(String type, String typevalue, String tag, String showlive, boolean isSave, String savePath) throws SocketTimeoutException {
		Param param = new Param();
		param.setType(type);
		param.setTypevalue(typevalue);
		param.setTag(tag);
		param.setShowlive(showlive);
		// When isSave is false a null save file is passed, so the reply is not written to disk.
		return getDataBean("GetChannelsBySP", param, isSave ? savePath : null);
	}

	@Override
	public DataBean getLocalChannels(String filePath, String fileName) {
		// Reads filePath/fileName as kept by an earlier call with isSave set; a missing or
		// unreadable file gives null.
		return getDataBeanFromFile(new File(filePath, fileName).getPath());
	}

	@Override
	public DataBean getMongoTVChannels(boolean isSave, String savePath) throws SocketTimeoutException {
		Param param = new Param();
		// Same server method as getChannelsBySP, but only the mongotv flag is set, as the string
		// true.
		param.setMongotv("true");
		return getDataBean("GetChannelsBySP", param, isSave ? savePath : null);
	}

	@Override
	public DataBean getServicesBySP(String spCode, boolean isSave, String savePath) throws SocketTimeoutException {
		Param param = new Param();
		param.setCode(spCode);
		return getDataBean("GetServicesBySP", param, isSave ? savePath : null);
	}

	@Override
	public DataBean getLocalServices(String filePath, String fileName) {
		return getDataBeanFromFile(new File(filePath, fileName).getPath());
	}

	@Override
	public DataBean getLocalServicesByContent(String content) {
		// Parses content the caller already has; JSON that is not a DataBean gives null.
		return parse(content, DataBean.class);
	}

	@Override
	public DataBean getChannelsByRecommanded(String type, int showlive, int order, String page, String pagesize) throws SocketTimeoutException {
		Param param = new Param();
		param.setType(type);
		// Numbers are sent as decimal strings; for example, showlive 1 becomes "1".
		param.setShowlive(String.valueOf(showlive));
		param.setOrder(String.valueOf(order));
		param.setPage(page);
		param.setPagesize(pagesize);
		return getDataBean("GetChannelsByRecommanded", param, null);
	}

	@Override
	public DataBean reportSPChannels(String province, String city, String tvsp_id, String tvsp_name, String channels) throws SocketTimeoutException {
		Param param = new Param();
		param.setProvince(province);
		param.setCity(city);
		param.setTvsp_id(tvsp_id);
		param.setTvsp_name(tvsp_name);
		param.setChannels(channels);
		// Reports are never kept in a file.
		return getDataBean("ReportSPChannels", param, null);
	}

	@Override
	public DataBean reportChannelName(String dtvsp, String names) throws SocketTimeoutException {
		Param param = new Param();
		param.setDtvsp(dtvsp);
		param.setNames(names);
		return getDataBean("ReportChannelName", param, null);
	}
}
