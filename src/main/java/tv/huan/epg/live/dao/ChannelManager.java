/*
 * Facade over one active channel source: a lazily created singleton that picks a
 * ChannelManagerInterface implementation from getSource, keeps each implementation once built, and
 * forwards playback, navigation and lookup calls to it. While none is active it answers null,
 * false or -1. LoadChannels is the entry point: initFactory selects the implementation and reports
 * whether it still holds no channels. Only then is a list fetched, from a same-date cache file
 * under the app's files directory when one exists or from EPGAPI otherwise, and handed to
 * startLoad; distory tears everything down and clears the singleton.
 */
package tv.huan.epg.live.dao;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import tv.huan.epg.dao.live.impl.response.Channel;
import tv.huan.epg.live.App;
import tv.huan.epg.live.dao.ChannelManagerInterface.TVStatus;
import tv.huan.epg.live.db.EPGAPI;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.Log;

public class ChannelManager {
	String tag = "ChannelManager";
	public static boolean TEST = true;
	/**
	 * Created on the first getInstance call; distory sets it back to null, so the next call starts
	 * with no cached managers.
	 */
	private static ChannelManager instance;
	/**
	 * The implementation that calls are forwarded to; it is null until initFactory runs and again
	 * after distory.
	 */
	ChannelManagerInterface managerInterface;
	HtvChannelLocal mHtvChannelLocal;
	ATVAndSTBChannelManager mAtvAndSTBChannelManager;
	LianTongChannelManager mLianTongChannelManager;
	TclChannelManager mTclChannelManager;

	private ChannelManager() {
	}

	/**
	 * Falls back to the device clock when no source is active.
	 */
	public Date getNowDate() {
		if (managerInterface == null)
			return new Date();
		return managerInterface.getNowDate();
	}

	public Channel selectLookBack(String channelCode, String startTime,
			String duration,String programName) {
		if (managerInterface == null) {
			Log.e("the manager is null");
			return null;
		}
		return managerInterface.selectLookBack(channelCode, startTime, duration,programName);
	}

	public Channel selectTimeShift(String channelCode) {
		return null;
	}

	public void selectVod(String videoId, String videoIndex) {
	}

	public void selectVodToDetail(String videoId, String videoIndex) {
	}

	/**
	 * 当前固定返回 QLX_LIVE
	 * 
	 * @return
	 */
	public TVStatus getSource() {
		TVStatus source = TVStatus.UNKNOW;
		return TVStatus.QLX_LIVE;
	}

	/**
	 * 没有频道返回true
	 * 
	 * @return
	 */
	public boolean isEmptyChannels() {
		if (managerInterface == null) {
			return false;
		}
		return managerInterface.haveChannel();
	}

	public Channel getPlaying(){
		 if(managerInterface == null)
		 return null;
		 return managerInterface.getPlaying();
	}
	
	public Channel selectNextChannel() {
		if (managerInterface == null) {
			Log.e("the manager is null");
			return null;
		}
		return managerInterface.selectNextChannel();
	}

	public Channel selectPreChannel() {
		 if(managerInterface == null)
		 return null;
		 return managerInterface.selectPreChannel();
	}

	public Channel selectChannel(String channelCode) {
		 if(managerInterface == null)
		 return null;
		 return managerInterface.selectChannel(channelCode);
	}

	public Channel selectChannel() {
		 if(managerInterface == null)
		 return null;
		 return managerInterface.selectChannel();
	}
	
	public void distory() {
		 if(managerInterface != null) {
			 managerInterface.destory();
			 managerInterface = null;
		 }
		if(mHtvChannelLocal != null) {
			mHtvChannelLocal.destory();
			mHtvChannelLocal = null;
		}
		 if(mAtvAndSTBChannelManager != null) {
			 mAtvAndSTBChannelManager.destory();
			 mAtvAndSTBChannelManager = null;
		 }
		 if(mTclChannelManager != null) {
			 mTclChannelManager.destory();
			 mTclChannelManager = null;
		 }
		 instance = null;
	}

	/**
	 * mHtvChannelLocal is set only once LoadChannels has run initFactory, so call this after
	 * loading.
	 */
	public List<Channel> getLocalChannelByType(String type) {
		if (getSource() == TVStatus.QLX_LIVE) {
			return mHtvChannelLocal.getLocalChannelByType(type);
		} else {
			return null;
		}
	}

	public static ChannelManager getInstance() {
		if (instance == null) {
			instance = new ChannelManager();
		}
		return instance;
	}

	public boolean haveVodByChannelCode(String channelcode) {
		return false;
	}

	public boolean containsIsLoaclChannelByChannelCode(String channelCode) {
		if (managerInterface == null) {
			return false;
		}
		return managerInterface.isContentChannelByChannelCode(channelCode);
	}

