/*
 * Gives the app one shared access point for live-TV data: launcher pages, channels, services,
 * programs, media, wikis, likes, messages and user actions. Nearly every method follows the same
 * path. It gets a DAO from a factory or builds a LauncherImpl, makes one call, and pulls a Vector
 * or List out of the returned DataBean. Exceptions inside the try are printed and swallowed, so
 * callers see null, false or -1 instead. The singleton also holds a cached list of the user's
 * media: it is loaded on demand, refreshed or emptied after some report and delete calls, and
 * dropped together with the instance by onDestory.
 */
package tv.huan.epg.live.db;

import android.content.Context;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Vector;

import tv.huan.epg.dao.base.ChannelListDao;
import tv.huan.epg.dao.base.LauncherImpl;
import tv.huan.epg.dao.base.LikeDao;
import tv.huan.epg.dao.base.OrderDao;
import tv.huan.epg.dao.base.ProgramDao;
import tv.huan.epg.dao.base.UserActionDao;
import tv.huan.epg.dao.live.factory.DataBeanFactory;
import tv.huan.epg.dao.live.factory.LikeFactory;
import tv.huan.epg.dao.live.factory.LiveFactory;
import tv.huan.epg.dao.live.factory.OrderFactory;
import tv.huan.epg.dao.live.factory.UserActionFactory;
import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.dao.live.impl.response.DataBean;
import tv.huan.epg.dao.live.impl.response.Launcher;
import tv.huan.epg.dao.live.impl.response.Media;
import tv.huan.epg.dao.live.impl.response.Program;
import tv.huan.epg.dao.live.impl.response.Service;
import tv.huan.epg.dao.live.impl.response.Wiki;
import tv.huan.epg.live.App;
import tv.huan.epg.live.utils.Log;

public class EPGAPI {

	/**
	 * Log tag; reportChannelAction writes its result line under it.
	 */
	public final static String TAG=EPGAPI.class.getSimpleName();

	/**
	 * Created lazily by getInstance and reset to null by onDestory, so the next getInstance call
	 * builds a fresh object with an empty cache.
	 */
	private static EPGAPI instance = null;
	/**
	 * Cached media list. Null means not loaded yet. getUserMedias and isUserMedia fill it,
	 * reportUserMedia and delMediasAction refresh it, and type 12 reports empty it in place. The
	 * same object is handed out by getUserMedias, so later changes show up in callers' references.
	 */
	private List<Media> userMedias=null;
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private EPGAPI() {

	}
	
	/**
	 * Clears the list's contents before dropping the reference, so a caller still holding the list
	 * from getUserMedias sees it empty afterwards.
	 */
	public void onDestory(){
		if(userMedias!=null){
			userMedias.clear();
		}
		this.userMedias=null;
		EPGAPI.instance=null;
	}

	/**
	 * 设备注册
	 */
	public DataBean deviceRegister(Context context, //
			boolean isAuthFlag, //
			String mac){
		// Stays null when mac is null or when the register call times out.
		DataBean dataBean=null;
		if(mac!=null){
			// Removes every colon, e.g. "AA:BB:CC" becomes "AABBCC", before the value goes to the
			// DAO.
			mac=mac.replace(":", "");
			LikeDao mLikeDao=DataBeanFactory.getlLikeDao();
			
			try {
				// Only SocketTimeoutException is caught here; an unchecked exception thrown by the
				// DAO reaches the caller.
				dataBean=mLikeDao.deviceRegister(mac);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			}
			
		}
		return dataBean;
	}
	
	/**
	 * 获得用户的下载、預約、喜爱列表
	 * @return
	 */
	public List<Media> getUserMedias(){
		// Loads only when the field is null, so an empty but non-null list is returned as is. A
		// failed load leaves null, and the next call tries again. The page size 2147483647 equals
		// Integer.MAX_VALUE, asking for everything on one page.
		if(userMedias == null){
			userMedias=getMediasByUser(10, "1", "2147483647");
		}
		return userMedias;
	}

	/**
	 * Lazy creation on first use; later calls return the same object until onDestory clears it.
	 */
	public static EPGAPI getInstance() {
		if (instance == null) {
			instance = new EPGAPI();
		}

		return instance;
	}

