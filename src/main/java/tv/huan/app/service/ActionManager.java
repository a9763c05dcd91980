/*
 * Keeps the partner-app list in memory. A background thread loads it through AMDBAPI: a server
 * reply replaces the stored rows, otherwise the stored rows are reused, and the handler is
 * signalled when the load ends. Lookups by channel code, channel name or package see only entries
 * whose time window contains the current moment. Starting a channel's app broadcasts to its
 * component if it is installed; otherwise the APK is downloaded to the files directory and handed
 * to the system installer. The object lock guards mActionBeans and loading, and the synchronized
 * downloads set stops the same package from being downloaded twice at once.
 */
package tv.huan.app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.nostra13.universalimageloader.utils.IoUtils;

import tv.huan.app.Visions;
import tv.huan.app.db.AMDBAPI;
import tv.huan.app.net.AppNetApi;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.Log;

/**
 * 管理acr应用列表：从服务器同步到 AMDBProvider，按频道、包名查找，通知、下载伙伴应用
 */
public class ActionManager {

	/** 通知伙伴应用启动 */
	public static final int ACTION_START = 1;
	/** 通知伙伴应用关闭 */
	public static final int ACTION_CLOSE = 3;
	/** 列表就绪，发给 ACRService 的 EVENT_SYSTEM_INIT_COMPLITE */
	private static final int EVENT_LOADED = 3;

	private final Context mContext;
	private final Handler mHandler;
	/** 本地缓存的列表，null 表示还未加载 */
	private List<ActionBean> mActionBeans;
	/**
	 * True while a load thread runs; any syncServerMessage call made meanwhile returns without
	 * starting another.
	 */
	private boolean loading = false;
	/** 正在下载或已下载待安装的包 */
	private final Set<String> downloads = Collections.synchronizedSet(new HashSet<String>());

	public ActionManager(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		// The first load starts at once, so EVENT_LOADED can reach the handler shortly after
		// construction.
		syncServerMessage();
	}

	/** 是否需要加载列表 */
	public synchronized boolean isLoadChannels() {
		return mActionBeans == null;
	}

