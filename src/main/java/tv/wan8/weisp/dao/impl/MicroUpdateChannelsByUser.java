/*
 * Posts the caller's map as form fields to the user-channel update call and returns the "status"
 * string from the JSON reply. A timeout propagates, while an empty, unparsable or status-less
 * reply gives null.
 */
package tv.wan8.weisp.dao.impl;

import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新用户的频道
 */
public class MicroUpdateChannelsByUser extends BaseImpl {
	public static final String TAG = MicroUpdateChannelsByUser.class.getSimpleName();
	
	
	public String updateChannelsByUser(String userId ,HashMap<String ,String> addTagMap) throws SocketTimeoutException {
		String status = null;
		
		StringBuffer response = new StringBuffer();
		try {
			StringBuffer url = new StringBuffer();
			url.append("http://api.example/api/");
			url.append("update_user_channels");
			
			// The map becomes the POST body; a null map sends the request with no form fields.
			response = sendRequest(url.toString(), addTagMap);
			
		} catch (SocketTimeoutException e) {
			throw e;
		}
		if (response != null && response.length() != 0) {
			if(response != null){
				Log.e(TAG , "reponse json str ="+response);
			}
			
			JSONObject jsObject = null;
			try {
				jsObject = new JSONObject(response.toString());
				status = jsObject.getString("status");
				Log.e(TAG , "userId ="+status);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return status;
		
	}

}