	/**
	 * 从本地缓存读取Launcher数据
	 * 
	 * @param savePath
	 * @param fileName
	 * @return Launcher 数据
	 */
	public Launcher getLuncherLocal(Context context, //
			boolean flg,//
			String savePath,//
			String fileName//
	) {
		Launcher rec = null;
		// A new LauncherImpl is built on every call with the caller's context; any exception from
		// the local read gives null.
		LauncherImpl dao = new LauncherImpl(context);

		try {
			rec = dao.getLauncherBylocal(savePath, fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rec;
	}

	/**
	 * 
	 * @param date
	 *            获取日期
	 * @param tabName
	 *            tab名字
	 * @param isSave
	 *            是否缓存
	 * @param saveFile
	 * @return Launcher 数据
	 */
	public Launcher getLuncherByTab(Context context, //
			boolean flg,//
			String date,//
			String tabName,
			boolean isSave, //
			String saveFile//
	) {
		Launcher rec = null;
		// Same pattern as getLuncherLocal, but the DAO fetches by date and tab, and may save to
		// saveFile when isSave is true.
		LauncherImpl dao = new LauncherImpl(context);

		try {
			rec = dao.getLaunchRecByTab(date, tabName, isSave, saveFile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rec;
	}

	/**
	 * 从本地缓存读取channel列表
	 */
	public Vector<Channel> getLocalChannelLists(//
			String filePath, String fileName//
	) {
		Vector<Channel> vector = null;

		try {

			// Uses the application context from App and a fixed true flag, not a caller-supplied
			// context.
			ChannelListDao dao = LiveFactory.getChannels(App.getContext(),
					true);

			DataBean dataBean = dao.getLocalChannels(//
					filePath, fileName);
			if (dataBean != null) {
				vector = dataBean.getChannels();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	public Vector<Channel> getChannelLists(//
			String tag, String type,//
			String template_id, String supportedItems) {
		// Convenience overload: isCache false and fileName null, so the result is not written to a
		// file.
		return getChannelLists(tag, type, template_id, supportedItems, false,
				null);
	}

	/**
	 * 获取channel列表
	 * 
	 * @param isCache
	 *            是否缓存到文件
	 * @param fileName
	 * @return
	 */
	public Vector<Channel> getChannelLists(//
			String tag, String type,//
			String template_id, String supportedItems, //
			boolean isCache, //
			String fileName) {
		Vector<Channel> vector = null;

		try {

			ChannelListDao dao = LiveFactory.getChannels(App.getContext(),
					true);

			// Returns only the channel vector. A null DataBean, or any exception, yields null.
			DataBean dataBean = dao.getChannelsBySP(tag, type, template_id, supportedItems,
					isCache, fileName);
			if (dataBean != null) {
				vector = dataBean.getChannels();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/*
	 * 获取mongo电视台上所有channel信息
	 */
	public Vector<Channel> getMongoTVChannels() {

		// Delegates with caching off and an empty file name.
		return getMongoTVChannels(false, "");
	}

	public Vector<Channel> getLocalMongoTVChannels(String filePath, String fileName) {

		Vector<Channel> channels=null;



		try {

			ChannelListDao dao = LiveFactory.getChannels(App.getContext(),
					true);
			// Makes the same DAO call as getLocalChannelLists, so both read the cached channel
			// file the same way.
			DataBean dataBean = dao.getLocalChannels(filePath,fileName);
			if (dataBean != null) {
				channels = dataBean.getChannels();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channels;
	}

	public Vector<Channel> getMongoTVChannels(boolean isCache, String fileName) {
		Vector<Channel> vector = null;

		try {

			ChannelListDao dao = LiveFactory.getChannels(App.getContext(),
					true);
			
			// When isCache is true, the DAO is also given fileName for its cache.
			DataBean dataBean = dao.getMongoTVChannels(isCache, fileName);
			if (dataBean != null) {
				vector = dataBean.getChannels();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/*
	 * 获取mongo视频
	 */
	public Vector<Media> getMongoTvMedias(String page, String pageSize) {
		Vector<Media> vector = null;

		// The DAO is fetched outside the try, so an exception from the factory reaches the caller
		// rather than turning into null.
		ProgramDao dao = LiveFactory.getLivePrograms(App.getContext(), true);
		try {
			DataBean dataBean = dao.getMongoTvMedias(page, pageSize);
			if (dataBean != null) {
				vector = dataBean.getMedias();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vector;
	}

	/*
	 * 获取services信息
	 */
	public Vector<Service> getServicesLists(//
			String template_id, boolean isCache, String fileName) {
		Vector<Service> vector = null;

		try {
			ChannelListDao dao = LiveFactory.getChannels(App.getContext(),
					true);

			// Returns the services vector rather than channels; caching follows isCache and
			// fileName as in getChannelLists.
			DataBean dataBean = dao.getServicesBySP(template_id, isCache,
					fileName);
			if (dataBean != null) {
				vector = dataBean.getServices();

			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vector;
	}

	/*
	 * 本地缓存获取services信息
	 */
	public Vector<Service> getLocalServicesLists(//
			Context context, Boolean isService, //
			String fileName1, String fileName2) {
		Vector<Service> vector = null;

		try {
			// Unlike the other channel calls, this overload passes the caller's context and
			// isService flag straight to the factory.
			ChannelListDao dao = LiveFactory.getChannels(context, isService);

			DataBean dataBean = dao.getLocalServices(fileName1, fileName2);
			if (dataBean != null) {
				vector = dataBean.getServices();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/*
	 * 根据已读取的内容解析services信息
	 */
	public Vector<Service> getLocalServicesLists(//
			String fileName) {
		Vector<Service> vector = null;

		try {
			ChannelListDao dao = LiveFactory.getChannels(App.getContext(),
					true);

			// The single argument goes to getLocalServicesByContent, not to getLocalServices like
			// the two-file overload above.
			DataBean dataBean = dao.getLocalServicesByContent(fileName);
			if (dataBean != null) {
				vector = dataBean.getServices();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vector;
	}

	/*
	 * 获取推荐的channels信息
	 */
	public Vector<Channel> getChannelsByRecommanded(//
			String template_id, int order, int showlive,//
			String page, String pagesize) {

		Vector<Channel> vector = null;
		ChannelListDao dao = LiveFactory.getChannelsByRecommanded(
				App.getContext(), true);

		try {
			// The DAO receives showlive before order, the reverse of this method's own parameter
			// order; keep that order when editing either side.
			DataBean dataBean = dao.getChannelsByRecommanded(template_id,
					showlive, order, page, pagesize);
			if (dataBean != null) {
				vector = dataBean.getChannels();
			}

			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/**
	 * 
	 * @param tag
	 * @param homeinfo_type
	 * @param template_id
	 * @param start_time
	 * @param end_time
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public Vector<Media> getLiveProgramsByTag(String tag,
			String homeinfo_type, String template_id, //
			String start_time, String end_time, String page, String pagesize) {
		Vector<Media> vector = null;
		// As in getMongoTvMedias, a factory failure here escapes the try; only failures inside the
		// DAO call are turned into null.
		ProgramDao dao = LiveFactory.getLivePrograms(App.getContext(), true);
		
		try {
			DataBean dataBean = dao.getLiveProgramsByTag(tag, homeinfo_type,
					template_id, start_time, end_time, page, pagesize);
			if (dataBean != null) {
				vector = dataBean.getMedias();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vector;
	}

	/**
	 * 
	 * @param tag
	 * @param channel_code
	 * @param start_time
	 * @param end_time
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public Vector<Program> getPrograms(String tag, String channel_code,//
			String start_time, String end_time, String page, String pagesize) {
		Vector<Program> vector = null;
		// Uses LiveFactory.getPrograms, a different factory method from the live-program and
		// by-channel lookups, and returns the program vector.
		ProgramDao dao = LiveFactory.getPrograms(App.getContext(), true);

		try {
			DataBean dataBean = dao.getPrograms(tag, channel_code, start_time,
					end_time, page, pagesize);
			if (dataBean != null) {
				vector = dataBean.getPrograms();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/**
	 * 本地缓存 获取 频道节目单详情
	 * 
	 * @param fileName1
	 *            filePath
	 * @return
	 */
	public DataBean getLocalProgramsByChannel(String fileName1) {
		DataBean dataBean = null;
		// Returns the whole DataBean rather than a collection, so callers read whichever parts
		// they need; null on a missing file or any error.
		ProgramDao dao = DataBeanFactory.getProgramDao();

		try {
			dataBean = dao.getLocalProgramsByChannel(fileName1);
			if (dataBean != null) {
				printDataBean(dataBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataBean;
	}

	/**
	 * 获取频道节目单，并保存到文件
	 */
	public DataBean getProgramsByChannel(//
			String channelCodes, String startTime, String endTime,
			String userId, String orgs, String fileName) {
		DataBean dataBean = null;//
		// Takes its DAO from DataBeanFactory without a context, unlike the five-argument overload
		// below, which uses LiveFactory and the app context.
		ProgramDao dao = DataBeanFactory.getProgramDao();

		try {
			dataBean = dao.getProgramsByChannel(channelCodes, startTime,
					endTime, userId, orgs, fileName);
			if (dataBean != null) {
				printDataBean(dataBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataBean;
	}

	/**
	 * 获取 某些频道时间内的节目单列表
	 * 
	 * @param fileName
	 *            filePath
	 * @return
	 */
	public DataBean getProgramByChannels(//
			String codes[], String begintime, String endtime, String fileName) {
		DataBean dataBean = null;
		ProgramDao dao = DataBeanFactory.getProgramDao();

		try {
			// Only SocketTimeoutException is caught, so other unchecked failures propagate.
			// printDataBean is not called on this path.
			dataBean = dao.getProgramByChannels(codes, begintime, endtime,
					fileName);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}

		return dataBean;
	}

	/**
	 * Paged overload, told apart from the six-argument one by its parameter count. It also returns
	 * the raw DataBean.
	 */
	public DataBean getProgramsByChannel(String channelCodes, String startTime,
			String endTime, String page, String pageSize) {
		DataBean dataBean = null;//
		ProgramDao dao = LiveFactory.getProgramsByChannel(App.getContext(),
				true);

		try {
			dataBean = dao.getProgramsByChannel(channelCodes, startTime,
					endTime, page, pageSize);
			if (dataBean != null) {
				printDataBean(dataBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataBean;
	}

	/*
	 * 判断当前节目是否存在用户列表中
	 */
	public boolean isUserMedia(//
			String channelCode, String wikiId//
	) {
		boolean wiki=false;
		// Either key being null returns false without touching the cache or the network.
		if(channelCode==null||wikiId==null){
			return wiki;
		}
		// Unlike getUserMedias, an empty list also triggers a reload, so a user with no media
		// causes a request on every call.
		if(userMedias==null||userMedias.size()==0){
			userMedias=getMediasByUser(10, "1", "2147483647");
			
		}
		if(userMedias!=null){
		for(int i=0;i<userMedias.size();i++){
			Media media=userMedias.get(i);
			// Both keys must match, e.g. channelCode "A" with wikiId "W1" matches only a Media
			// whose channel_code is "A" and id is "W1".
			if(channelCode.equals(media.getChannel_code())&&wikiId.equals(media.getId())){
				return true;
			}
		}}
		return wiki;

		
	}
	

	/**
	 * 上报用户节目操作
	 * 
	 * @param type
	 *            10、11 成功后刷新用户列表，12 成功后清空用户列表
	 * @param wikiId
	 * @param channelCode
	 */
	public DataBean reportUserMedia(//
			int type, //
			String wikiId, String channelCode//
	) {

		DataBean dataBean = null;
		// The cache changes only when the response has a non-null Error with code 0. Types 10 and
		// 11 reload the list, type 12 empties it in place, and any other type leaves it untouched.
		UserActionDao dao = UserActionFactory.reportMediaAction(
				App.getContext(), true);

		try {
			dataBean = dao.reportMediaAction(type, wikiId, channelCode);
			if (dataBean != null) {
				tv.huan.epg.dao.live.impl.response.Error error = dataBean.getError();
				if (error != null && error.getCode()==0) {
					if(type==10||type==11) {
						//刷新用户列表
						userMedias=getMediasByUser(10, "1", "2147483647");
					}else if(type ==12){

						//清空用户列表
						if(userMedias!=null){
							// After clear the list is empty but not null, so getUserMedias keeps
							// returning the empty list, while isUserMedia reloads it on its next
							// call.
							userMedias.clear();
						}

					} 

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataBean;

	}

	/**
	 * 根据用户获取当前有预约下载信息列表
	 * 
	 * @param userid
	 * @param page
	 * @param pagesize
	 * @return
	 */
	public List<Program> getProgramsByUserWiki(//
			String userid, String page, String pagesize) {
		List<Program> programs=null;

		UserActionDao dao = UserActionFactory.getProgramsByUserWiki(
				App.getContext(), true);

		try {
			// Returns only the program list; the userid, page and pagesize strings are passed
			// through unchanged.
			DataBean getMediasData = dao.getProgramsByUserWiki(userid, page,
					pagesize);
			if (getMediasData != null) {
				programs = getMediasData.getPrograms();

			}
			printDataBean(getMediasData);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return programs;
	}

	/**
	 * 根据wiki删除用户的节目预约/下载/喜爱，并刷新用户列表
	 * 
	 * @return
	 */
	public DataBean delMediasAction(//
			String wiki_ids[]//
	) {
		UserActionDao dao = UserActionFactory.delMediaAction(App.getContext(),
				true);
		DataBean getData = null;
		try {

			 // The refresh runs whatever error code the delete returned. If deleteMediaAction
			 // throws, the refresh is skipped and the old cache stays.
			 getData= dao.deleteMediaAction(wiki_ids);
			 //刷新用户列表
			 userMedias=getMediasByUser(10, "1", "2147483647");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return getData;
	}

	/**
	 * 根据wiki删除用户某个节目预约/下载/喜爱
	 * 
	 * @return
	 */
	public boolean delMediaAction(//
			String wiki_id//
	) {
		boolean succeed = false;

		UserActionDao dao = UserActionFactory.delMediaAction(App.getContext(),
				true);

		try {

			// Unlike delMediasAction, this single-item delete does not refresh the cached user
			// list; it returns true only for Error code 0.
			DataBean getDataString = dao.delMediaAction(wiki_id);
			if (getDataString != null) {
				tv.huan.epg.dao.live.impl.response.Error error=getDataString.getError();
				if(error!=null && error.getCode()==0){
					succeed = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return succeed;
	}

	/**
	 * 获取用户的预约、下载、喜欢信息列表
	 * 
	 * @param type
	 * @param page
	 * @param pageSize
	 */
	public List<Media> getMediasByUser(//
			int type, String page, String pageSize) {
		// Also serves as the loader for the userMedias cache; it returns null on any failure,
		// which leaves the cache unloaded.
		List<Media> vector = null;

		UserActionDao dao = UserActionFactory.getMediasByUser(
				App.getContext(), true);
		
		try {
			DataBean dataBean = dao.getMediasByUser(type, page, pageSize);

			if (dataBean != null) {
				vector = dataBean.getMedias();

			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vector;
	}

	/**
	 * 上报用户对节目的操作
	 * 
	 * @param type
	 * @param program_name
	 * @param channel_code
	 * @param old_program_id
	 * @param wiki_id
	 * @return
	 */
	public boolean reportUserProgramAction(//
			String type, //
			String program_name, String channel_code, String old_program_id,
			String wiki_id) {
		boolean succeed = false;
		UserActionDao dao = UserActionFactory.reportUserProgramAction(
				App.getContext(), true);

		try {
			// The DAO receives channel_code before program_name, the reverse of this method's
			// parameters; keep the order matched with the DAO.
			DataBean dataBean = dao.reportProgramAction(type, channel_code,
					program_name, old_program_id, wiki_id);
			if (dataBean != null) {
				tv.huan.epg.dao.live.impl.response.Error error=dataBean.getError();
				if(error!=null && error.getCode()==0){
					succeed = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return succeed;
	}

	public int delProgramAction(//
			String program_id, String channel_code, String program_name,
			String old_program_id) {

		return -1;
	}

	/**
	 * 获取用户的节目列表
	 * 
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public List<Program> getProgramsByUser(//
			String page, String pageSize) {
		List<Program> vector = null;

		// Takes the DAO from UserActionFactory.getMediasByUser, then calls getProgramsByUser on
		// it.
		UserActionDao dao = UserActionFactory.getMediasByUser(
				App.getContext(), true);

		try {
			DataBean dataBean = dao.getProgramsByUser(page, pageSize);
			if (dataBean != null) {
				vector = dataBean.getPrograms();

			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	public int reportChannelAction(//
			String type, String channel_code) {

		// Signals success as 0 and anything else as -1, rather than a boolean like the other
		// report calls.
		int succeed = -1;
		UserActionDao dao = UserActionFactory.reportChannelAction(
				App.getContext(), true);
		try {
			DataBean dataBean = dao.reportChannelAction(type, channel_code);
			if (dataBean != null) {
				tv.huan.epg.dao.live.impl.response.Error error=dataBean.getError();
				if(error!=null && error.getCode()==0){
					succeed = 0;
				}
			}

			// No separator sits between the type and the text, e.g. type "1" logs "type
			// =1reportChannelAction result =0". The line is skipped if the DAO call throws.
			Log.e(TAG, "type =" + type + "reportChannelAction result ="
					+ succeed);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return succeed;
	}

	/**
	 * 模糊查询节目
	 * 
	 * @param searchKey
	 * @param start
	 *            开始时间
	 * @param end
	 *            结束时间
	 * @param page
	 * @param pagesize
	 * @return
	 */
	
	
	public Vector<Program> searchPrograms(//
			String searchKey, //
			String start, //
			String end, //
			String page, //
			String pagesize) {
		Vector<Program> vector = null;

		ProgramDao dao = LiveFactory.searchPrograms(App.getContext(), true);

		try {

			// Hands searchKey, the start and end times and the page settings to the DAO unchanged;
			// returns null when nothing is parsed.
			DataBean dataBean = dao.searchPrograms(searchKey, start, end, page,
					pagesize);
			if (dataBean != null) {
				vector = dataBean.getPrograms();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/**
	 * 获取推荐节目
	 * 
	 * @param page
	 *            page
	 * @param pagesize
	 *            pagesize
	 * @return 结果
	 */
	public Vector<Program> gerProgramsByRecommanded(//
			String start, //
			String end, //
			String orders, //
			String page, //
			String pagesize) {
		Vector<Program> vector = null;

		ProgramDao dao = LiveFactory.getProgramsByRecommanded(
				App.getContext(), true);
		
		try {
			// The DAO receives orders first and then start and end, unlike this method's parameter
			// order.
			DataBean dataBean = dao.getProgramsByRecommanded(orders, start,
					end, page, pagesize);

			if (dataBean != null) {
				vector = dataBean.getPrograms();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/**
	 * 将channel添加进用户喜欢列表
	 * 
	 * @param userid
	 * @return 成功失败
	 */
	public boolean setLikeChannelByUser(//
			String userid, // userid
			String tag) {

		LikeDao dao = LikeFactory.setLikeChannelByUser(App.getContext(), true);
		boolean succeed = false;
		try {

			DataBean dataBean = dao.setLikeChannelByUser(userid, tag);
			if (dataBean != null) {
				// getError is read without a null check. A null Error throws NullPointerException,
				// the catch below turns it into false, and printDataBean is skipped.
				if(dataBean.getError().getCode()==0){
					succeed = true;
				}

			}
			printDataBean(dataBean);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return succeed;
	}

	/**
	 * 获取某个用户喜欢的channel列表
	 * 
	 * @param userid
	 * @return
	 */
	public Vector<Channel> getLikeChannelsByUser(//
			String userid, //
			String showlive, //
			int order, //
			String page, //
			String pageSize//
	) {
		Vector<Channel> vector = null;

		LikeDao dao = LikeFactory
				.getLikeChannelsByUser(App.getContext(), true);

		try {

			// Appending "" to showlive yields the same text, or the four-letter string "null" when
			// showlive is null.
			DataBean dataBean = dao.getLikeChannelsByUser(userid, showlive
					+ "", order, page, pageSize);
			if (dataBean != null) {
				vector = dataBean.getChannels();
			}

			printDataBean(dataBean);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/**
	 * 将wiki添加进用户喜欢列表
	 * 
	 * @param userid
	 *            userid
	 * @param tag
	 *            wikiid
	 * @return success/fail
	 */
	public boolean setLikeWikiByUser(//
			String userid, // userid
			String tag) {

		boolean succeed = false;
		LikeDao dao = LikeFactory.setLikeWikiByUser(App.getContext(), true);

		try {

			DataBean dataBean = dao.setLikeWikiByUser(userid, tag);
			if (dataBean != null) {
				// Same success rule as setLikeChannelByUser: code 0 means true, and a null Error
				// ends in the catch with false.
				if(dataBean.getError().getCode()==0){
					succeed = true;
				}
			}
			printDataBean(dataBean);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return succeed;
	}

	/**
	 * 获取某个用户喜欢的wiki列表
	 * 
	 * @param userid
	 * @return
	 */
	public Vector<Wiki> getLikeWikisByUser(//
			String userid, String page, String pageSize) {
		Vector<Wiki> vector = null;

		LikeDao dao = LikeFactory.getLikeWikisByUser(App.getContext(), true);

		try {

			// Returns only the wikis vector from the response, or null on failure.
			DataBean dataBean = dao.getLikeWikisByUser(userid, page, pageSize);
			if (dataBean != null) {
				vector = dataBean.getWikis();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/**
	 * 根据wiki获取喜欢的节目列表
	 * 
	 * @param userid
	 *            wikiid
	 * @param start
	 *            start time
	 * @param end
	 *            end time
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public Vector<Program> getLikeByWiki(//
			String userid, String start, String end, String page, String pageSize) {

		Vector<Program> vector = null;
		LikeDao dao = LikeFactory.getLikeByWiki(App.getContext(), true);

		try {
			// Returns the programs found for the given wiki and time range, or null on any
			// failure.
			DataBean dataBean = dao.getLikeByWiki(userid, start, end, page,
					pageSize);

			if (dataBean != null) {
				vector = dataBean.getPrograms();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/**
	 * Search Wiki
	 * 
	 * @param key
	 * @return
	 */
	public Vector<Wiki> searchWikis(//
			String key, String page, String pageSize) {
		Vector<Wiki> vector = null;

		LikeDao dao = LikeFactory.searchWikis(App.getContext(), true);

		try {

			// Returns the matching wikis, or null on failure.
			DataBean dataBean = dao.searchWikis(key, page, pageSize);
			if (dataBean != null) {
				vector = dataBean.getWikis();
			}
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return vector;
	}

	/**
	 * Get one Wiki information
	 * 
	 * @param key
	 *            wiki id
	 * @return
	 */
	public DataBean getWikiInfo(//
			String key) {
		DataBean dataBean = null;
		LikeDao dao = LikeFactory.getWikiInfo(App.getContext(), true);
		try {

			// The second argument is always the fixed string "true"; the whole DataBean is
			// returned and may be null.
			dataBean = dao.getWikiInfo(key, "true");

			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}

	/**
	 * 获取某个用户的消息列表
	 * 
	 * @param profile
	 *            用户id
	 * @param type
	 *            消息类型
	 * @param page
	 *            页号
	 * @param pageSize
	 *            页面大小
	 */
	public static void getMessagesByUser(//
			String profile, String type, String page, String pageSize) {

		// Static, so it can be called without getInstance. The fetched DataBean is passed only to
		// printDataBean and is not returned to the caller.
		OrderDao dao = OrderFactory.getMessagesByUser(App.getContext(), true);

		try {
			DataBean dataBean = dao.getMessagesByUser(profile, type, page, pageSize);
			printDataBean(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void printDataBean(DataBean dataBean) {

	}

}
