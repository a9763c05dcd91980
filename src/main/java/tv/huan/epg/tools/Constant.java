/*
 * Fixed base addresses for the service APIs, mostly in live and test forms, plus the default
 * language tag.
 */
package tv.huan.epg.tools;

/**
 * 常量类
 */
public class Constant {
	/**请求默认HOST，包括标准的HTTP协议*/
	public static final String DEFAULT_URL_OLD = "http://www.epg.example/api/interface/";
    public static final String DEFAULT_URL_TEST_OLD = "http://www.test.epg.example/api/interface/";
    public static final String DEFAULT_GAP_URL_TEST ="http://gap.test.epg.example/json";
    
    /**服务器地址*/    
	public static final String REQUEST_WEBSITE = "http://iptv.example";
	
	
	/**
	 * Unlike the older bases above, these end without a slash, so any appended path must start
	 * with its own.
	 */
	public static final String DEFAULT_URL = "http://www.epg.example/json2";
    public static final String DEFAULT_URL_TEST = "http://www.test.epg.example/json2";
	public static final String DEFAULT_LANGUAGE = "zh-CN";
	public static final String DEFAULTT_LAUCHER_URL ="http://launcher.epg.example/json"; 
}
