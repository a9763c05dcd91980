/*
 * Looks up the channels for one user and tag. The query string is built onto the URL, the request
 * goes through the shared sendRequest, and Gson maps the JSON array to ChannelsByUserBean objects.
 * A timeout propagates; an empty reply gives null.
 */
package tv.wan8.weisp.dao.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.List;

import tv.wan8.weisp.dao.impl.json.response.ChannelsByUserBean;

/**
 * 获取频道栏目信息
 */
public class MicroChannelByTag extends BaseImpl {
	public static final String TAG = MicroChannelByTag.class.getSimpleName();
	
	
	public List<ChannelsByUserBean> getChannelsByUser(String userId , String tagName) throws SocketTimeoutException {
		List<ChannelsByUserBean> t = null;
		
		StringBuffer response = new StringBuffer();
		try {
			StringBuffer url = new StringBuffer();
			url.append("http://api.example/api/");
			url.append("get_channels?");
			// Values are joined into the query, the tag URL-encoded; a null argument becomes the text
			// "null", e.g. "tag=null&".
			url.append("tag=" + encodeParam(tagName)+"&");
			// Only the tag is encoded; the user id is appended as given, so tag "a b" with user
			// "7" yields "tag=a+b&user_id=7".
			url.append("user_id="+userId);
			
			response = sendRequest(url.toString(), null);
			
		} catch (SocketTimeoutException e) {
			throw e;
		}
		
		if(response !=null && response.length() != 0) {
			Gson gson = new Gson();
			Type type = new TypeToken<List<ChannelsByUserBean>>(){}.getType();
			t = gson.fromJson(response.toString(), type);
		}
		return t;
		
	}

	/**
	 * Turns the checked encoding exception into an unchecked one, so the caller's throws clause
	 * stays limited to the timeout.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
