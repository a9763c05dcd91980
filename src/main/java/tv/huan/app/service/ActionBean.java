/*
 * Plain string holder with a getter and setter per field; ActionManager reads the channel code and
 * name, package, component class, time window, download URL and param from it.
 */
package tv.huan.app.service;

/**
 * One partner app entry of the ACR list: the server's JSON (Gson) and a row of app_t.
 */
public class ActionBean {

	private String action;
	/**
	 * Must be non-null for entries inside their time window, since getActionBeanByChannelCode
	 * calls equals on it.
	 */
	private String channelCode;
	/**
	 * May be null; getChannelCodeByChannelName checks for that before comparing.
	 */
	private String channelName;
	/**
	 * Also names the downloaded APK file and the package of the broadcast target, so ActionManager
	 * expects it non-null.
	 */
	private String packageName;
	/**
	 * Class name of the component that sendToOther broadcasts to; ActionManager.isInstalled treats
	 * null as not installed.
	 */
	private String mainActivityName;
	/**
	 * Parsed by DateUtils.getTimeInMillis; an entry counts only strictly between startTime and
	 * endTime.
	 */
	private String startTime;
	private String endTime;
	/**
	 * A null value makes downLoadOtherApp return without downloading.
	 */
	private String apkDownloadUrl;
	private String version;
	/**
	 * Sent as the remark extra together with ACTION_START.
	 */
	private String param;
	private String remark;
	private String huanWords;
	private String huanIcon;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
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

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getMainActivityName() {
		return mainActivityName;
	}

	public void setMainActivityName(String mainActivityName) {
		this.mainActivityName = mainActivityName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getApkDownloadUrl() {
		return apkDownloadUrl;
	}

	public void setApkDownloadUrl(String apkDownloadUrl) {
		this.apkDownloadUrl = apkDownloadUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHuanWords() {
		return huanWords;
	}

	public void setHuanWords(String huanWords) {
		this.huanWords = huanWords;
	}

	public String getHuanIcon() {
		return huanIcon;
	}

	public void setHuanIcon(String huanIcon) {
		this.huanIcon = huanIcon;
	}
}
