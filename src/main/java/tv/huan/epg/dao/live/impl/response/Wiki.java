package tv.huan.epg.dao.live.impl.response;

/**
 * Wiki 详情. Gson bean: each field name is its JSON key.
 */
public class Wiki {
	private String id;
	private String title;
	private String tag;
	private String content;
	private WikiCover cover;

	@Override
	public String toString() {
		return "Wiki [id=" + id + ", title=" + title + ", tag=" + tag + ", content=" + content + ", cover=" + cover + "]";
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public WikiCover getCover() {
		return cover;
	}
	public void setCover(WikiCover cover) {
		this.cover = cover;
	}
}
