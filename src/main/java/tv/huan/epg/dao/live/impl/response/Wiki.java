package tv.huan.epg.dao.live.impl.response;

/**
 * Wiki 详情. Gson bean: each field name is its JSON key.
 */
public class Wiki {
	private String id;
	private String title;
	private String content;
	private String director;
	private String starring;
	private String tags;
	private WikiCover cover;

	@Override
	public String toString() {
		return "Wiki [id=" + id + ", title=" + title + ", content=" + content + ", director=" + director + ", starring=" + starring + ", tags=" + tags + ", cover=" + cover + "]";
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getDirector() {
		return director;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public String getStarring() {
		return starring;
	}
	public void setStarring(String starring) {
		this.starring = starring;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public WikiCover getCover() {
		return cover;
	}
	public void setCover(WikiCover cover) {
		this.cover = cover;
	}
}
