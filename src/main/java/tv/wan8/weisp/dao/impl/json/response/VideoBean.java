/*
 * Read-only holder of one video's id, name, play address and thumbnail, set by Gson. A missing key
 * leaves its getter returning null.
 */
package tv.wan8.weisp.dao.impl.json.response;

/**
 * 频道下的一个视频：get_videos 返回数组的一项（Gson 按字段名映射）。
 */
public class VideoBean {
	private String id;
	private String name;
	private String video_url;
	private String thumb;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getVideo_url() {
		return video_url;
	}

	public String getThumb() {
		return thumb;
	}
}
