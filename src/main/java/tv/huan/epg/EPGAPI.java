/*
 * Wraps the DAO objects handed out by DataBeanFactory in one facade. Most methods fetch a DAO,
 * make a single call, log the DataBean through printDataBean and unwrap one list from it, turning
 * caught exceptions into a null or false return. Callers get the object from getInstance and call
 * init before using it; destory clears the cached favourites, drops the singleton and releases the
 * factory. Weather and IP lookups build a fresh WeatherImpl, and the launcher page readers build a
 * LauncherImpl from the stored context. The only cached state is userMedias, the user's favourite
 * list: resetUserMedias, reportUserMedia and delMediasAction write it, and getUserMedias and
 * isUserMedia read it.
 */
package tv.huan.epg;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Vector;

import tv.huan.epg.dao.base.ChannelListDao;
import tv.huan.epg.dao.base.LauncherDao;
import tv.huan.epg.dao.base.LauncherImpl;
import tv.huan.epg.dao.base.LikeDao;
import tv.huan.epg.dao.base.OrderDao;
import tv.huan.epg.dao.base.ProgramDao;
import tv.huan.epg.dao.base.SPDao;
import tv.huan.epg.dao.base.UserActionDao;
import tv.huan.epg.dao.live.factory.DataBeanFactory;
import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.dao.live.impl.response.IPAddr;
import tv.huan.epg.dao.live.impl.response.Launcher;
import tv.huan.epg.dao.live.impl.response.Media;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.dao.live.impl.response.Service;
import tv.huan.epg.dao.live.impl.response.Weather;
import tv.huan.epg.dao.live.impl.response.Wiki;
import tv.huan.epg.dao.weather.WeatherDao;
import tv.huan.epg.dao.weather.WeatherImpl;

/**
 * 作为接口的总入口
 * 
 * 此类提供和服务器EPG网关交互的一些方式
 * 1 此类是单例类
 * 2 在使用之前需要调用init方法
 * 3 使用完成后需要调用destory方法
 */
public class EPGAPI {
	
	/**
	 * Log tag shared by every log call in the class, including the static printDataBean.
	 */
	public static final String TAG = EPGAPI.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call and set back to null by destory, so a getInstance call
	 * after destory yields a new object with no context and no cached favourites.
	 */
	private static EPGAPI instance = null;
	/**
	 * Set by init and read only when building a LauncherImpl in getLuncherLocal and
	 * getLuncherByTab; it is null before init and after destory.
	 */
	private Context appContext;
	
	//用户收藏节目列表
	private List<Media> userMedias = null;
	
	/**
	 * Private, so instances come only from getInstance.
	 */
	private EPGAPI() {
		
	}
	
	/**
	 * Keeps the context for the launcher readers and hands it to DataBeanFactory, which supplies
	 * the DAOs that most methods here use.
	 */
	public void init(Context context) {
		appContext = context;
		
		//初始化DataBeanFactory
		DataBeanFactory.init(context);
	}
	
	/**
	 * Clears the list before dropping the reference, so a caller still holding the list returned
	 * by getUserMedias or resetUserMedias sees it emptied as well.
	 */
	public void destory() {
		
		if (userMedias != null) {
			userMedias.clear();
		}
		userMedias = null;
		// Once the singleton is dropped, the next getInstance builds a new object that needs init
		// again.
		instance = null;
		appContext = null;
		
		//释放DataBeanFactory
		DataBeanFactory.destory();
	}
	
	/**
	 * 获取指定城市的服务提供商列表
	 * @param province 省份
	 * @param city 城市
	 * @param savePath 需要存储的路径
	 * @return 成功返回DataBean对象，失败返回null.
	 */
	public static DataBean getSPsByCity(String province, String city, String savePath) {
		// Static, so it works without getInstance. Only a SocketTimeoutException is caught and
		// gives null; runtime exceptions from the DAO reach the caller, unlike the local readers
		// below, which catch Exception.
		DataBean dataBean = null;
		try {
			SPDao spDao = DataBeanFactory.getSpDao();
			dataBean = spDao.getSPsByCity(province, city, savePath);
			printDataBean(dataBean);
		} catch(SocketTimeoutException e) {
			e.printStackTrace();
		}
		return dataBean;
	}
	
	/**
	 * 获取指定城市的服务提供商列表,读本地
	 * @param savePath 存储的路径
	 * @return 成功返回DataBean对象，失败返回null.
	 */
	public DataBean getLocalSPsByCity(String savePath) {
		// Reads the copy kept under savePath instead of asking the server; any exception from the
		// read is caught and the method then returns null.
		DataBean dataBean = null;
		try {
			SPDao spDao = DataBeanFactory.getSpDao();
			dataBean = spDao.getLocalSPsByCity(savePath);
			printDataBean(dataBean);
		} catch(Exception e) {
			e.printStackTrace();
		} 
		return dataBean;
	}
	