	public Channel getChannelByChannelCode(String channelCode) {
		if (managerInterface == null) {
			return null;
		}
		return managerInterface.getChannelByChannelCode(channelCode);
	}

	public int getChannelNoByChannelCode(String channelCode) {
		if (managerInterface == null)
			return -1;
		return managerInterface.getChannelNoByChannelCode(channelCode);
	}

	public boolean containsIsLookSeeURLByChannelCode(String channelCode) {
		if (managerInterface == null)
			return false;
		return managerInterface.isBackSeeUrlByChannelCode(channelCode);
	}

	/**
	 * 缓存文件的地址
	 * 
	 * @return
	 */
	public String getCachePath() {
		// The path ends with a separator, so a file name can be appended directly, as LoadChannels
		// does.
		String cachePath = App.getContext().getFilesDir().getAbsolutePath()
				+ File.separator + "source" + File.separator;
		File fl = new File(cachePath);
		if (!fl.exists()) {
			fl.mkdirs();
		}
		// 判断文件是否可读
		if (!fl.canWrite() || !fl.canRead()) {
			try {
				fl.setReadable(true, true);
				fl.setWritable(true, true);
				fl.setExecutable(true, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cachePath;
	}

	/**
	 * A cache file counts as valid only while DateUtils.formatDate gives the same string for its
	 * last-modified time and for now. Otherwise the file is deleted and false is returned, so the
	 * next load fetches the list again.
	 */
	public boolean haveCacheFileByName(String fileName) {
		String path = getCachePath();
		File f = new File(path, fileName);
		if (f.exists()) {
			String fileDate = DateUtils.formatDate(new Date(f.lastModified()));
			String nowDate = DateUtils.formatDate(new Date());
			Log.e(tag, "fileDate = " + fileDate + " nowDate=" + nowDate);
			if(!fileDate.equals(nowDate)){
				f.delete();
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Picks the implementation for the current source, creating it on first use and reusing it
	 * afterwards. The creation flag is then overwritten by haveChannel, so the result is true
	 * whenever the chosen manager has no channels (for example, right after creation or after a
	 * failed startLoad) and false once it holds some. An exception during creation leaves
	 * managerInterface as it was.
	 */
	private boolean initFactory() {
		boolean isFirstInit = false;
		try {
			TVStatus source = getSource();
			if (source == TVStatus.LIAN_TONG_STB) {
				if (mLianTongChannelManager == null) {
					mLianTongChannelManager = new LianTongChannelManager();
					isFirstInit = true;
				}
				managerInterface = mLianTongChannelManager;
			} else if (source == TVStatus.QLX_LIVE) {
				if (mHtvChannelLocal == null) {
					mHtvChannelLocal = new HtvChannelLocal();
					isFirstInit = true;
				}
				managerInterface = mHtvChannelLocal;
			} else if (source == TVStatus.DTV_LIVE) {
				if (mTclChannelManager == null){
					isFirstInit = true;
					mTclChannelManager = new TclChannelManager();
				}
				managerInterface = mTclChannelManager;
			} else if (source == TVStatus.STB_SOURCE_LIVE) {
				if (mAtvAndSTBChannelManager == null) {
					isFirstInit = true;
					mAtvAndSTBChannelManager = new ATVAndSTBChannelManager();
				}
				managerInterface = mAtvAndSTBChannelManager;
			} else {
				managerInterface = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(managerInterface != null){
			isFirstInit = managerInterface.haveChannel();
		}
		return isFirstInit;
	}

	/**
	 * Returns true without reloading when channels are already present.
	 */
	public boolean LoadChannels() {
		boolean isFirstInit = initFactory();

		if (!isFirstInit)
			return true;
		if (managerInterface != null) {
			Vector<Channel> channel = null;
			String dir = getCachePath();
			String fileName = "channels.txt";
			// True means a fresh cache file exists and is read locally; false means the list is
			// fetched through EPGAPI with the cache path as its target. The check runs for every
			// source, so a stale file is deleted even when no list is read.
			boolean loadNet = haveCacheFileByName(fileName);
			Log.e(tag, "------------------- loadNet=" + loadNet);
			// Since getSource returns QLX_LIVE, this branch is skipped and startLoad receives a
			// null list.
			if(getSource() != TVStatus.QLX_LIVE) {
				String path;
				if (loadNet) {
					channel = EPGAPI.getInstance().getLocalChannelLists(dir, fileName);
				} else {
					path = getCachePath()+fileName;
					Log.e(tag,
							"------------------------------------------------------------- path="
									+ path);
					channel = EPGAPI.getInstance().getChannelLists("2", null,
							null, null, false, path);
				}

				if (channel == null) {
					Log.e(tag, "in huantv  channels is null");
					return false;
				}
			}
			return managerInterface.startLoad(channel);
		}
		return false;
	}
}
