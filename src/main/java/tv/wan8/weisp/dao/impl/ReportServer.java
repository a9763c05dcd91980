/*
 * Sends one statistics record as four form fields to the analytics call and returns the server's
 * "status" value; a timeout propagates.
 */
package tv.wan8.weisp.dao.impl;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报统计数据
 */
public class ReportServer extends BaseImpl {
	public static final String TAG = ReportServer.class.getSimpleName();
	public ReportServer(){
		super();
	}
	
	/**
	 * 上报数据给后台服务器
	 * @param type 上报数据的类型（暂无）
	 * @param channelId 频道ID
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return 服务器返回的状态
	 * @throws SocketTimeoutException
	 */
	public String reportData(String type , String channelId , String startTime , String endTime) throws SocketTimeoutException {
		String status = null;
		HashMap<String ,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("type", type);
		paramsMap.put("channel_id", channelId);
		paramsMap.put("start_time", startTime);
		paramsMap.put("end_time", endTime);
		
		StringBuffer response = new StringBuffer();
		try {
			StringBuffer url = new StringBuffer();
			url.append("http://api.example/api/");
			url.append("analytics");
			// The map is sent as a UTF-8 url-encoded form body, not in the query string.
			response = sendRequest(url.toString(), paramsMap);
			
		} catch (SocketTimeoutException e) {
			throw e;
		}
		// An empty reply gives null, but a reply that is not JSON or lacks "status" gives the text
		// "false". A non-200 reply arrives from sendRequest as the text "null", so it too yields
		// "false".
		if(response != null && response.length() != 0){
			try {
				JSONObject jsObject = new JSONObject(response.toString());
				status = jsObject.getString("status");
			}catch (JSONException je) {
				status = "false";
				je.printStackTrace();
			}  catch (Exception e) {
				status = "false";
				e.printStackTrace();
			}
		}
		return status;
		
	}

}