	/**
	 * 获取系统定义的省和省中的城市列表
	 * @param savePath 需要存储的路径
	 * @return 成功返回DataBean对象，失败返回null.
	 */
	public static DataBean getSystemCitys(String savePath) {
		// Static like getSPsByCity and with the same handling: a timeout gives null, and runtime
		// exceptions propagate.
		DataBean dataBean = null;
		try {
			SPDao spDao = DataBeanFactory.getSpDao();
			dataBean = spDao.getSystemCitys(savePath);
			printDataBean(dataBean);
		} catch(SocketTimeoutException e) {
			e.printStackTrace();
		}
		return dataBean;
	}
	
	/**
	 * 获取系统定义的省和省中的城市列表，读本地
	 * @param path
	 * @return 成功返回DataBean对象，失败返回null.
	 */
	public DataBean getLocalSystemCitys(String path) {
		// Local counterpart of getSystemCitys; any exception is caught and logged, and the result
		// is null.
		DataBean dataBean = null;
		try {
			SPDao spDao = DataBeanFactory.getSpDao();
			dataBean = spDao.getLocalSystemCitys(path);
			printDataBean(dataBean);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return dataBean;
	}
	
	/**
	 * 设备注册
	 * @param macAddr
	 * @return
	 */
	public DataBean deviceRegister(String macAddr) {
		// A null MAC skips the call and returns null. Colons are removed before sending, so
		// "AA:BB:CC:DD:EE:FF" goes out as "AABBCCDDEEFF"; other separators such as dashes are left
		// in place. The result is not logged.
		DataBean dataBean = null;
		
		if(macAddr != null){
			
			//格式处理
			macAddr = macAddr.replace(":", "");
			
			LikeDao mLikeDao = DataBeanFactory.getlLikeDao();
	
			try {
				dataBean = mLikeDao.deviceRegister(macAddr);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			}
		}
		
		return dataBean;
		
	}
	
	/**
	 * 获取天气信息
	 * @param appName
	 * @param region
	 * @param cid
	 * @param savePath
	 * @return
	 */
	public Weather getWeather(String appName, String region, String cid, String savePath){

		// Builds a new WeatherImpl on each call instead of taking a DAO from DataBeanFactory.
		// Nothing is caught here, and the result is logged even when it is null.
		WeatherDao weatherDao = new WeatherImpl();
		Weather weather = weatherDao.getWeather(appName, region, cid, savePath);
		
		Log.e(TAG, "==== weather="+weather);
		return weather;
	}
	
	/**
	 * 本地取天气信息
	 * @param savePath
	 * @return
	 */
	public Weather getLocalWeather(String savePath) {
		// Same construction as getWeather, but reads the stored copy under savePath.
		WeatherDao weatherDao = new WeatherImpl();
		Weather weather = weatherDao.getLocalWeather(savePath);
		
		Log.e(TAG, "==== weather="+weather);
		return weather;
	}

	/**
	 * 获取IP信息
	 * @param mode
	 * @param ips ip数组
	 * @return List<IPAddr> 
	 */
	public List<IPAddr> getIpAddrs(int mode, String[] ips)
	{
		// mode and ips are passed through unchanged; any exception from the lookup is caught and
		// the method returns null.
		List<IPAddr> ipAddr = null;
	    
		WeatherDao weatherDao = new WeatherImpl();
		  
		
		try {
			ipAddr = weatherDao.getIpAddrs(mode, ips);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ipAddr;
	}
	
	/**
	 * 获取第三方应用信息
	 * @param savePath 需要存储的路径
	 * @return 成功返回DataBean对象，失败返回null.
	 */
	public DataBean getLauncherApps(String savePath)
	{
		// The DAO is fetched outside the try block, so a failure there is not caught; only a
		// timeout during the call becomes a null result.
		LauncherDao launcherDao = DataBeanFactory.getLauncherDao();
		DataBean dataBean = null;
		try {
			dataBean = launcherDao.getLauncherApps(savePath);
			printDataBean(dataBean);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return dataBean;
	}
	
	/**
	 * 获取本地第三方应用信息
	 * @param savePath 存储的路径
	 * @return 成功返回DataBean对象，失败返回null.
	 */
	public DataBean getLocalLauncherApps(String savePath)
	{
		// Reads the stored copy under savePath; unlike getLauncherApps, every exception is caught
		// here.
		LauncherDao launcherDao = DataBeanFactory.getLauncherDao();
		DataBean dataBean = null;
		try {
			dataBean = launcherDao.getLocalLauncherApps(savePath);
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataBean;
	}
	
	/**
	 * 根据传入的内容获取第三方应用信息
	 * @param content
	 * @return
	 */
	public DataBean getLauncherAppsContent(String content)
	{
		// The content string is handed to the DAO as is, with no path or network arguments; any
		// exception gives null.
		LauncherDao launcherDao = DataBeanFactory.getLauncherDao();
		DataBean dataBean = null;
		try {
			dataBean = launcherDao.getLauncherAppsContent(content);
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataBean;
	}
	
	/**
	 * 提交服务提供商频道列表
	 * @param province
	 * @param city
	 * @param tvsp_id
	 * @param tvsp_name
	 * @param channels
	 * @return
	 */
	public DataBean reportSPChannels(String province, String city, String tvsp_id, String tvsp_name, String channels)
	{
		// The channel list arrives already flattened into one string, and the result is returned
		// without being logged. Only a timeout is caught.
		DataBean dataBean = null;
		try {
			ChannelListDao channelListDao = DataBeanFactory.getChannelListDao();
			dataBean = channelListDao.reportSPChannels(province, city, tvsp_id, tvsp_name, channels);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return dataBean;
	}
	
	/**
	 * 提交频道名称
	 * @param dtvsp
	 * @param names
	 * @return
	 */
	public DataBean reportChannelName(String dtvsp, String names)
	{
		// Same handling as reportSPChannels: only a timeout is caught and nothing is logged.
		DataBean dataBean = null;
		try {
			ChannelListDao channelListDao = DataBeanFactory.getChannelListDao();
			dataBean = channelListDao.reportChannelName(dtvsp, names);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return dataBean;
	}
	
	/**
	 * 获取用户的收藏节目列表
	 * @return
	 */
	public List<Media> getUserMedias() {
		// Returns the cached list itself, not a copy. It is null until resetUserMedias, a
		// successful type 10 or 11 report or delMediasAction fills it, and again after destory.
		return userMedias;
	}
	
	/**
	 * 重置用户的收藏节目列表
	 * @return
	 */
	public List<Media> resetUserMedias() {
		// Fetches type 10 with page "1" and a page size of "2147483647", the largest int value, so
		// that one page can hold the whole list. A failed fetch replaces the cache with null.
		userMedias = getMediasByUser(10, "1", "2147483647");		
		return userMedias;
	}
	
	/**
	 * Creates the instance on first use. init is not called here, so a new instance has no context
	 * until the caller runs init.
	 */
	public static EPGAPI getInstance() {
		if (instance == null) {
			instance = new EPGAPI();
		}
		return instance;
	}
	
	/**
	 * 从本地读取首页数据
	 * @param savePath
	 * @param saveName
	 * @return
	 */
	public Launcher getLuncherLocal(String savePath, String saveName) {
		// A LauncherImpl is built from appContext on every call, so init must have run first. Any
		// exception, including one from the read, yields null.
		Launcher launcher = null;
		LauncherImpl launcherImpl = new LauncherImpl(appContext);
		try {
			launcher = launcherImpl.getLauncherBylocal(savePath, saveName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return launcher;
	}
	
	/**
	 * 读服务器数据
	 * @param date
	 * @param tabName
	 * @param isSave
	 * @param saveFile
	 * @return Launcher
	 */
	public Launcher getLuncherByTab(String date, String tabName, boolean isSave, String saveFile) {
		// isSave and saveFile are passed to LauncherImpl unchanged together with date and tabName;
		// exceptions are logged and give null.
		Launcher launcher = null;
		LauncherImpl launcherImpl = new LauncherImpl(appContext);
		try {
			launcher = launcherImpl.getLaunchRecByTab(date, tabName, isSave, saveFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return launcher;
	}
	
	/**
	 * 用于获取本地缓存的直播频道
	 * @param filePath 文件夹路径
	 * @param fileName 文件名
	 * @return 成功返回直播对象列表，失败返回null.
	 */
	public Vector<Channel> getLocalChannelLists(String filePath, String fileName) {
		
		// Unwraps the channel vector from the bean. A null bean and a thrown exception both give
		// null; a non-null bean gives whatever getChannels holds.
		Vector<Channel> channelVector = null;
		DataBean dataBean = null;
		
		try
		{
			ChannelListDao channelList = DataBeanFactory.getChannelListDao();
			dataBean = channelList.getLocalChannels(filePath, fileName);
			if(dataBean != null)
			{
				channelVector = dataBean.getChannels();
			}
			printDataBean(dataBean);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return channelVector;
		
	}
	
	/**
	 * 用于根据不同的类型,获取业务提供商的直播频道
	 * @param type 查询类型
	 * @param typevalue
	 * @param tag
	 * @param showlive
	 * @return 成功返回直播对象列表，失败返回null.
	 */
	public Vector<Channel> getChannelLists(String type, String typevalue, String tag, String showlive)
	{
		// Delegates with save false and a null path, so the fetched list is not stored.
		return getChannelLists(type, typevalue, tag, showlive, false, null);
	}
	
	/**
	 * 用于根据不同的类型,获取业务提供商的直播频道
	 * @param type 查询类型
	 * @param typevalue
	 * @param tag
	 * @param showlive
	 * @param save 是否保存
	 * @param path 保存路径
	 * @return 成功返回直播对象列表，失败返回null.
	 */
 	public Vector<Channel> getChannelLists(String type, String typevalue, String tag, String showlive, boolean save, String path)
	{
		// All four query strings and the save settings go to getChannelsBySP unchanged; the result
		// is logged whether or not it is null.
		Vector<Channel> channelVector = null;
		DataBean dataBean = null;
		
		try
		{
			ChannelListDao channelList = DataBeanFactory.getChannelListDao();
			dataBean = channelList.getChannelsBySP(type, typevalue, tag, showlive, save, path);
			if(dataBean != null)
			{
				channelVector = dataBean.getChannels();
			}
			printDataBean(dataBean);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return channelVector;
	}
	
	/**
     * 根据mongoTV 获取电视直播列表
	 * @return 成功返回直播对象列表，失败返回null.
	 */
	public Vector<Channel> getMongoTVChannels()
	{
		// Delegates with isSave false and an empty path.
		return getMongoTVChannels(false, "");
	}
	
	/**
	 * 读取本地缓存的mongoTV直播列表
	 * @return
	 */
	public Vector<Channel> getLocalMongoTVChannels(String path, String name)
	{
		// Uses the same getLocalChannels read as getLocalChannelLists, so both return whatever
		// file the path and name point to.
		Vector<Channel> channelVector = null;
		DataBean dataBean = null;
		
		try
		{
			ChannelListDao channelList = DataBeanFactory.getChannelListDao();
			dataBean = channelList.getLocalChannels( path, name);
			if(dataBean != null)
			{
				channelVector = dataBean.getChannels();
			}
			printDataBean(dataBean);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return channelVector;
	}
	
	
	/**
     * 根据mongoTV 获取电视直播列表
	 * @return 成功返回直播对象列表，失败返回null.
	 */
	public Vector<Channel> getMongoTVChannels(boolean isSave, String savePathName)
	{
		// isSave and savePathName pass straight to the DAO. A null bean or any exception gives
		// null.
		Vector<Channel> channelVector = null;
		DataBean dataBean = null;
		
		try
		{
			ChannelListDao channelList = DataBeanFactory.getChannelListDao();
			dataBean = channelList.getMongoTVChannels(isSave, savePathName);
			if(dataBean != null)
			{
				channelVector = dataBean.getChannels();
			}
			printDataBean(dataBean);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return channelVector;
	}
	
	/**
	 * 获取mongoTV节目列表
	 * @param page
	 * @param pagesize
	 * @return 成功返回节目列表，失败返回null.
	 */
	public Vector<Media> getMongoTvMedias(String page, String pagesize)
	{
		// page and pagesize are passed through as strings with no parsing or range check here.
		Vector<Media> mediaVector = null;
		ProgramDao programDao = DataBeanFactory.getProgramDao();
		
		try
		{
			DataBean dataBean = programDao.getMongoTvMedias(page, pagesize);
			if(dataBean != null)
			{
				mediaVector = dataBean.getMedias();
			}
			printDataBean(dataBean);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return mediaVector;
	}
	
	/**
	 * 获取服务提供商的服务列表
	 * @param spCode
	 * @param isSave
	 * @param filePath
	 * @return 成功返回服务列表，失败返回null.
	 */
	public Vector<Service> getServicesLists(String spCode, boolean isSave, String filePath)
	{
		// Unwraps getServices from the bean; isSave and filePath go to the DAO unchanged.
		Vector<Service> serviceVector = null;
		
		try
		{
			ChannelListDao channelList = DataBeanFactory.getChannelListDao();
			DataBean dataBean = channelList.getServicesBySP(spCode, isSave, filePath);
			if(dataBean != null)
			{
				serviceVector = dataBean.getServices();
			}
			printDataBean(dataBean);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return serviceVector;
	}
	
	/**
	 * 读取本地缓存的服务列表
	 * @param path
	 * @param name
	 * @return 成功返回服务列表，失败返回null.
	 */
	public Vector<Service> getLocalServicesLists(String path, String name)
	{
		// Reads a stored service list by folder and file name; any exception gives null.
		Vector<Service> serviceVector = null;
		
		try
		{
			ChannelListDao channelList = DataBeanFactory.getChannelListDao();
			DataBean dataBean = channelList.getLocalServices(path, name);
			if(dataBean != null)
			{
				serviceVector = dataBean.getServices();
			}
			printDataBean(dataBean);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return serviceVector;
	}
	
	/**
	 * 根据传入的内容解析服务列表
	 * @param content
	 * @return 成功返回服务列表，失败返回null.
	 */
	public Vector<Service> getLocalServicesLists(String content)
	{
		// One-string overload of getLocalServicesLists: a single string is treated as content to
		// parse, while two strings are a path and a file name.
		Vector<Service> serviceVector = null;
		
		try
		{
			ChannelListDao channelList = DataBeanFactory.getChannelListDao();
			DataBean dataBean = channelList.getLocalServicesByContent(content);
			if(dataBean != null)
			{
				serviceVector = dataBean.getServices();
			}
			printDataBean(dataBean);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return serviceVector;
	}
	
	/**
	 * 获取推荐频道
	 * @param type
	 * @param showlive
	 * @param order
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public Vector<Channel> getChannelsByRecommanded(String type, int showlive, int order, String page, String pagesize)
	{
		// showlive and order are ints here, whereas getChannelLists takes showlive as a string.
		// The DAO is fetched outside the try block.
		Vector<Channel> channelVector = null;
		ChannelListDao channelList = DataBeanFactory.getChannelListDao();
		
		try
		{
			DataBean dataBean = channelList.getChannelsByRecommanded(type, showlive, order, page, pagesize);
			if(dataBean != null)
			{
				channelVector = dataBean.getChannels();
			}
			printDataBean(dataBean);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return channelVector;
	}
	
	/**
	 * 说明： 获取频道的直播推荐
	 * @param channelCode
	 * @return List<Media>
	 */
	public List<Media> getChannelLiveRecommend(String channelCode)
	{
		// Only a timeout is caught, and the result is not logged; a null bean gives null.
		List<Media> medias = null;
		ProgramDao programDao = DataBeanFactory.getProgramDao();
		
		try
		{
			DataBean bean = programDao.getChannelLiveRecommend(channelCode);
			if(bean != null)
			{
				medias = bean.getMedias();
			}
		}
		catch(SocketTimeoutException e)
		{
			e.printStackTrace();
		}
		return medias;
	}
	
	/**
	 * 说明： 按标签获取直播节目
	 * @return Vector<Media>
	 */
	public Vector<Media> getLiveProgramsByTag(String tag, String type, String typevalue, String startTime, String endTime, String page, String pagesize) {
		// All seven filters, including the time range and the paging values, are strings passed
		// through unchanged.
		Vector<Media> mediaVector = null;
    	DataBean dataBean = null;
    	
		ProgramDao programDao = DataBeanFactory.getProgramDao();
		try {
			dataBean = programDao.getLiveProgramsByTag(tag, type, typevalue, startTime, endTime, page, pagesize);
			if(dataBean != null)
			{
				mediaVector = dataBean.getMedias();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mediaVector;
	}

	
	/**
	 * 说明：获取节目信息
	 * 返回值：Vector<Program> 
	 */
	public Vector<Program> getPrograms(String tag, String type,  String startTime, String endTime,String page,String pagesize){
		
    	// Unwraps getPrograms from the bean; any exception gives null.
    	Vector<Program> programVector = null;
    	DataBean dataBean = null;
    	
		ProgramDao programDao = DataBeanFactory.getProgramDao();
		
		try {
			dataBean = programDao.getPrograms(tag, type, startTime, endTime, page, pagesize);
			if(dataBean != null)
			{
				programVector = dataBean.getPrograms();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return programVector;
	}
	
	/**
	 * 说明：获取频道的节目单
	 * @return DataBean对象，失败返回null.
	 */
	public DataBean getProgramsByChannel(String channel_code, String startTime, String endTime, String page, String pageSize){
		
		// Returns the whole DataBean instead of a list, so callers can inspect its error field
		// themselves. Only a non-null bean is logged.
		DataBean dataBean = null;
		ProgramDao programDao = DataBeanFactory.getProgramDao();
		try {
			dataBean = programDao.getProgramsByChannel(channel_code, startTime, endTime, page, pageSize);
			if(dataBean != null)
			{
				printDataBean(dataBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
		
	}
	
	/**
	 * 说明：获取相关频道列表的节目单
	 * @param channelCodes 频道号
	 * @param startTime
	 * @param endTime
	 * @param savePath
	 * @return DataBean对象，失败返回null.
	 */
	public DataBean getProgramByChannels(String[] channelCodes, String startTime, String endTime, String savePath)
	{
		// The array of channel codes is handed over as is. Only a timeout is caught, and nothing
		// is logged.
		DataBean dataBean = null;
		ProgramDao programDao = DataBeanFactory.getProgramDao();
		try {
			dataBean = programDao.getProgramByChannels(channelCodes, startTime, endTime, savePath);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * 判断某个节目是否在用户收藏列表中 
	 * @param channel_code 频道号
	 * @param wikiid 节目的全局id
	 * @return true表示已经收藏
	 */
	public boolean  isUserMedia(String channel_code, String wikiid){
		
		// Logs the lookup keys on every call, at error level.
		Log.e(TAG, "in isUserMedia channelCode="+channel_code+" wikiId="+wikiid);

		boolean isIn = false;

		// A null code, a null id or an unfilled cache all return false without searching, so
		// favourites must be loaded, for example through resetUserMedias, before this can return
		// true.
		if(channel_code != null && wikiid != null && userMedias != null){
			
		
			// A linear scan in which a match needs both the channel code and the wiki id to be
			// equal. A cached entry ("c1", "w9") matches ("c1", "w9") but not ("c2", "w9").
			for(int i = 0; i < userMedias.size(); i++){
				
				Media media = userMedias.get(i);
				
				//根据wiki_id和频道号判断
				if( channel_code.equals(media.getChannel_code()) && wikiid.equals(media.getId())){						
					isIn = true;
					break;
				}
			}
			
		}


		return isIn;
	}
	
	/**
	 * 收藏操作上报
	 * @param type 10、11时成功后重新获取收藏列表，12时成功后清空收藏列表
	 * @param wikiId 节目的全局id
	 * @param channelCode 频道号
	 * @return 返回DataBean对象
	 */
	public DataBean reportUserMedia(int type, String wikiId,String channelCode) {
		
		// Sends the favourite action and then updates the local cache only if the server reports
		// success.
		DataBean dataBean = null;
		UserActionDao userActionDao = DataBeanFactory.getUserActionDao();
		
		try {
			dataBean = userActionDao.reportMediaAction(type, wikiId, channelCode);
			if(dataBean != null){
				
				tv.huan.epg.dao.live.impl.response.Error error = dataBean.getError();
				// Only an error code of 0 counts as success. A missing error object or any other
				// code leaves the cache unchanged.
				if(error != null && error.getCode() == 0){
					
					// Types 10 and 11 reload the full list through getMediasByUser; type 12
					// empties the cached list in place. Other types report without touching the
					// cache.
					if (type == 10 ||type == 11) {
						
						userMedias = getMediasByUser(10, "1", "2147483647");
					} else if (type == 12) {
						
						userMedias.clear();
					}					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dataBean;
	}
		
	/**
	 * 获取用户收藏节目,失败返回null
	 * @param type
	 * @param page
	 * @param pageSize
	 * @return 用户收藏的节目，失败返回null.
	 */
	public List<Media> getMediasByUser(int type, String page, String pageSize) {
	
		// Saves the calling thread's StrictMode policy and swaps in one built only with
		// detectNetwork, so the thread's previous settings do not apply while the fetch runs.
		StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy() ;
		StrictMode.ThreadPolicy.Builder builder  = new StrictMode . ThreadPolicy . Builder() ;
		builder.detectNetwork() ;
		StrictMode.setThreadPolicy(builder.build()) ;

		
		List<Media> mediaList = null;
		
		UserActionDao userActionDao = DataBeanFactory.getUserActionDao();
		DataBean dataBean = null;
		try {
			dataBean = userActionDao.getMediasByUser(type, page, pageSize);
			if(dataBean != null)
			{
				mediaList = dataBean.getMedias();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the try/catch, so the saved policy is restored whether the fetch succeeded,
		// returned null or threw an Exception.
		StrictMode.setThreadPolicy(policy) ;

		return mediaList;
	}

	/**
	 * 记录预约，取消预约等操作
     * @param type 操作类型
	 * @param programName 节目名称
	 * @param channelCode 频道号
	 * @param startTime 开始时间
	 * @param wikiId 节目的全局id
	 * @return 成功返回True，失败返回False
	 */
	public boolean reportUserProgramAction(String type, String programName, String channelCode, String startTime, String wikiId) {
			
		// The DAO call takes channelCode before programName, the reverse of this method's
		// parameter order.
		boolean success = false;
		UserActionDao userActionDao = DataBeanFactory.getUserActionDao();
		
		try {
			DataBean dataBean = userActionDao.reportProgramAction(type, channelCode, programName, startTime, wikiId);
			
			if(dataBean != null){
				
				tv.huan.epg.dao.live.impl.response.Error error = dataBean.getError();
				// Success needs a non-null bean with an error object whose code is 0; anything
				// else, including a caught exception, returns false.
				if(error != null && error.getCode() == 0){
					
					success = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return success;
	}

	/**
	 * 获取用户预约节目列表
	 * @param page 分页
	 * @param pageSize 分页大小
	 * @return 节目列表
	 */
	public List<Program> getProgramsByUser(String page, String pageSize) {
		
		// page and pageSize pass through unchanged; a null bean or any exception gives null.
		List<Program> programList = null;
		
		UserActionDao userActionDao = DataBeanFactory.getUserActionDao();
		
		try {
			DataBean dataBean = userActionDao.getProgramsByUser(page, pageSize);
			if(dataBean != null){
				programList = dataBean.getPrograms();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return programList;
	}
	
	/**
	 * 按wikiId批量删除收藏，之后重新获取收藏列表
	 * @param wikiIds
	 * @return DataBean对象，失败返回null.
	 */
	public DataBean delMediasAction( String[] wikiIds) {
		
		// No error code is checked, so the cache is reloaded after the delete whatever the server
		// answered. If the delete throws, the reload is skipped and the old cache stays.
		UserActionDao userActionDao = DataBeanFactory.getUserActionDao();
		DataBean dataBean = null;
		
		try {
			
			dataBean = userActionDao.deleteMediaAction(wikiIds);
			userMedias = getMediasByUser(10, "1", "2147483647");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dataBean;
	}
	
	/**
	 * 删除某条收藏的记录
	 * @param wikiId 需要删除的节目ID
	 * @return 删除是否成功
	 */
	public boolean delMediaAction(String wikiId) {
		
		// Unlike delMediasAction, this leaves userMedias as it is, so isUserMedia can still report
		// the deleted item until the cache is reloaded.
		boolean success = false;
		UserActionDao userActionDao = DataBeanFactory.getUserActionDao();
		
		try {
			DataBean dataBean = userActionDao.delMediaAction(wikiId);
			if(dataBean != null){
				
				tv.huan.epg.dao.live.impl.response.Error error = dataBean.getError();
				if(error != null && error.getCode() == 0){
					
					success = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return success;
	}
	
	/**
	 * 说明： 获取收藏节目
	 * @param startTime
	 * @param page 分页
	 * @param pageSize 每页取回的条数
	 * @return 节目列表，失败返回null.
	 */
	public List<Program> getProgramsByUserWiki(String startTime, String page, String pageSize) {
		
		// The catch resets the list, so an exception thrown after getPrograms has assigned it,
		// such as one while logging, still yields null.
		List<Program> programList = null;
		
		UserActionDao userActionDao = DataBeanFactory.getUserActionDao();
		try {
			DataBean dataBean = userActionDao.getProgramsByUserWiki(startTime, page, pageSize);
			if(dataBean != null)
			{
				programList = dataBean.getPrograms();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
			programList = null;
		}
			
		return programList;
	}
	
	/**
	 * 说明：搜索program信息
	 * @param keyword 关键字
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param page
	 * @param pagesize
	 * @return Vector<Program>
	 */
	public Vector<Program> searchPrograms(String keyword, String startTime, String endTime, String page, String pagesize) {
		
    	// keyword, time range and paging go to the DAO unchanged; any exception gives null.
    	Vector<Program> programVector = null;
    	DataBean dataBean = null;
    	
		ProgramDao programDao = DataBeanFactory.getProgramDao();
		
		try {
			dataBean = programDao.searchPrograms(keyword, startTime, endTime, page, pagesize);
			if(dataBean != null){
				programVector = dataBean.getPrograms();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return programVector;
	}	
	
	/**
	 * 说明：获取推荐信息
	 * @param recommand 查询类型
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param page 分页
	 * @param pagesize 分页大小
	 *	@return Vector<Program>
	 */
	public Vector<Program> gerProgramsByRecommanded(String recommand, String startTime, String endTime, String page, String pagesize)
	{
    	// Passes recommand through as the query type and unwraps getPrograms.
    	Vector<Program> programVector = null;
    	DataBean dataBean = null;
    	
		ProgramDao programDao = DataBeanFactory.getProgramDao();
		
		try {
			dataBean = programDao.getProgramsByRecommanded(recommand, startTime, endTime, page, pagesize);
			if(dataBean != null)
			{
				programVector = dataBean.getPrograms();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return programVector;
	}
	
	/**
	 * 说明：设置like频道
	 * @param userId
	 * @param channelId
	 * @return boolean True OR False
	 */
	
	public boolean setLikeChannelByUser(String userId, String channelId) {
		
		// Any exception thrown while calling or reading the result is caught below and leaves
		// false. A null bean also gives false.
		boolean result = false;
		
		LikeDao likeDao = DataBeanFactory.getlLikeDao();
		
		try {
			DataBean dataBean = likeDao.setLikeChannelByUser(userId, channelId);
			if(dataBean != null){
				
				//进行返回值处理
				if(dataBean.getError().getCode() == 0){
				
					result = true;
				}
				else{
					
					result = false;
				}
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 说明：获取like频道
	 * @param userId
	 * @param showlive
	 * @param order
	 * @param page
	 * @param pagesize
	 * @return Vector<Channel>
	 */
	public Vector<Channel> getLikeChannelsByUser(String userId, String showlive, int order, String page, String pagesize) {
		
		// showlive is already a String, so String.valueOf returns it unchanged; a null argument
		// becomes the text "null".
		Vector<Channel> chnVector = null;
		
		LikeDao likeDao = DataBeanFactory.getlLikeDao();
		
		try {
			DataBean dataBean = likeDao.getLikeChannelsByUser(userId, String.valueOf(showlive), order, page, pagesize);
			if(dataBean != null)
			{
				chnVector = dataBean.getChannels();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return chnVector;
	}
	
	/**
	 * 说明：设置like节目
	 * @param userId
	 * @param wikiId 节目的全局id
	 * @return boolean True OR False
	 */
	public boolean setLikeWikiByUser(String userId, String wikiId) {
		
		// Same success rule as setLikeChannelByUser: a non-null bean whose error code is 0.
		boolean result = false;
		
		LikeDao likeDao = DataBeanFactory.getlLikeDao();
		
		try {
			DataBean dataBean = likeDao.setLikeWikiByUser(userId, wikiId);
			
			if(dataBean != null){
				//进行返回值处理
				if(dataBean.getError().getCode() == 0){
				
					result = true;
				}
				else{
					
					result = false;
				}
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 说明：获取like节目
	 * @param userId
	 * @param page
	 * @param pagesize
	 * @return Vector<Wiki>
	 */
	public Vector<Wiki> getLikeWikisByUser(String userId, String page, String pagesize) {
		
		// Unwraps getWikis from the bean; a null bean or any exception gives null.
		Vector<Wiki> wiki = null;
		
		LikeDao likeDao = DataBeanFactory.getlLikeDao();
		
		try {
			DataBean dataBean = likeDao.getLikeWikisByUser(userId, page, pagesize);
			if(dataBean != null)
			{
				wiki = dataBean.getWikis();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return wiki;
	}
	
	/**
	 * 说明：获取某一节目下有播放的program
	 * @param wikiId 节目的全局id
	 * @param startTime
	 * @param endTime
	 * @param page
	 * @param pagesize
	 * @return Vector<Program>
	 */
	public Vector<Program> getLikeByWiki(String wikiId, String startTime, String endTime, String page, String pagesize) {
		
		// Unwraps getPrograms for one wiki id within the given time range and page.
		Vector<Program> programs = null;
		
    	DataBean dataBean = null;
		LikeDao likeDao = DataBeanFactory.getlLikeDao();
		
		try {
			dataBean = likeDao.getLikeByWiki(wikiId, startTime, endTime, page, pagesize);
			if(dataBean != null)
			{
				programs = dataBean.getPrograms();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return programs;
	}
	
	/**
	 * 说明：搜索wiki 
	 * @param keyword 关键字
	 * @param page
	 * @param pagesize
	 *	@return Vector<Wiki>
	 */
	public Vector<Wiki> searchWikis(String keyword, String page, String pagesize) {
		
		// keyword and paging pass through unchanged; any exception gives null.
		Vector<Wiki> wiki = null;
		LikeDao likeDao = DataBeanFactory.getlLikeDao();
		try {
			DataBean dataBean = likeDao.searchWikis(keyword, page, pagesize);
			if(dataBean != null)
			{
				wiki = dataBean.getWikis();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return wiki;
	}
	
	/**
	 * 说明： 获取wiki信息
	 * @param wikiId：单个wikiId
	 *	@return DataBean对象，失败返回null.
	 */
	public DataBean getWikiInfo(String wikiId)
	{
		// Always passes the fixed string "true" as the second argument and returns the whole bean.
		DataBean dataBean = null;
		LikeDao dao = DataBeanFactory.getlLikeDao();
		try {
			dataBean = dao.getWikiInfo(wikiId,"true");
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dataBean;
	}
	
	/**
	 * 说明： 获取用户消息
	 * @param userId
	 * @param type
	 * @param page
	 * @param pageSize
	 */
	
	public void getMessagesByUser(String userId, String type, String page, String pageSize) {
		
		// Returns nothing: the fetched bean is only logged and then discarded.
		OrderDao orderDao = DataBeanFactory.getOrderDao();
		DataBean dataBean = null;
		
		try {
			dataBean = orderDao.getMessagesByUser(userId, type, page, pageSize);
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return;
	}

	
	/**
	 * Logs at error level in both branches; a non-null bean is printed through its toString.
	 */
	private static void printDataBean(DataBean dataBean) {
		if( dataBean != null) {
			Log.e(TAG, "dataBean=" + dataBean);
		}else {
			Log.e(TAG, ">>dataBean is null");
		}
	}

}
