/*
 * Reads the tag list. The reply must be a JSON array of objects, and each object's "name" is
 * collected in array order; a timeout propagates.
 */
package tv.wan8.weisp.dao.impl;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微视频标签
 *
 */
public class MicroTagsInfoImpl extends BaseImpl{
	public static final String TAG = MicroTagsInfoImpl.class.getSimpleName();
	
	
	public List<String> getTags() throws SocketTimeoutException {
		List<String> tagList = null;
		
		StringBuffer response = new StringBuffer();
		try {
			StringBuffer url = new StringBuffer();
			url.append("http://api.example/api/");
			url.append("get_tags");
			response = sendRequest(url.toString(), null);
		} catch (SocketTimeoutException e) {
			throw e;
		}
		if (response != null && response.length() != 0){
			JSONArray elements =null;
			try {
				elements = new JSONArray(response.toString());
				int arryLen = elements.length();
				// An empty array leaves the list null rather than empty, so callers see no tags
				// the same way as no reply.
				if(arryLen >0){
					tagList = new ArrayList<String>();
				}
				
				for(int i=0;i<arryLen;i++){
					 JSONObject tagJs = elements.getJSONObject(i);
					 String tag = tagJs.getString("name");
					 tagList.add(tag);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				// If any element is not an object or lacks "name", the whole list is dropped,
				// including names already read.
				tagList = null;
			} 
		}
		return tagList;
	}
}
