/*
 * Loads one page of videos for a channel. The channel, page number and page size go into the URL
 * query, and Gson maps the JSON array to VideoBean objects.
 */
package tv.wan8.weisp.dao.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.List;

import tv.wan8.weisp.dao.impl.json.response.VideoBean;

/**
 * 获取自媒体视频信息
 */
public class MicroVideoImpl extends BaseImpl{
	public static final String TAG = MicroVideoImpl.class.getSimpleName();
	
	
	public List<VideoBean> getVideoList(String channelId ,String pageId , String pageSize) throws SocketTimeoutException {
		List<VideoBean> t = null;
		
		StringBuffer response = new StringBuffer();
		try {
			StringBuffer url = new StringBuffer();
			url.append("http://api.example/api/");
			url.append("get_videos?"+"channel_id="+channelId);
			url.append("&page_id="+pageId+"&page_size="+pageSize);
			
			response = sendRequest(url.toString(), null);
			if (response == null) {
				return t;
			}
		} catch (SocketTimeoutException e) {
			// Unlike the sibling loaders, a timeout here is printed and turned into a null result
			// instead of being thrown to the caller.
			e.printStackTrace();
			return t;
		}
		Gson gson = new Gson();
		Type type = new TypeToken<List<VideoBean>>() {
		}.getType();
		t = gson.fromJson( response.toString(), type);
		return t;
		
	}

}
