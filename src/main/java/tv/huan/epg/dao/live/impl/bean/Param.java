/*
 * Plain holder of write-only fields; BaseImpl serialises the whole object with Gson into the param
 * member of the request, so each field name is the JSON key the server reads.
 */
package tv.huan.epg.dao.live.impl.bean;

/**
 * Input parameters of one EPG server call. Each DAO sets only the fields its call needs; Gson
 * leaves the unset (null) ones out of the request.
 */
public class Param {
	private String userId;
	private String channelId;
	/**
	 * channelCode and channel_code are separate keys; the setter used decides which key the server
	 * receives.
	 */
	private String channelCode;
	private String channel_code;
	/**
	 * Kept as a string even where callers have an int; ChannelListImpl converts with
	 * String.valueOf.
	 */
	private String showlive;
	private String order;
	private String page;
	private String pagesize;
	private String wiki_id;
	private String start_time;
	private String end_time;
	private String keyword;
	/**
	 * getMongoTVChannels sets it to the string true and sets nothing else.
	 */
	private String mongotv;
	private String mac;
	private String programName;
	private String orderId;
	/**
	 * getChannelsBySP sets type, typevalue, tag and showlive together.
	 */
	private String type;
	/**
	 * LauncherImpl.getLaunchRecByTab also puts the tab name here.
	 */
	private String tag;
	private String typevalue;
	private String date;
	private String province;
	private String city;
	private String mid;
	/**
	 * The service provider code that getServicesBySP sends.
	 */
	private String code;
	private String tvsp_id;
	private String tvsp_name;
	/**
	 * ReportSPChannels sends the whole channel list as one string, not as an array.
	 */
	private String channels;
	private String dtvsp;
	private String names;
	/**
	 * Array fields become JSON arrays; for example, codes {"a","b"} is sent as ["a","b"].
	 */
	private String[] codes;
	private String[] mids;

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	public void setChannel_code(String channel_code) {
		this.channel_code = channel_code;
	}
	public void setShowlive(String showlive) {
		this.showlive = showlive;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
	public void setWiki_id(String wiki_id) {
		this.wiki_id = wiki_id;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setMongotv(String mongotv) {
		this.mongotv = mongotv;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setTypevalue(String typevalue) {
		this.typevalue = typevalue;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setTvsp_id(String tvsp_id) {
		this.tvsp_id = tvsp_id;
	}
	public void setTvsp_name(String tvsp_name) {
		this.tvsp_name = tvsp_name;
	}
	public void setChannels(String channels) {
		this.channels = channels;
	}
	public void setDtvsp(String dtvsp) {
		this.dtvsp = dtvsp;
	}
	public void setNames(String names) {
		this.names = names;
	}
	public void setCodes(String[] codes) {
		this.codes = codes;
	}
	public void setMids(String[] mids) {
		this.mids = mids;
	}
}
