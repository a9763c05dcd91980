/*
 * Asks the server for the current user's record and returns its "id" field as text. The result is
 * null when the reply is empty, is not a JSON object or has no "id"; a timeout propagates.
 */
package tv.wan8.weisp.dao.impl;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户 userID
 */
public class MicroUserInfoImpl extends BaseImpl {
	public static final String TAG = MicroUserInfoImpl.class.getSimpleName();
	
	
	public String getUserId() throws SocketTimeoutException {
		String userId = null;
		
		StringBuffer response = new StringBuffer();
		try {
			StringBuffer url = new StringBuffer();
			url.append("http://api.example/api/");
			url.append("user_info");
			// When no body arrives, sendRequest hands back the text "null", which the JSONObject
			// parse rejects, so the result stays null.
			response = sendRequest(url.toString(), null);
			
		} catch (SocketTimeoutException e) {
			throw e;
		}
		if (response != null && response.length() != 0) {
			JSONObject jsObject = null;
			try {
				jsObject = new JSONObject(response.toString());
				userId = jsObject.getString("id");
				if( userId != null && userId.length() !=0) {
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		return userId;
	}

}
