/*
 * Keeps one process-wide list of category beans fetched through MicroCategoryImpl. getInstance
 * lazily creates the single instance. getChannelsCache fetches again only when the held list is
 * null or empty. getChannels always fetches again and overwrites the list, leaving it null after a
 * socket timeout.
 */
package tv.wan8.weisp.tools;

import java.net.SocketTimeoutException;
import java.util.List;

import tv.wan8.weisp.dao.impl.MicroCategoryImpl;
import tv.wan8.weisp.dao.impl.json.response.CategoryBean;
import tv.wan8.weisp.video.Debug;

public class ChannelCache {
	private List<CategoryBean> channels;

	public List<CategoryBean> getChannels() {
		MicroCategoryImpl mci = new MicroCategoryImpl();

		try {
			channels = mci.getCategorys();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			channels = null;
		}

		Debug.log(ChannelCache.class.getName(), "in getChannels = " + channels);
		return this.channels;
	}

	private ChannelCache() {

	}
	
	public static ChannelCache instance;
	
	public static ChannelCache getInstance(){
		if (instance == null){
			instance = new ChannelCache();
		}
		return instance;
	}
	
	public List<CategoryBean> getChannelsCache(){
		// An empty list counts as missing, so an empty reply from the server causes a new fetch on
		// every call.
		if(channels == null || channels.isEmpty()){
			getChannels();
		}
		return channels;
	}

}
