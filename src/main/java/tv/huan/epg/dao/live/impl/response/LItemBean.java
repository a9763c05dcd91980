/*
 * Describes one item of the live section as a flat set of nullable string fields with a getter and
 * setter each, alongside shared string constants for template and app type names.
 */
package tv.huan.epg.dao.live.impl.response;

public class LItemBean {
	/**
		# 直播部分打开应用返回模板
		# 模板名称：program、channel、articleList、articleDetail、webUrl、app
	 */
	public static String MODE_PROGRM="program";
	/**
	 * Template names; MODE_IMG adds img to the names listed above.
	 */
	public static String MODE_CHANNEL="channel";
	public static String MODE_ARTICLELI="articleList";
	public static String MODE_ARTICLEDETAIL="articleDetail";
	public static String MODE_WEBURL="webUrl";
	public static String MODE_APP="app";
	public static String MODE_IMG="img";
	
	/**
	 * App type names, held as the exact strings Activity and Receiver.
	 */
	public static String APP_TYPE_ACTIVITY="Activity";
	public static String APP_TYPE_RECEIVER="Receiver";
	
	/**
	 * All item data is string-typed; startime and endtime stay as text and are not parsed here.
	 */
	private String wikiId;
	private String model;
	private String title;
	private String imgurl;
	private String programName;
	private String startime;
	private String endtime;
	private String channelCode;
	private String channelName;
	private String channelLogo;
	private String catId;
	private String webUrl;
	private String articleId;
	private String appMan;
	private String appPackage;
	private String appAuxiliary;
	private String openType;


	@Override
	public String toString() {
		return "LItemBean [wikiId=" + wikiId + ", model=" + model + ", title="
				+ title + ", imgurl=" + imgurl + ", programName=" + programName
				+ ", startime=" + startime + ", endtime=" + endtime
				+ ", channelCode=" + channelCode + ", channelName="
				+ channelName + ", channelLogo=" + channelLogo + ", catId="
				+ catId + ", webUrl=" + webUrl + ", articleId=" + articleId
				+ "]";
	}
	
	public String getOpenType() {
		return openType;
	}

	public void setOpenType(String openType) {
		this.openType = openType;
	}
	public String getAppMan() {
		return appMan;
	}
	public void setAppMan(String appMan) {
		this.appMan = appMan;
	}
	public String getAppPackage() {
		return appPackage;
	}
	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}
	public String getAppAuxiliary() {
		return appAuxiliary;
	}
	public void setAppAuxiliary(String appAuxiliary) {
		this.appAuxiliary = appAuxiliary;
	}
	public String getWikiId() {
		return wikiId;
	}
	public void setWikiId(String wiki_id) {
		this.wikiId = wiki_id;
	}
	
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public String getStartime() {
		return startime;
	}
	public void setStartime(String startime) {
		this.startime = startime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getChannelCode() {
		return channelCode;
	}
	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannelLogo() {
		return channelLogo;
	}
	public void setChannelLogo(String channelLogo) {
		this.channelLogo = channelLogo;
	}
	public String getCatId() {
		return catId;
	}
	public void setCatId(String catId) {
		this.catId = catId;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public String getArticleId() {
		return articleId;
	}
	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}
	
}
