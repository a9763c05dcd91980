/*
 * Fetches the channel category list and maps the JSON array to CategoryBean objects with Gson. A
 * timeout is rethrown to the caller; an empty reply gives null.
 */
package tv.wan8.weisp.dao.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.List;

import tv.wan8.weisp.dao.impl.json.response.CategoryBean;

/**
 * 获取频道栏目列表
 */
public class MicroCategoryImpl extends BaseImpl {
	public static final String TAG = MicroCategoryImpl.class.getSimpleName();
	
	
	public List<CategoryBean> getCategorys() throws SocketTimeoutException {
		List<CategoryBean> t = null;
		
		StringBuffer response = new StringBuffer();
		try {
			StringBuffer url = new StringBuffer();
			url.append("http://api.example/api/");
			url.append("get_channels");
			response = sendRequest(url.toString(), null);
		} catch (SocketTimeoutException e) {
			throw e;
		}
		
		if (response != null && response.length() != 0){
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
			// CategoryBean elements instead of untyped maps.
			Type type = new TypeToken<List<CategoryBean>>() {}.getType();
			t = gson.fromJson( response.toString(), type);
		}
		return t;
		
	}

}
