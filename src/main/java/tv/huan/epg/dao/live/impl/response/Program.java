/*
 * Holds one program of a channel's schedule as Gson fills it from the EPG reply: the channel's
 * code, name and logo, the program's names, its start and end times, its day and its wiki id and
 * cover. Every value is kept as text, so callers parse the times themselves. toString lists every
 * field for logging.
 */
package tv.huan.epg.dao.live.impl.response;

/**
 * 节目. Gson bean: each field name is its JSON key.
 */
public class Program {
	private String channel_code;
	private String channel_name;
	private String channel_logo;
	private String name;
	private String program_name;
	private String start_time;
	private String end_time;
	private String date;
	private String wiki_id;
	private String wiki_cover;

	@Override
	public String toString() {
		return "Program [channel_code=" + channel_code + ", channel_name=" + channel_name + ", channel_logo=" + channel_logo + ", name=" + name + ", program_name=" + program_name + ", start_time=" + start_time + ", end_time=" + end_time + ", date=" + date + ", wiki_id=" + wiki_id + ", wiki_cover=" + wiki_cover + "]";
	}
	public String getChannel_code() {
		return channel_code;
	}
	public void setChannel_code(String channel_code) {
		this.channel_code = channel_code;
	}
	public String getChannel_name() {
		return channel_name;
	}
	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}
	public String getChannel_logo() {
		return channel_logo;
	}
	public void setChannel_logo(String channel_logo) {
		this.channel_logo = channel_logo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * program_name can be set, but no getter here reads it back; only toString shows it.
	 */
	public void setProgram_name(String program_name) {
		this.program_name = program_name;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getWiki_id() {
		return wiki_id;
	}
	public void setWiki_id(String wiki_id) {
		this.wiki_id = wiki_id;
	}
	public String getWiki_cover() {
		return wiki_cover;
	}
	public void setWiki_cover(String wiki_cover) {
		this.wiki_cover = wiki_cover;
	}
}
