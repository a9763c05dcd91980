/*
 * Gson-filled channel record with its current Program nested inside; location has a setter but no
 * getter, so it is only seen through toString.
 */
package tv.huan.epg.dao.live.impl.response;

/**
 * 频道. Gson bean: each field name is its JSON key.
 */
public class Channel {
	private String code;
	private String name;
	private String logo;
	private String memo;
	private String type;
	private String location;
	/**
	 * Null when the reply has no program object for this channel.
	 */
	private Program program;

	@Override
	public String toString() {
		// The nested program is printed through its own toString.
		return "Channel [code=" + code + ", name=" + name + ", logo=" + logo + ", memo=" + memo + ", type=" + type + ", location=" + location + ", program=" + program + "]";
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public Program getProgram() {
		return program;
	}
	public void setProgram(Program program) {
		this.program = program;
	}
}