	/**
	 * 后台从服务器取列表，存入 AMDBProvider，再读回；服务器无应答时用上次的缓存。完成后发消息 3
	 */
	public synchronized void syncServerMessage() {
		if (loading) {
			return;
		}
		loading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> request = new HashMap<String, String>();
				request.put("vision", String.valueOf(Visions.getVision()));
				request.put("package", mContext.getPackageName());
				List<ActionBean> beans = AppNetApi.getInstance().loadAppManagerInfo(request, false);
				AMDBAPI db = AMDBAPI.getInstance(mContext.getApplicationContext());
				// Only a non-null server reply replaces the table (clear, then insert), so a
				// failed fetch leaves the old rows in place.
				if (beans != null) {
					db.clearAppDataByUri();
					db.insertAppActionsByValueArray(beans);
				}
				List<ActionBean> stored = db.getAppActionList();
				Log.e("server list=" + (beans == null ? null : beans.size()) + " stored=" + (stored == null ? null : stored.size()));
				synchronized (ActionManager.this) {
					// The old list is kept when the server gave nothing and the table is empty or
					// unreadable; an empty server list does replace it.
					if (beans != null || (stored != null && !stored.isEmpty())) {
						mActionBeans = stored;
					}
					loading = false;
				}
				// Sent after every load, whether or not the list changed, and outside the lock.
				mHandler.sendEmptyMessage(EVENT_LOADED);
			}
		}).start();
	}

	/** 当前时间段内有效的条目 */
	private synchronized List<ActionBean> current() {
		// A fresh list on each call, empty before the first load, so callers iterate it without
		// holding the lock.
		List<ActionBean> list = new ArrayList<ActionBean>();
		if (mActionBeans == null) {
			return list;
		}
		long now = System.currentTimeMillis();
		for (ActionBean bean : mActionBeans) {
			// Both bounds are exclusive; for example, an entry whose end time equals now is
			// already left out.
			if (DateUtils.getTimeInMillis(bean.getStartTime()) < now && now < DateUtils.getTimeInMillis(bean.getEndTime())) {
				list.add(bean);
			}
		}
		return list;
	}

	public ActionBean getActionBeanByChannelCode(String channelCode) {
		for (ActionBean bean : current()) {
			// The first match in list order wins.
			if (bean.getChannelCode().equals(channelCode)) {
				return bean;
			}
		}
		return null;
	}

	public List<ActionBean> getActionBeanByPackage(String packageName) {
		List<ActionBean> list = new ArrayList<ActionBean>();
		for (ActionBean bean : current()) {
			if (bean.getPackageName().equals(packageName)) {
				list.add(bean);
			}
		}
		return list;
	}

	public String getChannelCodeByChannelName(String channelName) {
		for (ActionBean bean : current()) {
			if (bean.getChannelName() != null && bean.getChannelName().equals(channelName)) {
				return bean.getChannelCode();
			}
		}
		return null;
	}

	public boolean isInstalled(String packageName, String mainReceiver) {
		// mainReceiver is only checked for null; a null component name counts as not installed, so
		// startCurrentChannelAPK downloads instead.
		return mainReceiver != null && isInstalled(mContext, packageName);
	}

	public static boolean isInstalled(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			// getPackageInfo throws NameNotFoundException for an absent package, which is taken as
			// the not-installed answer.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 后台下载伙伴应用到 files 目录（文件名为包名），完成后交给系统安装
	 */
	public void downLoadOtherApp(ActionBean bean) {
		final String packageName = bean.getPackageName();
		final String url = bean.getApkDownloadUrl();
		// Three gates: a URL must exist, the package name must contain no path separator so the
		// file stays in the files directory, and Set.add must succeed; false means a download is
		// running or waiting for install.
		if (url == null || !new File(packageName).getName().equals(packageName) || !downloads.add(packageName)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(mContext.getFilesDir(), packageName);
				InputStream in = null;
				OutputStream out = null;
				try {
					in = new URL(url).openStream();
					out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					// Made world-readable so the installer, which runs as another app, can open a
					// file in this app's files directory.
					file.setReadable(true, false);
					Log.e("download " + packageName + " size=" + file.length());
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				} catch (Exception e) {
					Log.e("download " + url, e);
					file.delete();
					downloads.remove(packageName);
				} finally {
					IoUtils.closeSilently(out);
					IoUtils.closeSilently(in);
				}
			}
		}).start();
	}

	/** 应用已安装，不再是待下载 */
	public void removeDownLoadApp(String packageName) {
		downloads.remove(packageName);
	}

	public void closeAllApp() {
		// A null name equals no package, so every installed partner is told to close.
		closeAllAppWithoutMe(null);
	}

	/** 通知除 packageName 以外已安装的伙伴应用关闭 */
	public void closeAllAppWithoutMe(String packageName) {
		Set<String> done = new HashSet<String>();
		for (ActionBean bean : current()) {
			String pn = bean.getPackageName();
			// done makes each package receive a single close broadcast even when several entries
			// share it.
			if (!pn.equals(packageName) && done.add(pn) && isInstalled(pn, bean.getMainActivityName())) {
				sendToOther(bean, ACTION_CLOSE, "close");
			}
		}
	}

	/** 启动当前频道的伙伴应用，未安装时下载 */
	public void startCurrentChannelAPK(String channelCode) {
		// Uses the first in-window entry for the channel; when there is none, nothing happens.
		ActionBean bean = getActionBeanByChannelCode(channelCode);
		if (bean == null) {
			return;
		}
		if (isInstalled(bean.getPackageName(), bean.getMainActivityName())) {
			sendToOther(bean, ACTION_START, bean.getParam());
		} else {
			downLoadOtherApp(bean);
		}
	}

	private void sendToOther(ActionBean bean, int action, String remark) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(bean.getPackageName(), bean.getMainActivityName()));
		intent.putExtra("action", action);
		intent.putExtra("remark", remark);
		// FLAG_INCLUDE_STOPPED_PACKAGES lets the explicit broadcast reach an app that has never
		// run or was force-stopped.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		mContext.sendBroadcast(intent);
	}
}
