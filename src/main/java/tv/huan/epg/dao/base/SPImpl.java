/*
 * Implements SPDao. The network calls send GetSystemCitys with no Param, or GetSPsByCity with a
 * province and city, to the inherited getDataBean together with the caller's file name. The local
 * calls read a DataBean back through getDataBeanFromFile.
 */
package tv.huan.epg.dao.base;

import android.content.Context;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.bean.Param;
import tv.huan.epg.dao.live.impl.response.DataBean;

public class SPImpl extends BaseImpl implements SPDao{

	public SPImpl(Context context) {
		super(context);
	}
	@Override
	public DataBean getSystemCitys(String dest_xml_name) throws SocketTimeoutException{
		// A null Param is passed because the request carries no inputs; only the file name
		// argument is used.
		return getDataBean("GetSystemCitys", null,dest_xml_name);
	}
	@Override
	public DataBean getLocalSystemCitys(String path){
		return getDataBeanFromFile(path);
	}
	@Override
	public DataBean getSPsByCity(String province,String city,String dest_xml_name) throws SocketTimeoutException {
		Param param = new Param();//输入参数
		param.setProvince(province);
		param.setCity(city);
		action.setParam(param);
		return getDataBean("GetSPsByCity", param,dest_xml_name);
	}
	@Override
	public DataBean getLocalSPsByCity(String dest){
		return getDataBeanFromFile(dest);
	}
}
