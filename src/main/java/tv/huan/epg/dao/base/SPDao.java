/*
 * Declares city and service provider lookups, each in a network form that takes a file name and a
 * local form that takes a path. Only the network forms declare SocketTimeoutException.
 */
package tv.huan.epg.dao.base;

import java.net.SocketTimeoutException;

import tv.huan.epg.dao.live.impl.response.DataBean;

public interface SPDao {
//	全部可用地市
	public DataBean getSystemCitys(String System_City_File_Name) throws SocketTimeoutException;
	public DataBean getLocalSystemCitys(String path);
//	获取地市对应的运营商信息
	public DataBean getSPsByCity(String province,String city,String dest_xml_name) throws SocketTimeoutException;
	public DataBean getLocalSPsByCity(String dest);
}
