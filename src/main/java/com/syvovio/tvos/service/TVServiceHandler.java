/*
 * Runs the TV system service behind ITVService. It tracks which input source and player scene own
 * the video path, and it passes the playback resource between client processes, keyed by binder
 * calling pid. Hardware settings and queries go to the native layer through the chtvCommonApi
 * wrappers over TVJniManager. Persistent values such as the current channel, the last source,
 * schedule tasks and counters live in TVOSDatabase under string keys, and launch targets come from
 * TVOSConfig. Deferred work is posted to the shared TVEventHandler as TV_EV_* messages, which come
 * back through the SystemEventHandler callbacks defined here. The constructor runs init(), which
 * must fill the source list, panel info and alarms before the binder methods that read them.
 */
package com.syvovio.tvos.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.app.StatusBarManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IPowerManager;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.util.Log;
import android.util.SparseArray;
import android.view.IWindowManager;

import com.syvovio.tvos.DTVM;
import com.syvovio.tvos.common.TVManager;
import com.syvovio.tvos.common.TVOSLog;
import com.syvovio.tvos.common.exception.TVManagerNotInitException;
import com.syvovio.tvos.dtv.for3rd.InterOperator;
import com.syvovio.tvos.dtv.for3rd.InterTimerInfo;
import com.syvovio.tvos.jni.TVJniManager;
import com.syvovio.tvos.model.CHMWVersion;
import com.syvovio.tvos.model.ChOsType;
import com.syvovio.tvos.model.DTVChannelInfo;
import com.syvovio.tvos.model.ENUMPlayerScenes;
import com.syvovio.tvos.model.ENUMTVApiGrp;
import com.syvovio.tvos.model.ENUMTVApiType;
import com.syvovio.tvos.model.EnumInputSource;
import com.syvovio.tvos.model.EnumPipMode;
import com.syvovio.tvos.model.EnumPipReturn;
import com.syvovio.tvos.model.EnumResource;
import com.syvovio.tvos.model.EnumTVEventType;
import com.syvovio.tvos.model.InputSourceModel;
import com.syvovio.tvos.model.PanelInfo;
import com.syvovio.tvos.model.ScheduleTask;
import com.syvovio.tvos.model.TVOSVersion;
import com.syvovio.tvos.model.TvosTvAppConfigXmlInfo;
import com.syvovio.tvos.model.VideoInfo;
import com.syvovio.tvos.model.VideoWindowInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Much of the state is static so that the static helpers onClientDied, isCallBackItemSt and
 * checkClientResource can reach the client table and the event handler without an instance. Each
 * new instance overwrites the static handler and the source fields.
 */
public class TVServiceHandler extends ITVService.Stub {

	private static final String TAG = "[TVOS]TVServiceHandler";

	/**
	 * Upper bound on stored schedule tasks. addAnScheduleTask refuses a new task at this count,
	 * and ScheduleTaskInit never reads more than this many slots, even if the stored count is
	 * larger.
	 */
	private static final int SCHEDULE_TASK_MAX = 10;
	private Context mContext = null;
	private TVJniManager mTVJni = null;
	/**
	 * Static so that onClientDied can post TV_EV_CLIENT_DIED without an instance. It is set in the
	 * constructor, and the null checks around its use cover calls made before that.
	 */
	private static TVEventHandler mTVEventHandler = null;
	private TVOSConfig tvosConfigHandler = null;
	private TVOSDatabase tvosDatabaseHandler = null;

	/**
	 * Count of stored task slots (ScheduleTaskType/Time/Info followed by 0..N-1). It is kept in
	 * step with mTaskList, so a list index is also the database slot number.
	 */
	private int mScheduleTaskNum;
	/**
	 * Task that updateScheduleTaskAlarm acts on, because that method takes no task argument.
	 * Callers set it first, and delAnScheduleTask swaps it out for the cancel and then restores
	 * it.
	 */
	private ScheduleTask mUpdateTask;
	private List<ScheduleTask> mTaskList = new ArrayList<ScheduleTask>();
	/**
	 * Sources reported by the native layer, sorted by enum order in initInputSourceInfo. Most
	 * binder calls check requested sources against this list.
	 */
	private static List<EnumInputSource> mInputSourceList = null;
	/**
	 * Source the user is on. Both start and select paths persist it via setLastInputSource when it
	 * changes.
	 */
	private static EnumInputSource mCurMainInputSource;
	/**
	 * Previous main source. Each change shifts the old current value here, so
	 * returnLastInputSource_proxy can toggle between the two.
	 */
	private static EnumInputSource mLastMainInputSource;
	/**
	 * Picture-in-picture source. initInputSourceInfo sets it to E_INPUT_SOURCE_NONE.
	 */
	private static EnumInputSource mCurSubInputSource;
	/**
	 * ATV channel last played successfully, stored under TvCurChannelNum. playNextChannel_proxy
	 * steps from this value.
	 */
	private static int mCurChannelNum;
	/**
	 * Source in effect at startup. It is set once in initInputSourceInfo and returned unchanged by
	 * getPowerOnInputSource.
	 */
	private static EnumInputSource mPowerOnInputSource;
	/**
	 * Scene the native player was last told to use. It changes only through SET_SCENES in
	 * requestResource_proxy and releaseResource, and it gates play, select, scan and video-info
	 * calls.
	 */
	private static ENUMPlayerScenes mCurPlayerScenes;

	// 录像机、DVD、卫星机顶盒、PVR机顶盒、高清播放器、AV接收机、游戏机、摄像机、PC、DVI设备、电视、网络电视、蓝光、HD DVD、DMA
    private static String[] mInputSourceNameList = {"- - - -","录像机","DVD","卫星机顶盒","PVR机顶盒",
    		"高清播放器","AV接收机","游戏机","摄像机","PC","DVI设备","电视","网络电视","蓝光","HD DVD","DMA"};
    
	/**
	 * Maps each source to the app that handles it. At init every source gets the first ATV app;
	 * DTV-capable devices then overwrite entries with external-source apps.
	 */
	private HashMap<EnumInputSource, TvosTvAppConfigXmlInfo> mInputSourceAppInfoMap = new HashMap<EnumInputSource, TvosTvAppConfigXmlInfo>();
	/**
	 * Scene to use for each source. It defaults to ATV, and selectInputSource_proxy only switches
	 * the native source for sources mapped to the ATV scene.
	 */
	private HashMap<EnumInputSource, ENUMPlayerScenes> mInputSourcePlayerScenesMap = new HashMap<EnumInputSource, ENUMPlayerScenes>();
	/**
	 * Four hours in milliseconds (14,400,000). onSleep compares the idle time since the last
	 * dispatched key against it.
	 */
	private static final long mNoOperationSleepTime = 60 * 60 * 1000 * 4; // 4小时
	/**
	 * One day in milliseconds (86,400,000), the repeat interval for every schedule alarm except
	 * one-shot DTV tasks.
	 */
	private static final long mOnedataTime = 1000 * 60 * 60 * 24; // 24小时
	/**
	 * Per-process client state keyed by binder pid. Every access in this class is synchronized on
	 * this array.
	 */
	private static SparseArray<ClientAttribute> mClients = new SparseArray<ClientAttribute>();
	/**
	 * Pid that most recently took the playback resource through registerClient. The next resource
	 * request clears that client's flag, and if this pid dies the scene is switched to OTHER.
	 */
	private static int mCurrClientPid = -1;
	private TVCallBack tvCallback;
	private ChOsType.ENUMEnergySaveMode mEnergySaveMode = null;
	/**
	 * Makes the one-time startup work in restorePlayerScenes_proxy run only on its first call.
	 */
	private boolean bFirstPlay = true;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Set when this service launches the screen saver and cleared by leaveScreenSaver.
	 * isScreenSaveApkRunning falls back to it when the top task is not a saver app.
	 */
	private static boolean bScreenSaver = false;
	/**
	 * Set by lockScreenSaver. It blocks enterScreenSaver until the last client holding a lock
	 * calls unlockScreenSaver.
	 */
	private boolean bScreenSaverLock = false;
	/**
	 * Marks the screen-saver variant chosen on 4K-multiplied-2K panels. With it, video is not
	 * muted, playback is not taken over, and volume keys stay with the saver.
	 */
	private static boolean b4kscrSaver = false;
	/**
	 * Last value given to SetApStatus. It decides whether signal changes are broadcast to the
	 * launcher.
	 */
	private boolean isApAtHome = false;
	/**
	 * Time of the last switch from a non-TV scene into ATV or DTV. sceneChangeNotify ignores
	 * native notifications for 3000 ms after it while a TV app is in front.
	 */
	private long scenesTime = 0;// 切换场景时间
	/**
	 * Marks a pending release of the DTV instance. onReleaseDTV releases only when this and
	 * bHasDtvResource are both set, so a later prepare that clears this flag cancels a queued
	 * release.
	 */
	private boolean bReleaseDtv = false;
	/**
	 * True while this service itself holds a prepared DTV instance, from background play, sleep or
	 * the screen saver.
	 */
	private boolean bHasDtvResource = false;
	private DTVM mDtvManager = null;
	private ActivityManager mActivityManager = null;
	/**
	 * Package that was on top at the last resource request. A network-or-later resource request
	 * from the same package skips the display-window reset.
	 */
	private String mLastPackageName = "";
	/**
	 * Progress, from 0 to 5, through the hotel key sequence tracked by checkHotelKey.
	 */
	private int mHotelKeyNum = 0;
	/**
	 * Action of this service's own schedule alarms. It is used both in the receiver filter and as
	 * the PendingIntent action, so cancel and fire match the same intent.
	 */
	private static final String ALARM_ACTION = "com.syvovio.ChAlarmTask";
	private static final String BOOT_COMPLETED_ACTION = "android.intent.action.BOOT_COMPLETED";
	private static final String THREED_ACTION = "com.syvovio.tvos.threed";
	/**
	 * Extra key that carries the 3D mode number in THREED_ACTION broadcasts.
	 */
	private static final String THREED_MODE = "changhongthreedmode";
	private static final String LEAVESCREENSAVER_ACTION = "com.syvovio.CKYquitscsr";
	/**
	 * Broadcast that asks for DTV to start. Its ChannelNumber and bStartAutoScan extras are passed
	 * to startInputSource_proxy.
	 */
	private static final String START_DTV = "com.syvovio.tvos.Start_DTV";
	private static final String SHUTDOWN_ACTION = "com.syvovio.NosignalShutdown";
	/**
	 * Set while requestSpecResource holds a special DTV resource. During that time
	 * requestResource_proxy refuses new DTV scene requests.
	 */
	private boolean bSpecResource = false;
	private TVBroadcastReceiver mBcReceiver;
	private Instrumentation inst = null;
	/**
	 * Filled on first use by getPanelInfo. init calls it, so later code reads mePanelType without
	 * checking for null.
	 */
	private PanelInfo mPanelInfo = null;
	/**
	 * Cached hotel-mode flag. It is read from native at init and updated by setHotelMode.
	 */
	private boolean mHotleMode = false;
	/**
	 * True between fastBootStandby and fastBootInit. selectInputSource_proxy and
	 * requestResource_proxy wait in 50 ms sleeps until it clears, and play_proxy refuses to play.
	 */
	private boolean bFastbootStandby = false;
	private boolean bWakeUpByVGASignal = false;
	/**
	 * True between sleep() and wakeup(). SetApStatus skips the native call, and onSleep and
	 * enterAutoSleep do nothing during this time.
	 */
	private boolean bSystemSleep = false;
	/**
	 * Cached native debug level. -1 means it has not been read yet.
	 */
	private static int mDebugLevel = -1;
	/**
	 * In-memory no-signal power-off setting used in hotel mode with the auto-preset flag. -1 means
	 * the database value applies.
	 */
	private static int mNoSignalPowerOff = -1;
	/**
	 * Time of the last key seen by this service, from postSystemKeyEvent_proxy or onKeyEvent.
	 */
	private long lastKeyTime = 0;
	/**
	 * Set after the NoOperation broadcast. The next activity sends the Operation broadcast once
	 * and clears it.
	 */
	private boolean bsendOperation = false;
	/**
	 * Set by isPanelCompensation(true). It stops the end of compensation from running the panel
	 * sequence itself.
	 */
	private boolean bOLEDPanelStandby = false;
	/**
	 * True while onCheckPanelCompensation is polling for the end of OLED compensation.
	 */
	private boolean bOLEDPanelCompensation = false;
	/**
	 * Chassis name compared in init and resetTVOSIntSettings_proxy. A match forces smart source
	 * off.
	 */
	private static final String HNTY_DN = "ZLS45HiUM";

	/**
	 * Registers the receiver and both JNI listeners before init(). init needs mTVJni and
	 * mTVEventHandler to be set already, because it queries native state and registers the system
	 * event handler.
	 */
	public TVServiceHandler(Context context, TVEventHandler handler, TVCallBack callBack) {
		tvCallback = callBack;
		mContext = context;
		mTVEventHandler = handler;
		mTVJni = new TVJniManager(mTVEventHandler);
		mBcReceiver = new TVBroadcastReceiver();
		// The filter takes five actions, and each has a branch in TVBroadcastReceiver.onReceive.
		IntentFilter intent = new IntentFilter();
		intent.addAction(ALARM_ACTION);
		intent.addAction(BOOT_COMPLETED_ACTION);
		intent.addAction(THREED_ACTION);
		intent.addAction(START_DTV);
		intent.addAction(Intent.ACTION_SHUTDOWN);
		mContext.registerReceiver(mBcReceiver, intent);
		mTVJni.registerPlayerSceneListener(mChangePlayerScenesLis);
		mTVJni.registerCHMWListener(mCHMWListener);
		init();
	}

	/**
	 * The database comes first because the chassis check, channel number and schedule tasks read
	 * from it. The config must exist before initInputSourceInfo, which looks up installed apps.
	 */
	private void init() {
		tvosDatabaseHandler = TVOSDatabase.getInstance(mContext);
		tvosDatabaseHandler.initDatabase(this);
		// On the matching chassis, smart source is forced off on every start, whatever was stored.
		if (HNTY_DN.equals(getCurrentProductChassisName())) {
			setSmartSourceOnOff(false);
		}
		tvosConfigHandler = TVOSConfig.getInstance(mContext);

		// 初始化应用列表信息
		tvosConfigHandler.initTvAppListInfo();

		/* InputSource设定 */
		initInputSourceInfo();

		// 注册系统事件处理函数
		mTVEventHandler.registerSysEventHandler(mSystemEventHandler);
		// 获取当前频道号
		mCurChannelNum = tvosDatabaseHandler.getItemIntVal("TvCurChannelNum");
		// 获取定时任务信息
		ScheduleTaskInit();

		// 获取当前调试等级
		TVOSLog.setDebugLevel(getDebugLevel());

		// 获取酒店模式初始化信息
		mHotleMode = getHotelMode();
		// 获取panel信息
		getPanelInfo(mPanelInfo);
		// OLED panels schedule TV_EV_PANEL_TIME after 30 minutes (1,800,000 ms). onPanelOpenTime
		// adds 30 to panelopenmintime for each such event.
		if (mPanelInfo.mePanelType == ChOsType.EnumPanelType.PANEL_OLED) {
			mTVEventHandler.sendEmptyMessageDelayed(EnumTVEventType.TV_EV_PANEL_TIME.ordinal(), 30 * 60 * 1000);
		}
		// 将launcher类型写入系统属性
		{
			// Reads the launcher version string, up to 50 characters, from native and publishes it
			// as a system property for other processes.
			String launchertype = chtvCommonApiGetString(ENUMTVApiGrp.MISC,
					ChOsType.ENUMTVMiscApi.LAUNCHER_VERSION.ordinal(), 50);
			SystemProperties.set("sys.build.launchertype", launchertype);
		}
	}

	/**
	 * Starts the service of the first Settings_app entry. It returns quietly when that app is not
	 * installed or declares no service class.
	 */
	private void initCommonSettingService() {
		TvosTvAppConfigXmlInfo tvappInfo = tvosConfigHandler.getInstalledTvAppWithNameCount("Settings_app", 1);
		if (tvappInfo == null || (tvappInfo.strService == null)) {
			return;
		}
		Log.d(TAG, "Start setting service first" + tvappInfo.strService);
		Intent intent = new Intent();
		intent.setClassName(tvappInfo.strPackageName, tvappInfo.strService);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startService(intent);
	}

	/**
	 * Rebuilds mTaskList from stored slots 0..min(count,10)-1 and then re-arms an alarm for each
	 * task. A stored type is used as an index into ENUMTaskType.values().
	 */
	private void ScheduleTaskInit() {
		mScheduleTaskNum = tvosDatabaseHandler.getItemIntVal("ScheduleTaskNum");
		if (mScheduleTaskNum > 0) {
			List<ScheduleTask> taskList = new ArrayList<ScheduleTask>();
			for (int iTaskid = 0; iTaskid < mScheduleTaskNum && iTaskid < SCHEDULE_TASK_MAX; iTaskid++) {
				int iTaskType = tvosDatabaseHandler.getItemIntVal("ScheduleTaskType" + iTaskid);
				long utcTime = tvosDatabaseHandler.getItemLongVal("ScheduleTaskTime" + iTaskid);
				int iExtraInfo = tvosDatabaseHandler.getItemIntVal("ScheduleTaskInfo" + iTaskid);
				taskList.add(new ScheduleTask(ChOsType.ENUMTaskType.values()[iTaskType], utcTime, iExtraInfo));
			}
			// Fills the member list before the loop so that delAnScheduleTask can find and remove
			// expired tasks. The loop walks the local copy, so those removals do not disturb the
			// iteration.
			mTaskList.clear();
			mTaskList.addAll(taskList);
			long curTime = System.currentTimeMillis();
			for (ScheduleTask tmpTask : taskList) {
				// A one-shot DTV task whose time has already passed is deleted, which also
				// compacts the stored slots. For example, with three tasks where slot 1 is an
				// expired one-shot task, slot 2 moves to slot 1 and the count becomes 2.
				if (tmpTask.mTaskType == ChOsType.ENUMTaskType.CH_TASK_DTV_PLAY_TARGET_ONCE && curTime > tmpTask.mUtcTime) {
					try {
						delAnScheduleTask(tmpTask);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					continue;
				}
				// updateScheduleTaskAlarm reads the task from mUpdateTask, so the field must be
				// set before each call.
				mUpdateTask = tmpTask;
				updateScheduleTaskAlarm(false);
			}
		}

	}

	/**
	 * Builds the broadcast PendingIntent for mUpdateTask and then either arms or cancels it. The
	 * request code mixes time, type and extra info, so each distinct task gets its own
	 * PendingIntent and a cancel finds the one that was armed.
	 */
	private void updateScheduleTaskAlarm(boolean bCancel) {
		AlarmManager alarmMgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ALARM_ACTION);
		intent.putExtra("ScheduleTaskType", mUpdateTask.mTaskType.ordinal());
		intent.putExtra("ScheduleTaskInfo", mUpdateTask.mExtraInfo);
		intent.putExtra("ScheduleTaskTime", mUpdateTask.mUtcTime);
		// Example: a time whose Long hash is 1000, type ordinal 1 and info 5 gives
		// (1000*31+1)*31+5 = 961036.
		int requestCode = (Long.valueOf(mUpdateTask.mUtcTime).hashCode() * 31 + mUpdateTask.mTaskType.ordinal()) * 31
				+ mUpdateTask.mExtraInfo;
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code, so re-arming a task does not create a duplicate.
		PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Log.d(TAG, "updateScheduleTaskAlarm" + mUpdateTask.mUtcTime);
		if (bCancel) {
			alarmMgr.cancel(pendIntent);
		} else {
			// One-shot DTV tasks fire once, and every other type repeats every 24 hours from its
			// first time. RTC_WAKEUP wakes the device in both cases.
			if (mUpdateTask.mTaskType == ChOsType.ENUMTaskType.CH_TASK_DTV_PLAY_TARGET_ONCE) {
				alarmMgr.set(AlarmManager.RTC_WAKEUP, mUpdateTask.mUtcTime, pendIntent);
			} else {
				alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, mUpdateTask.mUtcTime, mOnedataTime, pendIntent);
			}
		}
	}

	/**
	 * Sends the Operation broadcast only if a NoOperation broadcast came before it, then clears
	 * the flag, so each idle period produces one pair of broadcasts.
	 */
	private void sendOperationBroadcast() {
		if (bsendOperation) {
			Log.d(TAG, "send com.syvovio.Operation Broadcast");
			mContext.sendBroadcast(new Intent("com.syvovio.Operation"));
			bsendOperation = false;
		}
	}

	/**
	 * Creates and acquires a dim wake lock only when none is held. It runs from onChangeWakeLock
	 * when a PDP panel enters a TV scene.
	 */
	private void CH_acquireWakeLock() {
		if (wakeLock == null) {
			Log.d(TAG, "2Acquiring wake lock");
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
			wakeLock.acquire(-1);
		}
	}

	/**
	 * Releases and drops the lock only if it is held, so repeated release events do nothing.
	 */
	private void CH_releaseWakeLock() {
		Log.d(TAG, "2release wake lock");
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.acquire(-2);
			wakeLock.release();
			wakeLock = null;
		}

	}

	/**
	 * Tells the launcher about signal changes, but only while SetApStatus last reported the AP at
	 * home.
	 */
	private void sendSignalBCToLauncher(boolean bHasSignal) {
		if (isApAtHome) {
			Intent Intent1 = new Intent("com.mediatek.syvovio.TV_OUTPUT_CHANGED");
			Intent1.putExtra("mHasSignal", bHasSignal);
			mContext.sendBroadcast(Intent1);
		}
	}

	/**
	 * Returns true if the top task's package matches any installed Scrsaver_app entry. Otherwise
	 * it falls back to bScreenSaver, which covers a saver this service started that is not yet on
	 * top.
	 */
	private boolean isScreenSaveApkRunning() {
		String strTopTaskPackageName = tvosConfigHandler.getTopTaskPackageName();
		List<TvosTvAppConfigXmlInfo> screenSaveAppList = tvosConfigHandler.getInstalledTvAppListWithName("Scrsaver_app");
		for (TvosTvAppConfigXmlInfo screenSaveApp : screenSaveAppList) {
			if (screenSaveApp.strPackageName.equals(strTopTaskPackageName)) {
				return true;
			}
		}
		return bScreenSaver;
	}

	/**
	 * isSupportDTV confirms that DTV is in the source list, so the map has a DTV entry to compare
	 * with the top task package.
	 */
	public boolean isDtvApkRunning() {
		if (isSupportDTV()) {
			String strTopTaskPackageName = tvosConfigHandler.getTopTaskPackageName();
			if (mInputSourceAppInfoMap.get(EnumInputSource.E_INPUT_SOURCE_DTV).strPackageName.equals(strTopTaskPackageName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isAtvDtvApkRunning() {
		String strTopTaskPackageName = tvosConfigHandler.getTopTaskPackageName();
		TvosTvAppConfigXmlInfo atvAppInfo = tvosConfigHandler.getInstalledTvAppWithNameCount("Atv_app", 1);
		if (atvAppInfo.strPackageName.equals(strTopTaskPackageName)) {
			return true;
		}
		if (isSupportDTV()) {
			if (mInputSourceAppInfoMap.get(EnumInputSource.E_INPUT_SOURCE_DTV).strPackageName.equals(strTopTaskPackageName)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isAtvDtvMainActivityRunning() throws RemoteException {
		String strTopTaskActivityName = tvosConfigHandler.getTopTaskActivityName();
		TvosTvAppConfigXmlInfo atvAppInfo = tvosConfigHandler.getInstalledTvAppWithNameCount("Atv_app", 1);
		if (atvAppInfo.strMainActivity.equals(strTopTaskActivityName)) {
			return true;
		}
		if (isSupportDTV()) {
			if (mInputSourceAppInfoMap.get(EnumInputSource.E_INPUT_SOURCE_DTV).strMainActivity.equals(strTopTaskActivityName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the source list and the app and scene maps. It returns false before doing anything if
	 * no ATV app is installed.
	 */
	private boolean initInputSourceInfo() {
		boolean result = false;
		if (!tvosConfigHandler.isAtvAppInstalled()) {
			Log.e(TAG, "InitInputSource failed, Atv app not install!");
			return result;
		}
		mInputSourceList = new ArrayList<EnumInputSource>();
		// The array has one slot per enum value. Native writes the count into slot 0 and source
		// ordinals after it, so {3, 1, 5, 7} yields the three sources with ordinals 1, 5 and 7.
		int[] iSourceList = new int[EnumInputSource.E_INPUT_SOURCE_NUM.ordinal()];
		mTVJni.chtvCommonApiIntArray(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.SOURCE_LIST.ordinal(), ENUMTVApiType.OUT,
				iSourceList);
		for (int i = 0; i < iSourceList[0]; i++) {
			mInputSourceList.add(EnumInputSource.values()[iSourceList[i + 1]]);
		}
		// 初始化map<EnumInputSource,TvosTvAppConfigXmlInfo>
		TvosTvAppConfigXmlInfo atvAppInfo = tvosConfigHandler.getInstalledTvAppWithNameCount("Atv_app", 1);

		// Every reported source first maps to the ATV app and the ATV scene. Sources handled by
		// other apps are overwritten below.
		for (EnumInputSource inputSource : mInputSourceList) {
			mInputSourceAppInfoMap.put(inputSource, atvAppInfo);
			// 初始化InputSource对应的PlayerScenes
			mInputSourcePlayerScenesMap.put(inputSource, ENUMPlayerScenes.EN_PLAYER_SCENES_ATV);
		}
		for (EnumInputSource i : mInputSourceList) {
			Log.d(TAG, ">>>InputSource from MW:" + i.toString());
		}
		// External-source apps are loaded only when native reports DTV. They change only the map
		// entries; the source list itself is not extended.
		if (mInputSourceList.contains(EnumInputSource.E_INPUT_SOURCE_DTV)) {
			// 获取第三方应用的信源信息
			List<TvosTvAppConfigXmlInfo> installedSourceList = new ArrayList<TvosTvAppConfigXmlInfo>();
			installedSourceList = tvosConfigHandler.getInstalledExtSource();
			for (TvosTvAppConfigXmlInfo tvappInfo : installedSourceList) {
				mInputSourceAppInfoMap.put(tvappInfo.eInputSource, tvappInfo);
				// 初始化InputSource对应的PlayerScenes
				mInputSourcePlayerScenesMap.put(tvappInfo.eInputSource, tvappInfo.ePlayerSense);
			}
		}
		// Sorting by enum ordinal makes the fallback below pick the source with the lowest
		// ordinal.
		Collections.sort(mInputSourceList);
		for (EnumInputSource i : mInputSourceList) {
			Log.d(TAG, ">>>InputSource ALL:" + i.toString());
		}
		// The stored last source is kept only if native still offers it. The current and power-on
		// sources both start from it.
		mLastMainInputSource = tvosDatabaseHandler.getLastInputSource();
		Log.d(TAG, "init-" + "-source:" + mLastMainInputSource.ordinal());
		if (!mInputSourceList.contains(mLastMainInputSource)) {
			mLastMainInputSource = mInputSourceList.get(0);
		}
		mCurMainInputSource = mLastMainInputSource;
		mPowerOnInputSource = mLastMainInputSource;
		// No sub-window source and scene OTHER until the first resource request sets a real scene.
		mCurSubInputSource = EnumInputSource.E_INPUT_SOURCE_NONE;
		mCurPlayerScenes = ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER;

		return true;
	}

	/**
	 * Checks that the DTV app's named service is registered in ServiceManager, and only then
	 * fetches the DTVM singleton. DTV calls re-run this check each time; mDtvManager keeps an
	 * earlier value even when the check fails later.
	 */
	private boolean getDTVInstance() {
		if (isSupportDTV()) {
			if (ServiceManager.getService(mInputSourceAppInfoMap.get(EnumInputSource.E_INPUT_SOURCE_DTV).strService) == null) {
				Log.e(TAG, "getDTVInstance failed!!!!");
				return false;
			} else {
				mDtvManager = DTVM.getInstance(mContext);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the client entry for pid, or null if that process never registered.
	 */
	public ClientAttribute getClient(int pid) {
		synchronized (mClients) {
			return mClients.get(pid);
		}
	}

	/**
	 * Reports whether the client at pid enabled the given callback item. Asking about
	 * CH_CALLBACK_RESOURCE also clears that client's resource flag as a side effect.
	 */
	public static boolean isCallBackItemSt(int pid, ChOsType.ENUMCallBackItem item) {
		boolean result = false;
		synchronized (mClients) {
			ClientAttribute client = mClients.get(pid);
			if (client != null) {
				TVOSLog.d(TAG, "containsKey " + pid);
				if (item == ChOsType.ENUMCallBackItem.CH_CALLBACK_RESOURCE) {
					client.setResourceSt(false);
				}
				result = client.getCallBackStatus(item);
			}
		}

		return result;
	}

	/**
	 * Posts TV_EV_CLIENT_DIED one second later; onClientDeid handles it and may switch the scene.
	 * The client's screen lock and entry are dropped right away.
	 */
	public static void onClientDied(int pid) {
		if (mTVEventHandler != null) {
			Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_CLIENT_DIED.ordinal(), Integer.valueOf(pid));
			mTVEventHandler.sendMessageDelayed(m, 1000);
		}
		// 释放资源
		synchronized (mClients) {
			mClients.get(pid).bScreenLock = false;
			mClients.remove(pid);
		}
	}

	/**
	 * Returns true if the client at pid holds the playback resource. With release set it also
	 * clears the flag, which is how a new request takes the resource from the previous holder.
	 */
	public static boolean checkClientResource(int pid, boolean release) {
		boolean result = false;
		synchronized (mClients) {
			ClientAttribute clinet = mClients.get(pid);
			if (clinet != null) {
				TVOSLog.d(TAG, "containsKey" + pid);
				if (clinet.getResourceSt()) {
					if (release) {
						clinet.setResourceSt(false);
					}
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Returns the caller's entry, creating it if needed. The callback is handed to tvCallback only
	 * when the entry is created, so a second call with a different cb is not registered.
	 */
	public ClientAttribute registerCallback(final ITVCallBack cb) {
		TVOSLog.d(TAG, "registerCallback cb = " + cb);
		synchronized (mClients) {
			int callingPid = Binder.getCallingPid();
			ClientAttribute client = mClients.get(callingPid);
			if (client == null) {
				TVOSLog.d(TAG, "mClients put" + callingPid);
				client = new ClientAttribute(callingPid);
				mClients.put(callingPid, client);
				if (tvCallback != null && cb != null) {
					tvCallback.registerCallback(cb, client.getCallBackStatus());
				}
			}
			return client;
		}
	}

	/**
	 * Gives or clears the resource flag on the caller's entry, creating the entry if needed. It
	 * then records the caller as mCurrClientPid, the pid the next request will take the resource
	 * from.
	 */
	private void registerClient(ITVCallBack cb, boolean resource) {
		synchronized (mClients) {
			int callingPid = Binder.getCallingPid();
			ClientAttribute client = mClients.get(callingPid);
			if (client != null) {
				TVOSLog.d(TAG, "containsKey" + callingPid);
				mClients.get(callingPid).setResourceSt(resource);
			} else {
				TVOSLog.d(TAG, "mClients put" + callingPid);
				ClientAttribute newClient = new ClientAttribute(callingPid);
				newClient.setResourceSt(resource);
				mClients.put(callingPid, newClient);
				if (tvCallback != null && cb != null) {
					tvCallback.registerCallback(cb, newClient.getCallBackStatus());
				}
			}
			mCurrClientPid = callingPid;
		}
	}

	@Override
	public void registerCallback(final ITVCallBack cb, int iCallBackItem) throws RemoteException {
		TVOSLog.d(TAG, "registerCallback cb = " + "iCallBackItem" + iCallBackItem);
		synchronized (mClients) {
			int callingPid = Binder.getCallingPid();
			ClientAttribute client = mClients.get(callingPid);
			if (client != null) {
				TVOSLog.d(TAG, "containsKey" + callingPid);
				mClients.get(callingPid).setCallBackStatus(ChOsType.ENUMCallBackItem.values()[iCallBackItem], true);
			} else {
				TVOSLog.d(TAG, "mClients put" + callingPid);
				ClientAttribute newClient = new ClientAttribute(callingPid);
				newClient.setCallBackStatus(ChOsType.ENUMCallBackItem.values()[iCallBackItem], true);
				mClients.put(callingPid, newClient);
				if (tvCallback != null && cb != null) {
					tvCallback.registerCallback(cb, newClient.getCallBackStatus());
				}
			}
		}
	}

	@Override
	public void unregisterCallback(final ITVCallBack cb, int iCallBackItem) throws RemoteException {
		TVOSLog.d(TAG, "unregisterCallback cb = " + cb);
		int callingPid = Binder.getCallingPid();
		synchronized (mClients) {
			ClientAttribute client = mClients.get(callingPid);
			if (client != null) {
				client.setCallBackStatus(ChOsType.ENUMCallBackItem.values()[iCallBackItem], false);
			}
		}
	}

	@Override
	public void unregisterAll() throws RemoteException {
		Log.d(TAG, "unregisterAll");
		if (tvCallback != null) {
			tvCallback.destroyCallBack();
		}
	}

	@Override
	public synchronized boolean play_proxy(int iChannelNum) throws RemoteException {
		Log.d(TAG, "play_proxy " + iChannelNum);
		Log.v(TAG, "play-------" + "iChannelNum" + iChannelNum + " " + mCurMainInputSource + " " + mCurPlayerScenes
				+ " " + bFastbootStandby);
		if (mCurMainInputSource != EnumInputSource.E_INPUT_SOURCE_ATV || mCurPlayerScenes != ENUMPlayerScenes.EN_PLAYER_SCENES_ATV
				|| bFastbootStandby) {
			Log.v(TAG, "play-------return false");
			return false;
		}
		if (mHotleMode) {
			// In hotel mode, the video mute follows whether the channel after iChannelNum is a
			// music channel, with 99 wrapping to 0. For example, 5 checks 6 and 99 checks 0.
			int nextChannel = iChannelNum < 99 ? iChannelNum + 1 : 0;
			if (isMusicChannel(nextChannel, true)) {
				muteVideo(true);
			} else {
				muteVideo(false);
			}
		}
		int index = chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.ATV_PLAY_CHANNEL.ordinal(), ENUMTVApiType.IN,
				iChannelNum);
		Log.v(TAG, "play_proxy-------" + iChannelNum + " -------" + index);
		// Native returns 1 on success. Only then is the channel kept in memory and stored, so a
		// failed play leaves the old current channel in place.
		if (index == 1) {
			mCurChannelNum = iChannelNum;
			Log.v(TAG, "setItemVal-------" + mCurChannelNum);

			tvosDatabaseHandler.setItemVal("TvCurChannelNum", mCurChannelNum);
			Log.v(TAG, "getItemVal-------" + tvosDatabaseHandler.getItemIntVal("TvCurChannelNum"));
			return true;
		}
		return false;
	}

	@Override
	public boolean playNextChannel_proxy(boolean bUp) throws RemoteException {
		return play_proxy(getNextChannelNum(mCurChannelNum, bUp));
	}

	@Override
	public int getChannelPlayTime_proxy(int iChannelNum) throws RemoteException {
		return 0;
	}

	@Override
	public void freezeVideo_proxy(boolean bEnable) throws RemoteException {
	}

	@Override
	public void muteVideo_proxy(boolean bEnable) throws RemoteException {
		if (checkClientResource(Binder.getCallingPid(), false)) {
			muteVideo(bEnable);
		}
	}

	@Override
	public void muteVideo(int muteMillis) {
		if (checkClientResource(Binder.getCallingPid(), false)) {
			mTVEventHandler.removeMessages(EnumTVEventType.TV_EV_UNMUTE.ordinal());
			chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.MUTE_VIDEO.ordinal(), ENUMTVApiType.IN, muteMillis == 0 ? 0 : 1);
			if (muteMillis > 0) {
				Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_UNMUTE.ordinal(), 0, 0);
				mTVEventHandler.sendMessageDelayed(m, muteMillis);
			}
		}
	}

	/**
	 * Internal mute without a resource check. It also cancels any pending timed unmute so that
	 * unmute cannot undo this state.
	 */
	public void muteVideo(boolean bEnable) {
		mTVEventHandler.removeMessages(EnumTVEventType.TV_EV_UNMUTE.ordinal());
		chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.MUTE_VIDEO.ordinal(), ENUMTVApiType.IN, bEnable ? 1 : 0);
	}

	@Override
	public boolean isMuteVideo_proxy() {
		return chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.MUTE_VIDEO.ordinal(), ENUMTVApiType.OUT, 0) == 1;
	}

	@Override
	public synchronized boolean startInputSource_proxy(int iInputSource, int iChannelNum, boolean bStartAutoScan) {
		EnumInputSource eInputSource = EnumInputSource.values()[iInputSource];
		if (!mInputSourceList.contains(eInputSource)) {
			return false;
		}
		Log.d(TAG, "startInputSource_proxy, iInputSource:" + iInputSource + "iChannelNum:" + iChannelNum + "by:"
				+ Binder.getCallingPid());
		if (isScanning()) {
			return false;
		}

		boolean bSourceChanged = false;
		if (eInputSource != mCurMainInputSource) {
			mLastMainInputSource = mCurMainInputSource;
			mCurMainInputSource = eInputSource;
			tvosDatabaseHandler.setLastInputSource(mCurMainInputSource);
			bSourceChanged = true;
		}
		Intent intent = new Intent();
		intent.setClassName(mInputSourceAppInfoMap.get(eInputSource).strPackageName,
				mInputSourceAppInfoMap.get(eInputSource).strMainActivity);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// TargetSource is always -1 here; the channel and flags travel in the other extras.
		intent.putExtra("TargetSource", -1);
		intent.putExtra("ChannelNum", iChannelNum);
		intent.putExtra("bSourceChanged", bSourceChanged);
		intent.putExtra("bStartAutoScan", bStartAutoScan);
		Log.d(TAG, "startActivity：" + mInputSourceAppInfoMap.get(eInputSource).strMainActivity + ", iInputSource:"
				+ iInputSource + ", iChannelNum:" + iChannelNum);
		mContext.startActivity(intent);
		return true;
	}

	@Override
	public synchronized boolean selectInputSource_proxy(int iInputSource) throws RemoteException {
		boolean result = false;
		EnumInputSource eInputSource = EnumInputSource.values()[iInputSource];
		if (!mInputSourceList.contains(eInputSource)) {
			return false;
		}
		Log.d(TAG, "selectInputSource, iInputSource:" + iInputSource);
		Log.d(TAG, "mCurMainInputSource" + mCurMainInputSource);
		Log.d(TAG, "mLastMainInputSource" + mLastMainInputSource);
		if (mCurPlayerScenes != ENUMPlayerScenes.EN_PLAYER_SCENES_ATV || isScanning()) {
			return false;
		}
		// The wait holds this object's monitor because the method is synchronized. fastBootInit is
		// not synchronized, so it can clear the flag during the wait.
		if (bFastbootStandby) {
			do {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (bFastbootStandby);
		}
		// Any lingering video mute is cleared before switching so that the new source is visible.
		if (isMuteVideo_proxy()) {
			muteVideo(false);
		}
		if (mInputSourcePlayerScenesMap.get(eInputSource) == ENUMPlayerScenes.EN_PLAYER_SCENES_ATV) {
			Log.d(TAG, "getMwSource1111" + getMwSource().ordinal());
			// Native is called only when its current source differs. The main and last sources
			// then shift exactly as they do in startInputSource_proxy.
			if (eInputSource != getMwSource()) {

				Log.d(TAG, "apiMw apiMw " + "selectInputSource_proxy");
				chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.SOURCE.ordinal(), ENUMTVApiType.IN, eInputSource.ordinal());
				Log.d(TAG, "apiMw apiMw " + "selectInputSource_proxy" + " end");
				if (eInputSource != mCurMainInputSource) {
					mLastMainInputSource = mCurMainInputSource;
					mCurMainInputSource = eInputSource;
					tvosDatabaseHandler.setLastInputSource(mCurMainInputSource);
					Log.d(TAG, "mCurMainInputSource22222" + mCurMainInputSource);
				}
			}
			Log.d(TAG, "getMwSource2222" + getMwSource().ordinal());
		}
		result = true;
		return result;
	}

	@Override
	public int getCurInputSource_proxy(boolean bPipInputSource) {
		Log.d(TAG, "getCurInputSource_proxy:" + mCurMainInputSource.ordinal());
		return bPipInputSource ? mCurSubInputSource.ordinal() : mCurMainInputSource.ordinal();
	}

	/**
	 * Accepts native values from 1 to NUM-1. Anything else, including 0, maps to
	 * E_INPUT_SOURCE_NUM, which never equals a listed source, so selectInputSource_proxy then
	 * always switches.
	 */
	public EnumInputSource getMwSource() {
		int isource = chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.SOURCE.ordinal(), ENUMTVApiType.OUT, 0);
		if (isource > 0 && isource < EnumInputSource.E_INPUT_SOURCE_NUM.ordinal()) {
			return EnumInputSource.values()[isource];
		} else {
			return EnumInputSource.E_INPUT_SOURCE_NUM;
		}
	}

	@Override
	public boolean returnLastInputSource_proxy(boolean bPipInputSource) throws RemoteException {
		Log.v(TAG, "return last source----------" + getCallingPid());
		if (bPipInputSource || mLastMainInputSource == mCurMainInputSource) {
			return false;
		}
		return startInputSource_proxy(mLastMainInputSource.ordinal(), -1, false);
	}

	@Override
	public boolean restorePlayerScenes_proxy(ITVCallBack cb, boolean bBackgroudPlay) throws RemoteException {
		boolean result = true;
		Log.d(TAG, "restorePoweroffPlayerScenes  " + bBackgroudPlay);
		boolean bStartAPByDTV = false;
		if (bFirstPlay) {
			if (isSupportDTV()) {
				Log.v(TAG, "startDtvService-----------------------");
				startDtvService();
			}
			if (mHotleMode) {
				int iHotelSource = getHotelPowerOnSource();
				// A hotel power-on source is used only if its ordinal is below NONE and the source
				// is in the list. Choosing ATV also takes the hotel power-on channel.
				if (iHotelSource < EnumInputSource.E_INPUT_SOURCE_NONE.ordinal()
						&& mInputSourceList.contains(EnumInputSource.values()[iHotelSource])) {
					mCurMainInputSource = EnumInputSource.values()[iHotelSource];
					if (iHotelSource == EnumInputSource.E_INPUT_SOURCE_ATV.ordinal()) {
						mCurChannelNum = getHotelPowerOnChannel();
					}
				}
			}
			bFirstPlay = false;
			mTVEventHandler.postDelayed(new Runnable() {
				public void run() {
					chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.CHEACK_TVSTATUS.ordinal(), ENUMTVApiType.NON, 0);
				}
			}, 10000);
		}

		if (bBackgroudPlay) {
			// 判断是否后台播放
			if (mCurMainInputSource == EnumInputSource.E_INPUT_SOURCE_DTV) {
				// DTV plays in the background only when the service is present, it has channels
				// and prepare returns 0. Otherwise nothing plays, but the AP status is still set
				// at home.
				if (getDTVInstance() && (mDtvManager.getChannelCount() > 0)) {
					synchronized (mDtvManager) {
						if (mDtvManager.prepare() == 0) {
							registerClient(cb, true);
							Log.d(TAG, "mDtvManager play");
							int dtvChannel = mDtvManager.getDTVCurrentChannel();
							// A current channel of -1 falls back to the last channel the DTV
							// manager remembers.
							if (dtvChannel == -1) {
								dtvChannel = mDtvManager.getDTVLastChannel();
							}
							mDtvManager.play(dtvChannel);
							mDtvManager.registerStatusListener(dtvStatusListener);
							bReleaseDtv = false;
							// These flags mark the DTV instance as owned by this service, so a
							// later TV resource request or key press queues its release.
							bHasDtvResource = true;
						} else {
							Log.e(TAG, "mDtvManager prepare failed");
						}
					}
				}
			} else {
				// For non-DTV sources, the ATV resource is requested first so the scene is ATV
				// before selectInputSource_proxy runs, because that method refuses other scenes.
				Log.d(TAG, "restorePlayerScenes_proxy E_INPUT_SOURCE_ATV");
				requestResource_proxy(cb, EnumResource.CH_RESOURCE_ATV, null);
				selectInputSource_proxy(mCurMainInputSource.ordinal());
				if (mCurMainInputSource == EnumInputSource.E_INPUT_SOURCE_ATV) {
					chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.ATV_PLAY_CHANNEL.ordinal(), ENUMTVApiType.IN,
							mCurChannelNum);
				}
			}
			// 恢复AP的状态
			SetApStatus(true);
		} else {
			if (!bStartAPByDTV) {
				result = startInputSource_proxy(mCurMainInputSource.ordinal(), -1, false);
			}
		}
		return result;
	}

	/**
	 * Starts the DTV app's service in its fixed package and passes along the native DTV type. It
	 * skips this when the DTV app declares no service class.
	 */
	private void startDtvService() {
		TvosTvAppConfigXmlInfo tvappInfo = mInputSourceAppInfoMap.get(EnumInputSource.E_INPUT_SOURCE_DTV);
		if (tvappInfo.strService == null) {
			return;
		}
		int dtvtype = chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.DTV_TYPE.ordinal(), ENUMTVApiType.OUT, 0);
		Log.d(TAG, "Start DTV service first " + tvappInfo.strService + " dtv type : " + dtvtype);
		Intent dtvTntent = new Intent();
		dtvTntent.setClassName("com.syvovio.tvos.dtv", tvappInfo.strService);
		dtvTntent.putExtra("supportDTVType", dtvtype);
		dtvTntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startService(dtvTntent);
	}

	@Override
	public boolean getInputSourceList_proxy(InputSourceModel inputSourceModel) throws RemoteException {
		inputSourceModel.setChannelList(mInputSourceList);

		return true;
	}

	@Override
	public boolean getPipPopSupportedSourceList_proxy(EnumPipMode ePipPopMode, EnumInputSource eInputSrc, InputSourceModel inputSourceModel)
			throws RemoteException {
		List<EnumInputSource> inputSrcList = new ArrayList<EnumInputSource>();
		if (ePipPopMode == EnumPipMode.E_PIP_MODE) {

		} else if (ePipPopMode == EnumPipMode.E_POP_MODE) {

		}
		inputSourceModel.setChannelList(inputSrcList);

		return true;
	}

	@Override
	public EnumPipReturn enablePip_proxy(EnumInputSource eMainInputSrc, EnumInputSource eSubInputSrc, VideoWindowInfo videoInfo)
			throws RemoteException {

		return null;
	}

	@Override
	public EnumPipReturn enablePop_proxy(EnumInputSource eMainInputSrc, EnumInputSource eSubInputSrc) throws RemoteException {

		return null;
	}

	@Override
	public boolean setPipSubWindow_proxy(VideoWindowInfo dispWinInfo) throws RemoteException {
		return false;
	}

	@Override
	public boolean switchFocusWindow_proxy(boolean bMainWindow) throws RemoteException {
		return false;
	}

	@Override
	public boolean isSignalStable_proxy() {
		return chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.SIGNALSTABLE.ordinal(), ENUMTVApiType.OUT, 0) == 1;
	}

	@Override
	public void getVideoInfo_proxy(VideoInfo videoInfo) throws RemoteException {
		if (mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER) {
			return;
		}
		int[] timinginfo = new int[6];
		mTVJni.chtvCommonApiIntArray(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.VIDEOINFO.ordinal(), ENUMTVApiType.OUT,
				timinginfo);
		videoInfo.miVideoWidth = timinginfo[0];
		videoInfo.miVideoHeight = timinginfo[1];
		videoInfo.mbProgressive = (timinginfo[2] == 0) ? true : false;
		// Colour values above 3 become 0, so the index stays within the first four EnumColorSystem
		// constants.
		if (timinginfo[3] > 3) {
			timinginfo[3] = 0;
		}
		videoInfo.meColorSystem = ChOsType.EnumColorSystem.values()[timinginfo[3]];
		videoInfo.mbVesa = timinginfo[4] == 1 ? true : false;
		videoInfo.miFrameRate = timinginfo[5];
	}

	@Override
	public boolean isVideoPlaying() {
		return isSignalStable_proxy();
	}

	@Override
	public boolean isPlaying_proxy() throws RemoteException {
		return (mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_MMP || mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_NET);
	}

	@Override
	public boolean resetDisplayWindow() {
		return chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.RESET_DISPLAY_WINDOW.ordinal(), ENUMTVApiType.NON,
				0) == 0;
	}

	@Override
	public boolean requestResource_proxy(ITVCallBack cb, EnumResource eResource, String exInfo) {
		synchronized (TVServiceHandler.this) {
			boolean result = false;
			ENUMPlayerScenes eTargetPlayerScenes = tvosConfigHandler.getPlayerScenes(eResource);
			Log.d(TAG, "requestResource_proxy " + eResource);
			if (isScanning()) {
				return false;
			}
			if (exInfo != null) {
				Log.d(TAG, "URL = " + exInfo);
			}
			if (bFastbootStandby) {
				do {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} while (bFastbootStandby);
			}
			if (bSpecResource && eTargetPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_DTV) {
				// 多路DTV录播时不响应新的DTV
				return false;
			}

			if (mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_DTV
					|| mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_ATV) {
				// A second client joining an active DTV scene skips the resource-lost step.
				if (eTargetPlayerScenes == mCurPlayerScenes && eTargetPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_DTV) {
					// 前台播放DTV再加一层客户端，不需要处理后面的流程

				} else { // 加保护，等待释放资源之后再继续请求资源
					// Every other request made from an ATV or DTV scene passes TV_EV_RESOURCE_LOST
					// to processMessageSync before the scene changes.
					mTVEventHandler.processMessageSync(EnumTVEventType.TV_EV_RESOURCE_LOST, 1000);
				}
			} else if (eTargetPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_DTV
					|| eTargetPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_ATV) {
				// Entering ATV or DTV from another scene records the time that sceneChangeNotify
				// uses for its 3000 ms guard.
				scenesTime = System.currentTimeMillis();
			}
			synchronized (TVServiceHandler.this) {
				// Clears the previous holder's resource flag, so its later muteVideo_proxy or
				// releaseResource calls do nothing.
				checkClientResource(mCurrClientPid, true);
				if (eTargetPlayerScenes != mCurPlayerScenes) {
					chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.SET_SCENES.ordinal(), ENUMTVApiType.IN,
							eTargetPlayerScenes.ordinal());
					mCurPlayerScenes = eTargetPlayerScenes;
					// On PDP panels, switching to OTHER sends arg 1, which releases the wake lock;
					// switching to any other scene sends 0, which acquires it.
					if (mPanelInfo.mePanelType == ChOsType.EnumPanelType.PANEL_PDP) {
						int iRelease = 0;
						if (mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER) {
							iRelease = 1;
						}
						if (mTVEventHandler != null) {
							Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_WAKE_LOCK.ordinal(), iRelease, 0);
							mTVEventHandler.sendMessage(m);
						}
					}
				}

				registerClient(cb, true);
			} // end sync

			Log.d(TAG, "tvos reset !!!!!!!!!!!!!!!!!!!!!!!!!!");
			// enableUserMute checks the calling pid, which registerClient has just given the
			// resource, so the user mute is cleared for the new owner.
			enableUserMute(false);
			// 画面初始化，屏蔽花屏问题
			mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			// The display window is reset for resources below CH_RESOURCE_NET, or when the top
			// package has changed. A network-class request from the same app as last time keeps
			// the window.
			ComponentName cn = mActivityManager.getRunningTasks(1).get(0).topActivity;
			if (eResource.ordinal() < EnumResource.CH_RESOURCE_NET.ordinal()
					|| !mLastPackageName.equals(cn.getPackageName())) {
				resetDisplayWindow();
			}
			mLastPackageName = cn.getPackageName();

			muteVideo(false);
			SetApStatus(false);
			// If this service owns a DTV instance while the DTV scene is taken over, a release is
			// queued 700 ms out, replacing any release already pending.
			if (bHasDtvResource && mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_DTV) { // 释放掉多实例服务
				bReleaseDtv = true;
				if (mTVEventHandler != null) {
					Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_RELEASE_DTV.ordinal(), 0, 0);
					mTVEventHandler.removeMessages(EnumTVEventType.TV_EV_RELEASE_DTV.ordinal());
					mTVEventHandler.sendMessageDelayed(m, 700);
				}
			}
			// Cancels any pending screen-saver entry now that a client is playing.
			mTVEventHandler.removeMessages(EnumTVEventType.TV_EV_ENTER_SCREENSAVER.ordinal());
			Log.d(TAG, "requestResource  end!!!!!!!!!!!!!!!!!!!!!!");
			result = true;
			return result;
		}
	}

	@Override
	public boolean releaseResource() throws RemoteException {
		boolean result = false;
		final ENUMPlayerScenes otherScenes = ENUMPlayerScenes.EN_PLAYER_SCENES_OTHER;
		if (checkClientResource(Binder.getCallingPid(), false)) {
			synchronized (TVServiceHandler.this) {
				if (checkClientResource(Binder.getCallingPid(), true)) {
					// 释放资源
					if (mCurPlayerScenes != otherScenes) {
						// When this service owns a DTV instance, a release is queued and the
						// method returns at once. The scene stays as it is and the user mute is
						// not cleared.
						if (bHasDtvResource && getDTVInstance()) {
							Log.d(TAG, " dtv releaseResource!!!!!!!!!!!");
							bReleaseDtv = true;
							if (mTVEventHandler != null) {
								Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_RELEASE_DTV.ordinal(), 0,
										0);
								mTVEventHandler.sendMessage(m);
							}
							return true;
						}
						Log.d(TAG, "tvos releaseResource!!!!!!!!!!!");
						chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.SET_SCENES.ordinal(), ENUMTVApiType.IN,
								otherScenes.ordinal());
						mCurPlayerScenes = otherScenes;
						// On PDP panels the wake lock is released because the scene is now OTHER.
						if (mPanelInfo.mePanelType == ChOsType.EnumPanelType.PANEL_PDP) {
							if (mTVEventHandler != null) {
								Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_WAKE_LOCK.ordinal(), 1, 0);
								mTVEventHandler.sendMessage(m);
							}
						}
					}
					enableUserMute(false);
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public int requestSpecResource(int type, int id) {
		int ret = 1;
		if (getDTVInstance()) {
			ret = mDtvManager.requestSpecResource(type, id);
		}
		if (ret == 0) {
			bSpecResource = true;
		} else {
			TVOSLog.e(TAG, "requestSpecResource failed !");
		}
		return ret;
	}

	@Override
	public int releaseSpecResource(int type, int id) {
		int ret = 1;
		if (getDTVInstance()) {
			ret = mDtvManager.releaseSpecResource(type, id);
		}
		if (ret == 0) {
			bSpecResource = false;
		} else {
			TVOSLog.e(TAG, "releaseSpecResource failed !");
		}
		return ret;
	}

	@Override
	public boolean setSourceNameIndex(EnumInputSource inputSource, int index) throws RemoteException {
		return tvosDatabaseHandler.setItemVal("sourceName" + inputSource.ordinal(), index);
	}

	@Override
	public int getSourceNameIndex(EnumInputSource inputSource) throws RemoteException {
		return tvosDatabaseHandler.getItemIntVal("sourceName" + inputSource.ordinal());
	}

	@Override
	public List<String> getSourceNames() throws RemoteException {
		List<String> soutceNames = new ArrayList<String>();
		for (int i = 0; i < mInputSourceNameList.length; i++) {
			soutceNames.add(mInputSourceNameList[i]);
		}
		return soutceNames;
	}

	@Override
	public String getCurrSourceName() throws RemoteException {
		int nameIndex = getSourceNameIndex(mCurMainInputSource);
		if (nameIndex > 0 && nameIndex < mInputSourceNameList.length) {
			return mInputSourceNameList[nameIndex];
		} else {
			if (mCurMainInputSource == EnumInputSource.E_INPUT_SOURCE_ATV) {
				return "模拟电视";
			} else if (mCurMainInputSource == EnumInputSource.E_INPUT_SOURCE_DTV) {
				return "数字电视";
			} else if (mCurMainInputSource == EnumInputSource.E_INPUT_SOURCE_CVBS) {
				return "AV";
			} else if (mCurMainInputSource == EnumInputSource.E_INPUT_SOURCE_HDMI) {
				return "HDMI1";
			} else if (mCurMainInputSource == EnumInputSource.E_INPUT_SOURCE_VGA2) {
				return "PC";
			}
			return mCurMainInputSource.toString().substring(mCurMainInputSource.toString().lastIndexOf("_") + 1);
		}
	}

	// 获取开机信源接口
	@Override
	public EnumInputSource getPowerOnInputSource() {
		// Fixed at init from the stored last source, or from the first listed source.
		return mPowerOnInputSource;
	}

	@Override
	public int getSourceWatchedTimes(EnumInputSource inputSource) {
		int times = tvosDatabaseHandler.getItemIntVal("sourceTimes" + inputSource.ordinal());
		if (times < 0) {
			times = 0;
		}
		return times;
	}

	@Override
	public void setSmartSourceOnOff(boolean smartSourceOnOff) {
		tvosDatabaseHandler.setItemVal("smartSourceOnOff", smartSourceOnOff ? 1 : 0);
	}

	@Override
	public boolean getSmartSourceOnOff() {
		return tvosDatabaseHandler.getItemIntVal("smartSourceOnOff") == 1;
	}

	/**
	 * Adds 1 to the chosen source's count and scales every other listed source by 19/20 in integer
	 * math. For example, 40 becomes 38, 10 becomes 9 and 1 becomes 0, so unused sources fade out.
	 */
	private void setSourceWatchedTimes(EnumInputSource inputSource) {
		for (EnumInputSource tempInputSource : mInputSourceList) {
			String key = "sourceTimes" + tempInputSource.ordinal();
			int times = tvosDatabaseHandler.getItemIntVal(key);
			if (times < 0) {
				times = 0;
			}
			if (tempInputSource == inputSource) {
				times++;
			} else {
				times = times * 19 / 20;
			}
			tvosDatabaseHandler.setItemVal(key, times);
		}

	}

	@Override
	public void setSourceWatchedTimes(EnumInputSource inputSource, int times) {
		if (mInputSourceList.contains(inputSource)) {
			String key = "sourceTimes" + inputSource.ordinal();
			tvosDatabaseHandler.setItemVal(key, times);
		}
	}

	@Override
	public int getScreenProtectMode() {
		return tvosDatabaseHandler.getItemIntVal("ScreenProtectMode");
	}

	@Override
	public boolean setScreenProtectMode(int iScrPrt) throws RemoteException {
		return tvosDatabaseHandler.setItemVal("ScreenProtectMode", iScrPrt);
	}

	@Override
	public boolean enableUserMute(boolean enable) {
		boolean result = false;
		if (checkClientResource(Binder.getCallingPid(), false)) {
			result = chtvCommonApi(ENUMTVApiGrp.SOUND, ChOsType.ENUMTVSoundApi.USER_MUTE.ordinal(), ENUMTVApiType.IN,
					enable ? 1 : 0) == 1;
		}
		return result;
	}

	@Override
	public boolean SetApStatus(boolean bApAtHomeFlag) {
		isApAtHome = bApAtHomeFlag;
		if (bSystemSleep) {
			return true;
		}
		return chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.AP_STATUS.ordinal(), ENUMTVApiType.IN,
				bApAtHomeFlag ? 1 : 0) == 1;
	}

	@Override
	public PanelInfo getPanelInfo(PanelInfo panelinfo) {
		if (mPanelInfo == null) {
			mPanelInfo = new PanelInfo();
			byte[] paneldata = new byte[34];
			chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANNEL_INFO.ordinal(), ENUMTVApiType.OUT, paneldata);
			for (int i = 0; i < 24; i++) {
				if (paneldata[i] == 0) {
					break;
				}
				mPanelInfo.mstrPanelName = mPanelInfo.mstrPanelName + (char) paneldata[i];
			}
			// Type 0 is PDP and 1 or 2 is LCD. Type 3 is OLED and falls through to the LCD 3D
			// handling; other values leave the type unset.
			switch (paneldata[24]) {
			case 0:
				mPanelInfo.mePanelType = ChOsType.EnumPanelType.PANEL_PDP;
				if (paneldata[25] == 1) {
					switch (paneldata[27]) {
					case 2:
						mPanelInfo.mePanel3DType = ChOsType.EnumPanel3DType.PANEL_PDP_SG_FULL3D;
						break;
					default:
						mPanelInfo.mePanel3DType = ChOsType.EnumPanel3DType.PANEL_PDP_SG_HALF3D;
					}
				} else {
					mPanelInfo.mePanel3DType = ChOsType.EnumPanel3DType.PANEL_PDP_2D;
				}
				break;
			case 3:
				mPanelInfo.mePanelType = ChOsType.EnumPanelType.PANEL_OLED;
			case 1:
			case 2:
				// Keeps OLED from being overwritten by LCD when case 3 falls through.
				if (paneldata[24] != 3) {
					mPanelInfo.mePanelType = ChOsType.EnumPanelType.PANEL_LCD;
				}
				if (paneldata[25] == 1) {
					switch (paneldata[26]) {
					case 1:
						mPanelInfo.mePanel3DType = ChOsType.EnumPanel3DType.PANEL_LCD_PR_3D;
						break;
					default:
						mPanelInfo.mePanel3DType = ChOsType.EnumPanel3DType.PANEL_LCD_SG_3D;
					}
				} else {
					mPanelInfo.mePanel3DType = ChOsType.EnumPanel3DType.PANEL_LCD_2D;
				}
				break;
			}
			switch (paneldata[28]) {
			case 1:
				mPanelInfo.meVerticalScanFreq = ChOsType.EnumPanelScanFreqType.PANEL_SCAN_5060HZ;
				break;
			case 2:
				mPanelInfo.meVerticalScanFreq = ChOsType.EnumPanelScanFreqType.PANEL_SCAN_100120HZ;
				break;
			case 3:
				mPanelInfo.meVerticalScanFreq = ChOsType.EnumPanelScanFreqType.PANEL_SCAN_240HZ;
				break;
			}
			mPanelInfo.miPanelSize = paneldata[29];
			// Little-endian 16-bit values: bytes 0x80 and 0x07 give 0x0780, which is 1920.
			mPanelInfo.miPanelWidth = (paneldata[30] & 0xFF) | ((paneldata[31] & 0xFF) << 8);
			mPanelInfo.miPanelHeight = (paneldata[32] & 0xFF) | ((paneldata[33] & 0xFF) << 8);
		}
		return mPanelInfo;
	}

	@Override
	public String getDTVMWVersion() throws RemoteException {
		if (getDTVInstance()) {
			DTVM.DTVVersionInfo DTVMWVersion = mDtvManager.getDTVSwVersion();
			if (DTVMWVersion != null) {
				return "V" + DTVMWVersion.miMainVersion + "." + DTVMWVersion.miSubVersion;
			}
			Log.d(TAG, " mDtvManager.getDTVSwVersion() fail !!!! ");
		}
		return null;
	}

	@Override
	public String getDTVCardStatus() throws RemoteException {
		String status = "NO Card";
		if (getDTVInstance()) {
			DTVM.CardStatus DTVCardStatus = mDtvManager.getCardStatus();
			if (DTVCardStatus != null) {

				if (DTVCardStatus.miCardStatus == 3) {

					if (DTVCardStatus.miCardType == 0) {
						status = "ci Card";
					} else if (DTVCardStatus.miCardType == 1) {
						status = DTVCardStatus.mstrCardID;
					}
				}
			}
		}
		return status;
	}

	@Override
	public long getDTVTime() throws RemoteException {
		return ((getDTVInstance() && (mDtvManager.getChannelCount() > 0)) ? mDtvManager.getDTVUtcTime() : -1);
	}

	@Override
	public boolean isDTVServiceAvialable() {
		return getDTVInstance();
	}

	@Override
	public int getDTVProductType() throws RemoteException {
		return (getDTVInstance() ? 0 : -1);
	}

	@Override
	public int getCurSourceID() throws RemoteException {
		return (getDTVInstance() ? mDtvManager.getCurSourceID() : -1);
	}

	@Override
	public int setSourceByID(int sourceID) throws RemoteException {
		return (getDTVInstance() ? 0 : -1);
	}

	@Override
	public List<InterOperator> getOPListBySourceID(int sourceID) {
		List<InterOperator> operator = new ArrayList<InterOperator>();
		if (!getDTVInstance()) {
			operator = null;
		}
		return operator;
	}

	@Override
	public int getOperator() throws RemoteException {
		return (getDTVInstance() ? mDtvManager.getOperator().miOperatorCode : -1);
	}

	@Override
	public int setOperator(int pid) throws RemoteException {
		return (getDTVInstance() ? 0 : -1);
	}

	@Override
	public void dtvScanByBroadCast(int flag) {
	}

	@Override
	public int getEnergySaveMode() {
		return chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ENERGY_SAVE_MODE.ordinal(), ENUMTVApiType.OUT, 0);
	}

	@Override
	public boolean setEnergySaveMode(int iEnergySaveMode) {
		mEnergySaveMode = ChOsType.ENUMEnergySaveMode.values()[iEnergySaveMode];
		return (chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.ENERGY_SAVE_MODE.ordinal(), ENUMTVApiType.IN,
				iEnergySaveMode) == 1);
	}

	// 无信号关机
	@Override
	public boolean getNoSignalPowerOffMode() {
		if (mNoSignalPowerOff == -1) {
			return (tvosDatabaseHandler.getItemIntVal("NoSignalPoweroff") == 1 ? true : false);
		} else {
			return (mNoSignalPowerOff == 1 ? true : false);
		}
	}

	@Override
	public boolean setNoSignalPowerOffMode(boolean value) throws RemoteException {
		boolean result = false;
		if (mHotleMode && getHotelAutoPresetFlag()) {
			mNoSignalPowerOff = value ? 1 : 0;
			result = true;
		} else {
			result = tvosDatabaseHandler.setItemVal("NoSignalPoweroff", value ? 1 : 0);
		}
		return result;
	}

	@Override
	public boolean enterScreenSaver() {
		Log.v(TAG, "enterScreenSaver------");
		if (bScreenSaverLock) {
			Log.d(TAG, "bScreenSaverLock");
			return false;
		}
		if (!isAtvDtvApkRunning()) {
			Log.d(TAG, "not tv ");
			return false;
		}
		if (getSystemFactoryMode()) {
			Log.d(TAG, "Factory Mode ");
			return false;
		}
		if (mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_ATV && isSignalStable_proxy()) {
			Log.d(TAG, "SignalStable ");
			return false;
		}
		if (chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.INCLUDE_EDUCATION.ordinal(), ENUMTVApiType.OUT, 0) == 1
				&& (getCurInputSource_proxy(false) == EnumInputSource.E_INPUT_SOURCE_VGA.ordinal()
						|| getCurInputSource_proxy(false) == EnumInputSource.E_INPUT_SOURCE_VGA2.ordinal())) {
			Log.d(TAG, "EDUCATION !! ");
			return false;
		}
		// The sleep time passed to the saver is 30 for VGA with sleep mode on, 900 (15*60) for ATV
		// or DTV with no-signal power-off, and -1 otherwise.
		int times = -1;
		if (getCurInputSource_proxy(false) == EnumInputSource.E_INPUT_SOURCE_VGA.ordinal()) {
			if (chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.VGA_SLEEP_MODE.ordinal(), ENUMTVApiType.OUT, 0) == 1) {
				times = 30;
			}
		} else if ((getCurInputSource_proxy(false) == EnumInputSource.E_INPUT_SOURCE_DTV.ordinal()
				|| getCurInputSource_proxy(false) == EnumInputSource.E_INPUT_SOURCE_ATV.ordinal()) && getNoSignalPowerOffMode()) {
			times = 15 * 60;
		}
		// Stored mode 1 gives entry 2. On a panel with the 4K-multiplied-2K flag, a found entry 2
		// is marked as the 4K variant; otherwise the plain lookup decides and the flag stays
		// false.
		int iProtectMode = getScreenProtectMode() + 1;
		TvosTvAppConfigXmlInfo scrSaverAppInfo = null;
		b4kscrSaver = false;
		if (iProtectMode == 2 && getPanel4Kmultiplied2KFlag()) {
			scrSaverAppInfo = tvosConfigHandler.getInstalledTvAppWithNameCount("Scrsaver_app", iProtectMode);
			b4kscrSaver = true;
		}
		if (scrSaverAppInfo == null) {
			scrSaverAppInfo = tvosConfigHandler.getInstalledTvAppWithNameCount("Scrsaver_app", iProtectMode);
			b4kscrSaver = false;
		}

		if (scrSaverAppInfo == null) {
			Log.e(TAG, "ap not install !!!!!!!!!!!!");
			return false;
		}
		bScreenSaver = true;
		Intent intent = new Intent();
		intent.setClassName(scrSaverAppInfo.strPackageName, scrSaverAppInfo.strMainActivity);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("sleepTimes", times);
		Log.d(TAG, "startActivity PackageName :" + scrSaverAppInfo.strPackageName + "ActivityName：" + scrSaverAppInfo.strMainActivity + "sleepTimes :" + times);
		mContext.startActivity(intent);
		// For DTV the instance is prepared and owned here, so a key press or signal can release it
		// later. Other sources take the ATV resource with no callback. The 4K variant does
		// neither.
		if (mCurMainInputSource == EnumInputSource.E_INPUT_SOURCE_DTV && !b4kscrSaver) {
			if (getDTVInstance()) {
				synchronized (mDtvManager) {
					mDtvManager.prepare();
					mDtvManager.registerStatusListener(dtvStatusListener);
					bReleaseDtv = false;
					bHasDtvResource = true;
				}
			}
		} else if (!b4kscrSaver) { // ATV（4K多缩放模式2下，DTV也认为是ATV，ATV会保持循环播放）
			requestResource_proxy(null, EnumResource.CH_RESOURCE_ATV, null);
		}
		// Video is muted under the saver except for the 4K variant, which keeps the picture
		// playing.
		if (!b4kscrSaver) { // 4K多缩放模式2下不关闭视频
			muteVideo(true);
		}
		return true;
	}

	public boolean getPanel4Kmultiplied2KFlag() {
		return chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FOURK_MULTIPLIED_2K_FLAG.ordinal(), ENUMTVApiType.OUT, 0) == 1;
	}

	@Override
	public boolean lockScreenSaver(ITVCallBack cb) throws RemoteException {
		Log.v(TAG, "lockScreenSaver----" + getCallingPid());
		boolean bResult = true;
		registerCallback(cb).bScreenLock = true;

		if (isScreenSaveApkRunning()) {
			leaveScreenSaver();
		}
		bScreenSaverLock = true;
		return bResult;
	}

	@Override
	public boolean unlockScreenSaver(ITVCallBack cb) throws RemoteException {
		Log.v(TAG, "unlockScreenSaver----" + getCallingPid());
		boolean bResult = true;
		synchronized (mClients) {
			ClientAttribute client = mClients.get(Binder.getCallingPid());
			if (client != null && client.bScreenLock) {
				client.bScreenLock = false;
			} else {
				return false;
			}

			for (int i = 0; i < mClients.size(); i++) {
				if (mClients.valueAt(i).bScreenLock) {
					Log.d(TAG, "screen lock by :" + mClients.valueAt(i).getCallBackStatus().getPid());
					return true;
				}
			}
		}
		bScreenSaverLock = false;
		// With the lock gone, and a TV app in front without a stable signal, saver entry is
		// scheduled for 5000 ms later.
		if (!isAtvDtvApkRunning() || isSignalStable_proxy()) {
			return bResult;
		}
		Log.d(TAG, "delay 15000 ms send enter screen saver message !!");
		mTVEventHandler.sendEmptyMessageDelayed(EnumTVEventType.TV_EV_ENTER_SCREENSAVER.ordinal(), 5 * 1000);// 5s后进入屏保
		return bResult;
	}

	@Override
	public boolean leaveScreenSaver() {
		bScreenSaver = false;
		Intent intent = new Intent(LEAVESCREENSAVER_ACTION);
		mContext.sendBroadcast(intent);
		return false;
	}

	@Override
	public void systemStandby(boolean bSleep) {
		int mLGWecoSleepFeature = 0;
		if (bSleep) {
			mLGWecoSleepFeature = chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SLEEP_CONFIG.ordinal(),
					ENUMTVApiType.OUT, 0);
			if (mLGWecoSleepFeature == 1) {
				bWakeUpByVGASignal = true;
			} else {
				enterPCSleep();
				return;
			}
		}
		final Intent shutdown = new Intent(Intent.ACTION_REQUEST_SHUTDOWN);
		shutdown.putExtra(Intent.EXTRA_KEY_CONFIRM, false);
		shutdown.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(shutdown);
	}

	@Override
	public void setDTVPlayingInfo(String strChannelName, String strProgramName) throws RemoteException {
		// 写节目名称到本地，供InfoCollect拿取
		Runtime runtime = Runtime.getRuntime();
		final String INFO_DATA_FILE_PATH = "/tmp/InfoCollectData";
		final String INFO_DATA_FILE_NAME = "InfoCollect.sav";
		String fwriteString = "03|";
		Log.d(TAG, "setDTVPlayingInfo " + "strChannelName:" + strChannelName + "strProgramName:" + strProgramName);
		File InfoFilePath = new File(INFO_DATA_FILE_PATH.toString());

		if (!InfoFilePath.exists()) {
			InfoFilePath.mkdir();
			try {
				runtime.exec("chmod 777 " + InfoFilePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		fwriteString += "07|" + strChannelName + "|" + strProgramName + "\n";
		String INFO_DATA_FILE = INFO_DATA_FILE_PATH + "/" + INFO_DATA_FILE_NAME;
		try {
			FileWriter fw = new FileWriter(INFO_DATA_FILE, false);
			fw.write(fwriteString);
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			runtime.exec("chmod 777 " + INFO_DATA_FILE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.d("CH_ER_COLLECT", "reportType:normal|saveType:append|sort:TV用户行为|subClass:" + "DTV"
				+ "|reportInfo:" + "channel=" + strChannelName + ";" + "program=" + strProgramName);
	}

	// 添加定时事件
	@Override
	public void addAnScheduleTask(ScheduleTask task) throws RemoteException {
		Log.d(TAG, "addAnScheduleTask" + mScheduleTaskNum + "task.mUtcTime" + task.mUtcTime + "System.currentTimeMillis()" + System.currentTimeMillis());
		if (mScheduleTaskNum >= SCHEDULE_TASK_MAX || task.mUtcTime < System.currentTimeMillis()) {
			return;
		}
		int iTaskid = mScheduleTaskNum;
		synchronized (mTaskList) {
			mTaskList.add(task);
		}
		mScheduleTaskNum++;
		tvosDatabaseHandler.setItemVal("ScheduleTaskNum", mScheduleTaskNum);
		tvosDatabaseHandler.setItemVal("ScheduleTaskType" + iTaskid, task.mTaskType.ordinal());
		tvosDatabaseHandler.setItemVal("ScheduleTaskTime" + iTaskid, task.mUtcTime);
		tvosDatabaseHandler.setItemVal("ScheduleTaskInfo" + iTaskid, task.mExtraInfo);

		if (mTVEventHandler != null) {
			Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_UPDATE_ALARM.ordinal(), 0, 0);
			mTVEventHandler.sendMessage(m);
		}
	}

	@Override
	public void delAnScheduleTask(ScheduleTask task) throws RemoteException {
		int iTaskid = removeTask(task);
		if (iTaskid == -1) {
			return;
		}
		if (mTVEventHandler != null) {
			ScheduleTask armedTask = mUpdateTask;
			mUpdateTask = task;
			updateScheduleTaskAlarm(true);
			mUpdateTask = armedTask;
		}

		mScheduleTaskNum--;
		tvosDatabaseHandler.setItemVal("ScheduleTaskNum", mScheduleTaskNum);
		// Example: with 4 tasks and index 1 deleted, list entries 1 and 2 (formerly 2 and 3) go to
		// slots 1 and 2 and the count becomes 3. Slot 3 keeps old data but lies past the count.
		for (; iTaskid < mScheduleTaskNum; iTaskid++) {
			ScheduleTask tmpTask = mTaskList.get(iTaskid);
			tvosDatabaseHandler.setItemVal("ScheduleTaskType" + iTaskid, tmpTask.mTaskType.ordinal());
			tvosDatabaseHandler.setItemVal("ScheduleTaskTime" + iTaskid, tmpTask.mUtcTime);
			tvosDatabaseHandler.setItemVal("ScheduleTaskInfo" + iTaskid, tmpTask.mExtraInfo);
		}
	}

	/**
	 * Matches on type, time and extra info. It removes the first match and returns its index, or
	 * -1 when none match. The return right after removal means the for-each iterator is never
	 * advanced over the changed list.
	 */
	private int removeTask(ScheduleTask task) {
		int taskid = 0;
		synchronized (mTaskList) {
			for (ScheduleTask temptask : mTaskList) {
				if (temptask.mTaskType == task.mTaskType && temptask.mUtcTime == task.mUtcTime
						&& temptask.mExtraInfo == task.mExtraInfo) {
					mTaskList.remove(taskid);
					return taskid;
				}
				taskid++;
			}
		}

		return -1;
	}

	@Override
	public List<ScheduleTask> getTaskList(int iTaskType) throws RemoteException {

		List<ScheduleTask> typeList = new ArrayList<ScheduleTask>();
		synchronized (mTaskList) {
			for (ScheduleTask task : mTaskList) {
				if (iTaskType == task.mTaskType.ordinal()) {
					typeList.add(task);
				}
			}
		}
		return typeList;
	}

	@Override
	public boolean postSystemKeyEvent_proxy(int keyCode) throws RemoteException {

		Log.d(TAG, "postSystemKeyEvent_proxy, TVOS key" + keyCode);
		lastKeyTime = System.currentTimeMillis();
		if (mEnergySaveMode == ChOsType.ENUMEnergySaveMode.CH_ENERGR_SAVE_MODE_PANELOFF) {
			mEnergySaveMode = ChOsType.ENUMEnergySaveMode.CH_ENERGR_SAVE_MODE_OFF;
			setEnergySaveMode(ChOsType.ENUMEnergySaveMode.CH_ENERGR_SAVE_MODE_OFF.ordinal());
			Log.d(TAG, "enable pic !!!");
			if (keyCode != 4117) {
				return true;
			}
		} else {
			// A key during the screen saver closes it and queues the release of a DTV instance
			// this service prepared. For the 4K variant, the volume keys 24 and 25 and the mute
			// key 164 return true here and are not forwarded as TV_EV_SYSTEM_KEY.
			if (isScreenSaveApkRunning()) {
				leaveScreenSaver();
				if (bHasDtvResource && mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_DTV) { // 4K多DVB模式的时候已经播放但没使用
					bReleaseDtv = true;
					if (mTVEventHandler != null) {
						Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_RELEASE_DTV.ordinal(), 0, 0);
						mTVEventHandler.sendMessage(m);
					}
				}
				Log.d(TAG, "leave ScreenSaver !!!!");
				// 音量减、音量加、静音键
				if (b4kscrSaver && (keyCode == 25 || keyCode == 24 || keyCode == 164)) {
					return true;
				}
			}
			// All other keys go to the handler as TV_EV_SYSTEM_KEY with the key code in arg1, and
			// the method returns false.
			if (mTVEventHandler != null) {
				Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_SYSTEM_KEY.ordinal(), keyCode, 0);
				mTVEventHandler.sendMessage(m);
			}
		}
		return false;
	}

	@Override
	public int getCurChannelNum() throws RemoteException {
		return mCurChannelNum;
	}

	@Override
	public int getNextChannelNum(int iChannelNum, boolean bUp) throws RemoteException {
		int vale[] = { iChannelNum, bUp ? 1 : 0, 1, 0 };
		int index = chtvCommonApiIntArr(ENUMTVApiGrp.ATV, ChOsType.ENUMTVAtvApi.NEXT_CHANNELNUM.ordinal(), ENUMTVApiType.IN, vale);
		Log.v("wmj", "getNextChannelNum from mw--------" + iChannelNum + bUp + index);
		return index;
	}

	@Override
	public boolean isATVFavorite() {
		return tvosDatabaseHandler.getItemIntVal("ATVFavorite") == 1;
	}

	@Override
	public void setATVFavorite(boolean bFavorite) {
		tvosDatabaseHandler.setItemVal("ATVFavorite", bFavorite ? 1 : 0);
	}

	@Override
	public String[] getSettingUnResetPackages() throws RemoteException {
		return tvosConfigHandler.getSettingUnResetPackages();
	}

	@Override
	public String[] getFactoryUnResetPackages() throws RemoteException {
		return tvosConfigHandler.getFactoryUnResetPackages();
	}

	@Override
	public boolean resetTVOSIntSettings_proxy(int iMask) throws RemoteException {
		tvosDatabaseHandler.resetDefault(this);
		if (HNTY_DN.equals(getCurrentProductChassisName())) {
			setSmartSourceOnOff(false);
		}
		Log.d(TAG, "resetTVOSIntSettings_proxy " + iMask);
		// Refreshes mDtvManager so that the full reset below can reach the DTV manager when one
		// was ever obtained.
		getDTVInstance();
		if (iMask == 0) {
			if (mDtvManager != null) {
				mDtvManager.SystemReset(1);
			}
			chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.FACTORY_OUT.ordinal(), ENUMTVApiType.NON, 0);
		} else {
			chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.RESET.ordinal(), ENUMTVApiType.NON, 0);
		}

		return true;
	}

	@Override
	public boolean enterFactoryMode_proxy() throws RemoteException {
		boolean result = false;
		Log.d(TAG, "enterFactoryMode");
		TvosTvAppConfigXmlInfo tvappInfo = tvosConfigHandler.getInstalledTvAppWithNameCount("Factory_app", 1);
		if (tvappInfo != null) {
			if (!isAtvDtvApkRunning()) {
				return false;
			}
			if (tvappInfo.bStartByActivity) {
				// 优化：如果已经为Main activity,不在重复启动
				if (tvappInfo.strPackageName.equals(tvosConfigHandler.getTopTaskPackageName())) {
					Log.d(TAG, "TVApp already started with with " + tvappInfo.strMainActivity + " !!!");
					return true;
				}
				Log.d(TAG, "Start TVApp with activity" + tvappInfo.strMainActivity);
				Intent intent = new Intent();
				intent.setClassName(tvappInfo.strPackageName, tvappInfo.strMainActivity);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				Log.d(TAG, "Start TVApp with service" + tvappInfo.strService);
				Intent intent = new Intent();
				intent.setClassName(tvappInfo.strPackageName, tvappInfo.strService);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startService(intent);
			}
			result = true;
		} else {
			Log.e(TAG, "Factory app not install yet!!!");
		}

		return result;
	}

	@Override
	public TVOSVersion getTVOSVersion() throws RemoteException {
		return new TVOSVersion(0, 1);
	}

	@Override
	public void enterSetting() throws RemoteException {
		Log.d(TAG, "enterSetting");
		TvosTvAppConfigXmlInfo tvappInfo = tvosConfigHandler.getInstalledTvAppWithNameCount("Settings_app", 2);
		if (tvappInfo != null) {
			if (tvappInfo.bStartByActivity) {
				Log.d(TAG, "Start TVApp with activity" + tvappInfo.strMainActivity);
				Intent intent = new Intent();
				intent.setClassName(tvappInfo.strPackageName, tvappInfo.strMainActivity);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				Log.d(TAG, "Start TVApp with service" + tvappInfo.strService);
				Intent intent = new Intent();
				intent.setClassName(tvappInfo.strPackageName, tvappInfo.strService);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startService(intent);
			}
		} else {
			Log.e(TAG, "App not find!!!!!!!!!!");
		}
	}

	@Override
	public void enterInfo() throws RemoteException {
		StatusBarManager sbm = (StatusBarManager) mContext.getSystemService(Context.STATUS_BAR_SERVICE);
		sbm.expandNotificationsPanel();
	}

	@Override
	public boolean isScanning() {
		if (mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_DTV) {
			if (getDTVInstance()) {
				return mDtvManager.isDTVBusy();
			}
		} else if (mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_ATV) {
			return (chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.IS_SCANNING.ordinal(), ENUMTVApiType.OUT, 0) == 1);
		}
		return false;
	}

	@Override
	public boolean isSupportDTV() {
		if (mInputSourceList.contains(EnumInputSource.E_INPUT_SOURCE_DTV)) {
			TvosTvAppConfigXmlInfo tvappInfo = tvosConfigHandler.getInstalledTvAppWithSourceMatch(EnumInputSource.E_INPUT_SOURCE_DTV);
			if (tvappInfo != null) {
				return true;
			} else {
				Log.e(TAG, "DTV APP NOT installed!!!!!");
			}
		}
		return false;
	}

	@Override
	public boolean isRadio() throws RemoteException {
		boolean isRadio = false;
		// 若当前为Radio则isRadio = true
		if (getCurDtvServiceType().equals(DTVM.EnumServiceType.DTV_PROGRAM_TYPE_RADIO)) {
			isRadio = true;
		}
		return isRadio;
	}

	/**
	 * Returns UNKNOWN when there is no DTV manager or no info for the current channel.
	 */
	private DTVM.EnumServiceType getCurDtvServiceType() throws RemoteException {
		DTVM.EnumServiceType serviceType = DTVM.EnumServiceType.DTV_PROGRAM_TYPE_UNKNOWN;
		int curDtvChannelId = getDTVCurrentChannel();
		DTVM.DTVChannelInfo curChannel = (mDtvManager != null) ? mDtvManager.getChannelInfo(curDtvChannelId) : null;
		if (curChannel != null) {
			serviceType = curChannel.meServiceType;
		}

		return serviceType;
	}

	/**
	 * Wraps each DTVM channel record in a DTVChannelInfo. It returns an empty list when DTV is
	 * unavailable or the manager throws, because the exception leaves dtvlist null.
	 */
	public List<DTVChannelInfo> getDTVChannelList(DTVM.EnumServiceType serviceType) throws RemoteException {
		List<DTVM.DTVChannelInfo> dtvlist = new ArrayList<DTVM.DTVChannelInfo>();
		List<DTVChannelInfo> tvosDTVchannellist = new ArrayList<DTVChannelInfo>();
		if (getDTVInstance()) {
			Log.v(TAG, "getDTVChannelList6666666666666");
			if (serviceType.equals(DTVM.EnumServiceType.DTV_RPOGRAM_TYPE_ALL)) {
				Log.v(TAG, "getDTVChannelList888888888");
				try {
					Log.v(TAG, "getDTVChannelList9999999999");
				} catch (Exception e) {
					dtvlist = null;
				}
			} else {
				Log.v(TAG, "getDTVChannelList7777777777");
				dtvlist = null;
				try {
					dtvlist = mDtvManager.getChannelListByType(serviceType);
				} catch (Exception e) {
				}
			}
			if (dtvlist != null) {
				for (DTVM.DTVChannelInfo dtvinfo : dtvlist) {
					tvosDTVchannellist.add(new DTVChannelInfo(dtvinfo));
				}
			}
		}
		for (int i = 0; dtvlist != null && i < dtvlist.size(); i++) {
			Log.v(TAG, "=----------" + i);
		}
		return tvosDTVchannellist;
	}

	@Override
	public List<DTVChannelInfo> getDTVChannelList() throws RemoteException {
		Log.v(TAG, "getDTVChannelList55555555555");
		return getDTVChannelList(DTVM.EnumServiceType.DTV_RPOGRAM_TYPE_ALL);
	}

	@Override
	public List<DTVChannelInfo> getDTVRadioList() throws RemoteException {
		return getDTVChannelList(DTVM.EnumServiceType.DTV_PROGRAM_TYPE_RADIO);
	}

	@Override
	public List<DTVChannelInfo> getDTVProgramList() throws RemoteException {
		return getDTVChannelList(DTVM.EnumServiceType.DTV_PROGRAM_TYPE_TV);
	}

	@Override
	public int getDTVCurrentChannel() throws RemoteException {
		return ((getDTVInstance() && (mDtvManager.getChannelCount() > 0)) ? mDtvManager.getDTVCurrentChannel() : -1);
	}

	@Override
	public int addDTVTimer(InterTimerInfo timer) {
		return (getDTVInstance() ? mDtvManager.addTimer(timer) : -1);
	}

	@Override
	public int deleteDTVTimer(InterTimerInfo timer) {
		return (getDTVInstance() ? mDtvManager.deleteTimer(timer) : -1);
	}

	@Override
	public List<InterTimerInfo> getDTVTimerList(int type) {
		return (getDTVInstance() ? mDtvManager.getTimerList(type) : null);
	}

	@Override
	public int deleteAllDTVTimer() {
		return (getDTVInstance() ? mDtvManager.deleteAllTimer() : -1);
	}

	@Override
	public int getDTVCurSourceID() {
		return (getDTVInstance() ? mDtvManager.getCurSourceID() : -1);
	}

	@Override
	public int getCurrentPlayerScenes() throws RemoteException {
		return mCurPlayerScenes.ordinal();
	}

	@Override
	public boolean stop() throws RemoteException {
		return false;
	}

	@Override
	public boolean restorePlay() throws RemoteException {
		return false;
	}

	@Override
	public void enterCommonSetting() throws RemoteException {
		Log.d(TAG, "enterCommonSetting");
		TvosTvAppConfigXmlInfo tvappInfo = tvosConfigHandler.getInstalledTvAppWithNameCount("Settings_app", 1);
		if (tvappInfo != null) {
			if (tvappInfo.bStartByActivity) {
				// 如果已经在前台则不重复启动
				if (tvappInfo.strPackageName.equals(tvosConfigHandler.getTopTaskPackageName())) {
					Log.d(TAG, "TVApp already started with with " + tvappInfo.strMainActivity + " !!!");
				} else {
					Log.d(TAG, "Start TVApp with activity" + tvappInfo.strMainActivity);
					Intent intent = new Intent();
					intent.setClassName(tvappInfo.strPackageName, tvappInfo.strMainActivity);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("KeyCode", 4125);
					mContext.startActivity(intent);
				}
			} else {
				Log.d(TAG, "Start TVApp with service" + tvappInfo.strService);
				Intent intent = new Intent();
				intent.setClassName(tvappInfo.strPackageName, tvappInfo.strService);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("KeyCode", 4125);
				mContext.startService(intent);
			}
		} else {
			Log.e(TAG, "App not find!!!!!!!!!!");
		}
	}

	@Override
	public CHMWVersion getCHMWSVersion() throws RemoteException {
		String name = "";
		String date = "";
		byte[] version = new byte[48];
		chtvCommonApiByteArr(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.MW_VERSION.ordinal(), ENUMTVApiType.OUT, version);
		// 0~11: 名称, 12~33: 日期
		for (int i = 0; i < 12; i++) {
			name += (char) version[i];
		}
		for (int i = 12; i < 34; i++) {
			date += (char) version[i];
		}
		// 小端序的16位数值
		int hwVersion = (version[36] & 0xFF) | ((version[37] & 0xFF) << 8);
		int major = (version[40] & 0xFF) | ((version[41] & 0xFF) << 8);
		int minor = (version[44] & 0xFF) | ((version[45] & 0xFF) << 8);
		return new CHMWVersion(name, major, minor, hwVersion, date);
	}

	@Override
	public void updateKeyboardConvertFlag(boolean flag) throws RemoteException {
		if (flag) {
			SystemProperties.set("runtime.keyboard.convertflag", "1");
		} else {
			SystemProperties.set("runtime.keyboard.convertflag", "0");
		}
	}

	@Override
	public boolean isKeyboardKey(int keyCode, int scanCode) throws RemoteException {
		return scanCode >= 231 && scanCode <= 236;
	}

	@Override
	public boolean isHelpOn() {
		return tvosDatabaseHandler.getItemIntVal("TvHelponoff") == 1;
	}

	@Override
	public void setHelpOnOff(boolean bHelp) {
		tvosDatabaseHandler.setItemVal("TvHelponoff", bHelp ? 1 : 0);
	}

	@Override
	public void startSearch() {
	}

	@Override
	public void startFileManager() {
	}

	@Override
	public void startApplicationlist() {
	}

	/**
	 * Native calls this when another component starts or stops a player. Types at or above
	 * CH_RESOURCE_OTHER release the resource, and lower types request it with the URL passed
	 * along.
	 */
	private TVJniManager.TvosPlayerSceneListener mChangePlayerScenesLis = new TVJniManager.TvosPlayerSceneListener() {
		public int sceneChangeNotify(int notifyType, String urlName) {
			try {
				if (notifyType >= EnumResource.CH_RESOURCE_OTHER.ordinal()) {
					releaseResource();
				} else {
					// ATV/DTV应用在前台且刚切换过场景3秒内，忽略场景通知
					if (isAtvDtvApkRunning() && System.currentTimeMillis() - scenesTime <= 3000) {
						return 0;
					}
					requestResource_proxy(null, EnumResource.values()[notifyType], urlName);
				}
				Log.d(TAG, "notifyType = " + notifyType + " URL=" + urlName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			return 1;
		}
	};
	/**
	 * Native asks through these whether a pid is the top task and whether a TV app is active.
	 */
	private TVJniManager.CHMWListener mCHMWListener = new TVJniManager.CHMWListener() {

		public int isTOPPID(int pid) {
			return pid == tvosConfigHandler.getTopTaskPID() ? 1 : 0;
		}

		public int isTVAPRunning() {
			// Returns 0 only when the DTV app is not on top and the current resource holder is not
			// the top task.
			return (!isDtvApkRunning() && mCurrClientPid != tvosConfigHandler.getTopTaskPID()) ? 0 : 1;
		}
	};

	/**
	 * Handlers for the TV_EV_* messages that TVEventHandler sends back to this service.
	 */
	private TVEventHandler.SystemEventHandler mSystemEventHandler = new TVEventHandler.SystemEventHandler() {

		@Override
		public void onKeyEvent(int keyCode) {
			Log.d(TAG, "Receive System Key = " + keyCode);
			TvosTvAppConfigXmlInfo tvappInfo = null;
			lastKeyTime = System.currentTimeMillis();
			mTVEventHandler.removeMessages(EnumTVEventType.TV_EV_ENTER_SCREENSAVER.ordinal());
			String protectflag = SystemProperties.get("sys.protectflag");
			if (!protectflag.isEmpty() || isScanning()) {
				return;
			}
			// Keys from 359 to 422 are also broadcast as FactoryKey with the code as an extra.
			if (keyCode >= 359 && keyCode <= 422) { // 注入特殊键值通知工具箱
				Intent i = new Intent("FactoryKey");
				i.putExtra("keyCode", keyCode);
				mContext.sendBroadcast(i);
			}
			// 不在TV应用时按4135键则启动当前输入源
			if (keyCode == 4135 && !isAtvDtvApkRunning()) {
				Log.v("wmj", "mSystemEventHandler");
				startInputSource_proxy(mCurMainInputSource.ordinal(), -1, false);
			}
			tvappInfo = tvosConfigHandler.getInstalledTvAppWithKeyCodeMatch(keyCode);
			if (keyCode == 4133 || keyCode == 4131 || keyCode == 4134) {
				tvappInfo = tvosConfigHandler.getInstalledTvAppWithNameCount("Settings_app", 1);
			}
			// The bound app starts as an activity or a service according to its config, with the
			// key code as an extra. An activity already on top is not restarted.
			if (tvappInfo != null) {
				if (tvappInfo.bStartByActivity) {
					// 优化：如果已经为Main activity,不在重复启动
					if (tvappInfo.strPackageName.equals(tvosConfigHandler.getTopTaskPackageName())) {
						Log.d(TAG, "TVApp already started with with " + tvappInfo.strMainActivity + " !!!");
					} else {
						Log.d(TAG, "Start TVApp with activity" + tvappInfo.strMainActivity);
						Intent intent = new Intent();
						intent.setClassName(tvappInfo.strPackageName, tvappInfo.strMainActivity);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("KeyCode", keyCode);
						mContext.startActivity(intent);
					}
				} else {
					Log.d(TAG, "Start TVApp with service" + tvappInfo.strService);
					Intent intent = new Intent();
					intent.setClassName(tvappInfo.strPackageName, tvappInfo.strService);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("KeyCode", keyCode);
					mContext.startService(intent);
				}
			}
		}

		@Override
		public void onUpdateAlarmEvent(boolean bCancel) {
			updateScheduleTaskAlarm(bCancel);
		}

		@Override
		public void onSignalLock() {
			// 输入源信号锁定时，如果处在屏保状态则退出屏保
			if (isScreenSaveApkRunning()) {
				leaveScreenSaver();
			} else {
				sendSignalBCToLauncher(true);
			}
		}

		@Override
		public void onSignalLost() {
			sendSignalBCToLauncher(false);
		}

		@Override
		public void onChangeWakeLock(boolean bRelease) {
			if (bRelease) {
				CH_releaseWakeLock();
			} else {
				CH_acquireWakeLock();
			}
		}

		@Override
		public void onDTVStatusChange(int status) {
			boolean bHasSignal = false;
			Log.d(TAG, "onDTVStatusChange!!!!!! Status : " + status);
			if (isScreenSaveApkRunning() || isApAtHome) {
				if (status == DTVM.EnumPlayerNotifyEvent.OK.ordinal()) {
					if (isApAtHome) {
						bHasSignal = true;
					} else {
						if (bHasDtvResource && mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_DTV) { // 释放掉多实例服务
							bReleaseDtv = true;
							if (mTVEventHandler != null) {
								mTVEventHandler.sendEmptyMessageDelayed(EnumTVEventType.TV_EV_RELEASE_DTV.ordinal(), 700);
							}
						}
						leaveScreenSaver();
						return;
					}
				}
				sendSignalBCToLauncher(bHasSignal);
			}
		}

		@Override
		public void onReleaseDTV() {
			synchronized (mDtvManager) {
				if (getDTVInstance() && bReleaseDtv && bHasDtvResource) {
					bReleaseDtv = false;
					bHasDtvResource = false;
					mDtvManager.unRegisterStatusListener(dtvStatusListener);
					mDtvManager.Release();
				}
			}
		}

		@Override
		public void onClientDeid(int pid) {
			synchronized (TVServiceHandler.class) {
				if (pid == mCurrClientPid) {
					requestResource_proxy(null, EnumResource.CH_RESOURCE_OTHER, null);
				}
				synchronized (mClients) {
					mClients.remove(pid);
				}
			}

		}

		@Override
		public void onEnterScreenSaver() {
			Log.d(TAG, "enter ScreenSaver by tvos unlock screensaver");
			if (isSignalStable_proxy() || isScanning() || !isAtvDtvApkRunning()) {
				return;
			}
			if (inst == null) {
				inst = new Instrumentation();
			}
			if (inst != null) {
				new Thread() {
					public void run() {
					}
				}.start();
			}
		}

		@Override
		public void onSourcePlug(boolean bPlugOn, EnumInputSource eInputSource) {
			if (isScreenSaveApkRunning() && b4kscrSaver && bPlugOn && eInputSource == mCurMainInputSource) {
				leaveScreenSaver();
			}
		}

		@Override
		public void onUnMute() {
			muteVideo(false);
		}

		@Override
		public void onShutDown() {
			Log.d(TAG, "shutdown from sleep");
			IPowerManager Shutdwon = IPowerManager.Stub.asInterface(ServiceManager.getService("power"));
			try {
				Shutdwon.shutdown(false, false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onSleep() {
			// 长时间无按键操作时发送无操作广播
			long nokeytime = 0;
			long lastkeytime = 0;
			IWindowManager wm = IWindowManager.Stub.asInterface(ServiceManager.checkService(Context.WINDOW_SERVICE));
			try {
				lastkeytime = wm.getLatestDispatchKeytime();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			nokeytime = SystemClock.uptimeMillis() - lastkeytime;
			Log.d(TAG, "SystemClock.uptimeMillis()" + SystemClock.uptimeMillis() + " - " + "lastkeytime" + lastkeytime
					+ " = " + "nokeytime " + nokeytime);
			// Example: a last key at 1,000,000 and now at 15,500,000 give 14,500,000, which is at
			// least 14,400,000, so NoOperation is sent.
			if (nokeytime >= mNoOperationSleepTime) {
				if (!bsendOperation && (!isAutoSleep() || isShopMode())) {
					return;
				}
				if (bSystemSleep || bsendOperation) {
					return;
				}
				Log.d(TAG, "send com.syvovio.NoOperation Broadcast");
				mContext.sendBroadcast(new Intent("com.syvovio.NoOperation"));
				bsendOperation = true;
			} else {
				sendOperationBroadcast();
			}

		}
		@Override
		public void onPanelOpenTime() {
			int time =  tvosDatabaseHandler.getItemIntVal("panelopenmintime");
			if (time<0) {
				time =30;
			}else{
				time +=30;
			}
			tvosDatabaseHandler.setItemVal("panelopenmintime", time);
		}

		@Override
		public void onCheckPanelCompensation(int times) {
			if (bOLEDPanelCompensation) {
				if (gpioRead(0x101) !=1 && times <=28) {
					Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_CHECK_PANEL_COMP.ordinal(),times+1, 0);
					mTVEventHandler.sendMessageDelayed(m, 1000);
				}else{
					bOLEDPanelCompensation = false;
					// A timeout stores 210, which is 30 below the 240 threshold in
					// isPanelCompensation, so two more 30-step events (270) trigger compensation
					// again. Success stores 0.
					if (times>28) {
						Log.d(TAG, "panel Compensation time out !!!");
						tvosDatabaseHandler.setItemVal("panelopenmintime", 210);
					}else{
						Log.d(TAG, "panel Compensation ok !!!");
						tvosDatabaseHandler.setItemVal("panelopenmintime", 0);
					}
					// Unless OLED standby was requested, the panel sequence is set to 0 here, the
					// step setPanelStateOnSequence skipped when it started compensation.
					if (!bOLEDPanelStandby) {
						chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANEL_STATEONSEQUENCE.ordinal(), ENUMTVApiType.IN, 0);
					}
				}
			}
		}
	};

	/**
	 * Forwards each DTV player event to the handler as TV_EV_DTV_STATUS with the ordinal in arg1,
	 * so onDTVStatusChange runs on the handler thread.
	 */
	private DTVM.IPlayerStatusListener dtvStatusListener = new DTVM.IPlayerStatusListener() {
		public void onPlayerNotifyEvent(DTVM.EnumPlayerNotifyEvent event) {
			if (mTVEventHandler != null) {
				Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_DTV_STATUS.ordinal(), event.ordinal(),
						0);
				mTVEventHandler.sendMessage(m);
			}
		}
	};

	@Override
	public boolean getHotelMode() {
		return (chtvCommonApi(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.HOTEL_MODE.ordinal(), ENUMTVApiType.OUT, 0) == 1);
	}

	@Override
	public void setHotelMode(boolean bHotelMode) throws RemoteException {
		mHotleMode = bHotelMode;
		chtvCommonApi(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.HOTEL_MODE.ordinal(), ENUMTVApiType.IN,
				bHotelMode ? 1 : 0);
		SystemProperties.set("runtime.hotel.mode", "" + (bHotelMode ? 1 : 0));
	}

	@Override
	public int getHotelPowerOnVolume() {
		return chtvCommonApi(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.POWERON_VOLUME.ordinal(), ENUMTVApiType.OUT, 0);
	}

	@Override
	public void setHotelPowerOnVolume(int iPowerOnVolume) {
		chtvCommonApi(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.POWERON_VOLUME.ordinal(), ENUMTVApiType.IN, iPowerOnVolume);
		SystemProperties.set("runtime.hotel.volume", "" + iPowerOnVolume);
	}

	@Override
	public int getHotelPowerOnSource() {
		return chtvCommonApi(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.POWERON_SOURCE.ordinal(), ENUMTVApiType.OUT, 0);
	}

	@Override
	public int getHotelPowerOnChannel() {
		return chtvCommonApi(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.POWERON_CHANNEL.ordinal(), ENUMTVApiType.OUT, 0);
	}

	@Override
	public boolean getHotelAutoPresetFlag() {
		return (chtvCommonApi(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.AUTO_PRESET_FLAG.ordinal(), ENUMTVApiType.OUT, 0) == 1);
	}

	@Override
	public int getHotelMaxVolume() {
		return chtvCommonApi(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.MAX_VOLUME.ordinal(), ENUMTVApiType.OUT, 0);
	}

	@Override
	public void setHotelMaxVolume(int iMaxVolume) {
		chtvCommonApi(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.MAX_VOLUME.ordinal(), ENUMTVApiType.IN, iMaxVolume);
		SystemProperties.set("runtime.hotel.maxvolme", "" + iMaxVolume);
	}

	@Override
	public boolean getHotelLocalKeyLockFlag() {
		return (chtvCommonApi(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.LOCAL_KEY_LOCK_FLAG.ordinal(), ENUMTVApiType.OUT, 0) == 1);
	}

	@Override
	public void setHotelLocalKeyLockFlag(boolean bLocalKeyLockFlag) {
		chtvCommonApi(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.LOCAL_KEY_LOCK_FLAG.ordinal(),
				ENUMTVApiType.IN, bLocalKeyLockFlag ? 1 : 0);
		SystemProperties.set("runtime.hotel.keylock", "" + (bLocalKeyLockFlag ? 1 : 0));
	}

	@Override
	public boolean isMusicChannel(int iMusicChannel, boolean isATVMusicChannel) {
		int vale[] = { iMusicChannel, isATVMusicChannel ? 1 : 0 };
		return (chtvCommonApiIntArr(ENUMTVApiGrp.HOTEL, ChOsType.ENUMTVHotelApi.IS_MUSIC_CHANNEL.ordinal(), ENUMTVApiType.IN,
				vale) == 1);
	}

	// 酒店按键，TV应用在前台时
	// 按键顺序:[MUTE]->[MUTE]->[MENU]->[MUTE]->[MUTE]->[MENU]进入酒店应用
	private void checkHotelKey(int keycode) {
		if ((keycode != 82 && keycode != 164) || !isAtvDtvApkRunning()) {
			mHotelKeyNum = 0;
		} else {
			switch (mHotelKeyNum) {
			case 0:
				if (keycode == 164) {
					mHotelKeyNum++;
				}
				break;
			case 1:
				if (keycode == 164) {
					mHotelKeyNum++;
				} else {
					mHotelKeyNum = 0;
				}
				break;
			case 2:
				if (keycode == 82) {
					mHotelKeyNum++;
				} else {
					mHotelKeyNum = 0;
				}
				break;
			case 3:
				if (keycode == 164) {
					mHotelKeyNum++;
				} else {
					mHotelKeyNum = 0;
				}
				break;
			case 4:
				if (keycode == 164) {
					mHotelKeyNum++;
				} else {
					mHotelKeyNum = 0;
				}
				break;
			case 5:
				if (keycode == 82) {
					startHotel();
				}
				mHotelKeyNum = 0;
				break;
			default:
				mHotelKeyNum = 0;
			}

		}
	}

	@Override
	public void startHotel() {
		TvosTvAppConfigXmlInfo hotelAppInfo = tvosConfigHandler.getInstalledTvAppWithNameCount("Hotel_app", 1);

		if (hotelAppInfo == null) {
			Log.e(TAG, "ap not install !!!!!!!!!!!!");
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(hotelAppInfo.strPackageName, hotelAppInfo.strMainActivity);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Log.d(TAG, "startActivity PackageName :" + hotelAppInfo.strPackageName + "ActivityName：" + hotelAppInfo.strMainActivity);
		mContext.startActivity(intent);
	}

	@Override
	public void savePanelName(String PanelName) {
		mTVJni.chtvCommonApiSetSting(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANNEL_NAME.ordinal(), PanelName);
		getPanelInfo(mPanelInfo);
		mPanelInfo.mstrPanelName = PanelName;
	}

	@Override
	public void enterPCSleep() {
		chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.ENTER_PC_SLEEP.ordinal(), ENUMTVApiType.NON, 0);
	}

	@Override
	public boolean getSystemFactoryMode() {
		return (chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FACTORY_MODE.ordinal(), ENUMTVApiType.OUT, 0) == 1);
	}

	@Override
	public boolean fastBootStandby() {
		if (mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_ATV) {
			chtvCommonApi(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.SOURCE.ordinal(), ENUMTVApiType.IN, EnumInputSource.E_INPUT_SOURCE_OTHER.ordinal());
		} else if (mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_MMP || mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_NET) {
			requestResource_proxy(null, EnumResource.CH_RESOURCE_OTHER, null);
		}
		bFastbootStandby = true;
		Log.d(TAG, "fastBootStandby bStandby:" + bFastbootStandby);
		chtvCommonApi(ENUMTVApiGrp.SOUND, ChOsType.ENUMTVSoundApi.MUTE_FLAG.ordinal(), ENUMTVApiType.IN, 1);
		return true;
	}

	@Override
	public boolean fastBootInit() {
		Log.d(TAG, "fastBootInit bStandby:" + bFastbootStandby);
		bFastbootStandby = false;
		chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.FASTBOOT_INIT.ordinal(), ENUMTVApiType.NON, 0);
		if (mCurMainInputSource == EnumInputSource.E_INPUT_SOURCE_DTV) {
			mTVEventHandler.postDelayed(new Runnable() {
				public void run() {
					startInputSource_proxy(EnumInputSource.E_INPUT_SOURCE_DTV.ordinal(), -1, false);
				}
			}, 3000);
		} else {
			mTVEventHandler.post(new Runnable() {
				public void run() {
					startInputSource_proxy(mCurMainInputSource.ordinal(), -1, false);
				}
			});
		}

		return true;
	}

	@Override
	public String getCurrentProductChassisName() {
		return chtvCommonApiGetString(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PRODUCT_CHASSIS_NAME.ordinal(), 24);
	}

	@Override
	public long getLastKeyTime() {
		return lastKeyTime;
	}

	@Override
	public void sleep(boolean bMirrorOn) {
		bSystemSleep = true;
		if (!bMirrorOn) { // 处于投屏的时候不释放资源
			if (mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_ATV) {
				requestResource_proxy(null, EnumResource.CH_RESOURCE_ATV, null);
			} else if (mCurPlayerScenes == ENUMPlayerScenes.EN_PLAYER_SCENES_DTV && getDTVInstance()
					&& mDtvManager.getChannelCount() > 0) {
				synchronized (mDtvManager) {
					if (mDtvManager.prepare() == 0) {
						Log.d(TAG, "mDtvManager play");
						int dtvChannel = mDtvManager.getDTVCurrentChannel();
						if (dtvChannel == -1) {
							dtvChannel = mDtvManager.getDTVLastChannel();
						}
						mDtvManager.play(dtvChannel);
						mDtvManager.registerStatusListener(dtvStatusListener);
						bReleaseDtv = false;
						bHasDtvResource = true;
					} else {
						Log.e(TAG, "mDtvManager prepare failed");
					}
				}
			}
		}
		// Mutes AV out, sets DAC power with both values zero, reports the AP at home to native and
		// leaves factory mode.
		chtvCommonApi(ENUMTVApiGrp.SOUND, ChOsType.ENUMTVSoundApi.MUTE_AVOUT.ordinal(), ENUMTVApiType.IN, 1);
		{
			int val[] = new int[2];
			chtvCommonApiIntArr(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.DAC_POWER.ordinal(), ENUMTVApiType.IN, val);
		}
		chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.AP_STATUS.ordinal(), ENUMTVApiType.IN, 1);
		if (getSystemFactoryMode()) {
			chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.FACTORY_MODE.ordinal(), ENUMTVApiType.IN, 0);
		}
		// Replaces any earlier shutdown timer with one 6 hours (21,600,000 ms) out, which
		// onShutDown carries out unless wakeup cancels it.
		mTVEventHandler.removeMessages(EnumTVEventType.TV_EV_SHUTDOWN.ordinal());
		long shutdowntime = 6 * 60 * 60 * 1000; // 6小时
		mTVEventHandler.sendEmptyMessageDelayed(EnumTVEventType.TV_EV_SHUTDOWN.ordinal(), shutdowntime);
	}

	@Override
	public boolean setMMP_Picture_4K2KMode_OnOff(boolean bOn) {
		int value = bOn ? 1 : 0;
		if (chtvCommonApi(ENUMTVApiGrp.PICTURE, ChOsType.ENUMTVPicApi.MMP_4K2KMODE.ordinal(), ENUMTVApiType.IN, value) != 1) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public boolean setPq_Spacial_Demo(int u8Mode) {
		return chtvCommonApi(ENUMTVApiGrp.PICTURE, ChOsType.ENUMTVPicApi.PQ_SPECIAL_DEMO.ordinal(), ENUMTVApiType.IN, u8Mode) == 1;
	}

	@Override
	public void wakeup() {
		bSystemSleep = false;
		bWakeUpByVGASignal = false;
		chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.SLEEP_MODE.ordinal(), ENUMTVApiType.IN, 0);
		chtvCommonApi(ENUMTVApiGrp.SOUND, ChOsType.ENUMTVSoundApi.MUTE_AVOUT.ordinal(), ENUMTVApiType.IN, 0);
		{
			int val[] = new int[2];
			val[1] = 1;
			chtvCommonApiIntArr(ENUMTVApiGrp.PLAYER, ChOsType.ENUMTVPlayerApi.DAC_POWER.ordinal(), ENUMTVApiType.IN, val);
		}

		if (mEnergySaveMode == ChOsType.ENUMEnergySaveMode.CH_ENERGR_SAVE_MODE_PANELOFF) {
			mEnergySaveMode = ChOsType.ENUMEnergySaveMode.CH_ENERGR_SAVE_MODE_OFF;
			setEnergySaveMode(ChOsType.ENUMEnergySaveMode.CH_ENERGR_SAVE_MODE_OFF.ordinal());
			Log.d(TAG, "enable pic !!!");
		}
		mTVEventHandler.removeMessages(EnumTVEventType.TV_EV_SHUTDOWN.ordinal());
		Runtime runtime = Runtime.getRuntime();
		try {
			runtime.exec("rm /data/tvos/sleepFile");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPanelStateOnSequence(boolean bopen) throws RemoteException {
		if (!bopen) {
			chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.SLEEP_MODE.ordinal(), ENUMTVApiType.IN, 1);
			mTVEventHandler.post(new Runnable() {
				public void run() {
					File TVOSPATH = new File("/data/tvos");
					if (!TVOSPATH.exists()) {
						TVOSPATH.mkdir();
					}
					File sleepFile = new File("/data/tvos/sleepFile");
					if (!sleepFile.exists()) {
						try {
							sleepFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		if (mPanelInfo.mePanelType == ChOsType.EnumPanelType.PANEL_OLED) {
			if (bopen) {
				mTVEventHandler.sendEmptyMessageDelayed(EnumTVEventType.TV_EV_PANEL_TIME.ordinal(), 30 * 60 * 1000);
			}else{
				mTVEventHandler.removeMessages(EnumTVEventType.TV_EV_PANEL_TIME.ordinal());
			}
		}
		// A close with compensation due, where native starts compensation, begins polling in 40 s
		// and skips the panel-off step here, because onCheckPanelCompensation does it later.
		if (!bopen && isPanelCompensation(false)
				&& chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANEL_COMPENSATION.ordinal(), ENUMTVApiType.NON, 0) == 1) {
			bOLEDPanelCompensation = true;
			Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_CHECK_PANEL_COMP.ordinal(),0, 0);
			mTVEventHandler.sendMessageDelayed(m, 40000);
		} else {
			// Opening during compensation stops the polling, sets the panel sequence to 0 and
			// waits 600 ms before opening.
			if (bopen && bOLEDPanelCompensation) {
				bOLEDPanelCompensation = false;
				mTVEventHandler.removeMessages(EnumTVEventType.TV_EV_CHECK_PANEL_COMP.ordinal());
				chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANEL_STATEONSEQUENCE.ordinal(), ENUMTVApiType.IN, 0);	
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANEL_STATEONSEQUENCE.ordinal(), ENUMTVApiType.IN, bopen ? 1 : 0);
			// Opening while the AP is not at home reports AP status 0 to native.
			if (bopen && !isApAtHome) {
				chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.AP_STATUS.ordinal(), ENUMTVApiType.IN, 0);
			}
		}
	}

	@Override
	public void setUrsaLvdsSscEnable(boolean benable) {
		int value = benable ? 1 : 0;
		chtvCommonApi(ENUMTVApiGrp.PICTURE, ChOsType.ENUMTVPicApi.URSA_LVDS_SSC_ENABLE.ordinal(), ENUMTVApiType.IN, value);
	}

	@Override
	public void setUrsaLvdsSscSpan(int value) {
		chtvCommonApi(ENUMTVApiGrp.PICTURE, ChOsType.ENUMTVPicApi.URSA_LVDS_SSC_SPAN.ordinal(), ENUMTVApiType.IN, value);
	}

	@Override
	public void setUrsaLvdsSscStep(int value) {
		chtvCommonApi(ENUMTVApiGrp.PICTURE, ChOsType.ENUMTVPicApi.URSC_LVDS_SSC_STEP.ordinal(), ENUMTVApiType.IN, value);
	}

	@Override
	public void setUrsaLvdsSscLevel(int value) {
		chtvCommonApi(ENUMTVApiGrp.PICTURE, ChOsType.ENUMTVPicApi.URSC_LVDS_SSC_LEVEL.ordinal(), ENUMTVApiType.IN, value);
	}

	@Override
	public boolean getUrsaLvdsSscEnable() {
		return chtvCommonApi(ENUMTVApiGrp.PICTURE, ChOsType.ENUMTVPicApi.URSA_LVDS_SSC_ENABLE.ordinal(), ENUMTVApiType.OUT,
				0) == 1;
	}

	@Override
	public int getUrsaLvdsSscSpan() {
		return chtvCommonApi(ENUMTVApiGrp.PICTURE, ChOsType.ENUMTVPicApi.URSA_LVDS_SSC_SPAN.ordinal(), ENUMTVApiType.OUT, 0);
	}

	@Override
	public int getUrsaLvdsSscStep() {
		return chtvCommonApi(ENUMTVApiGrp.PICTURE, ChOsType.ENUMTVPicApi.URSC_LVDS_SSC_STEP.ordinal(), ENUMTVApiType.OUT, 0);
	}

	@Override
	public int getUrsaLvdsSscLevel() {
		return chtvCommonApi(ENUMTVApiGrp.PICTURE, ChOsType.ENUMTVPicApi.URSC_LVDS_SSC_LEVEL.ordinal(), ENUMTVApiType.OUT, 0);
	}

	@Override
	public boolean isAutoSleep() {
		return (tvosDatabaseHandler.getItemIntVal("autoSleepOnOff") == 1);
	}

	@Override
	public void setAutoSleep(boolean bSleep) {
		Log.d(TAG, "setAutoSleep : " + bSleep);
		tvosDatabaseHandler.setItemVal("autoSleepOnOff", bSleep ? 1 : 0);
	}

	@Override
	public void enterAutoSleep() throws RemoteException {
		bsendOperation = false;
		if (!isAutoSleep() || bSystemSleep) {
			return;
		}
		Log.d(TAG, "enterAutoSleep");
		systemStandby(false);
	}

	@Override
	public boolean isPanelCompensation(boolean bStandby) {
		if (mPanelInfo.mePanelType == ChOsType.EnumPanelType.PANEL_OLED
				&& tvosDatabaseHandler.getItemIntVal("panelopenmintime") > 240) {
			if (bStandby) {
				bOLEDPanelStandby = true;
			}
			return true;
		}
		return false;
	}
	@Override
	public void systemReboot() {
			chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.REBOOT.ordinal(), ENUMTVApiType.IN, 0);		
	}
	@Override
	public int getTtxIsActivate() {
		return chtvCommonApi(ENUMTVApiGrp.Ttx, ChOsType.ENUMTVTtxApi.IS_ACTIVATE.ordinal(),ENUMTVApiType.OUT, 0);
	}
	/**
	 * True when native reports shop mode. onSleep then sends no NoOperation broadcast.
	 */
	public boolean isShopMode(){
		return (chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.SHOP_MODE.ordinal(), ENUMTVApiType.OUT, 0)==1);
	}

	/**
	 * Returns 0 when the TV manager is not initialized, which onCheckPanelCompensation treats as
	 * not yet finished.
	 */
	public int gpioRead(int addr) {
		try {
			return (TVManager.getInstance(mContext).getMiscManager().GPIORead(addr));
		} catch (TVManagerNotInitException e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Handles this service's alarms, boot completion, 3D mode changes, DTV start requests and
	 * system shutdown.
	 */
	private class TVBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() == ALARM_ACTION) {
				long time = intent.getLongExtra("ScheduleTaskTime", -1);
				// 比较时间的10秒位和百秒位，判断是否为当前到时的任务
				if (((time / 10000) % 100) == (System.currentTimeMillis() / 10000) % 100) {
					int iTaskType = intent.getIntExtra("ScheduleTaskType", -1);
					int info = intent.getIntExtra("ScheduleTaskInfo", -1);
					if (iTaskType == ChOsType.ENUMTaskType.CH_TASK_DTV_PLAY_TARGET_ONCE.ordinal()
							|| iTaskType == ChOsType.ENUMTaskType.CH_TASK_DTV_PLAY_TARGET_EVERYDAY.ordinal()) {

						if (iTaskType == ChOsType.ENUMTaskType.CH_TASK_DTV_PLAY_TARGET_ONCE.ordinal()) {
							ScheduleTask task = new ScheduleTask(ChOsType.ENUMTaskType.values()[iTaskType], time, info);
							try {
								delAnScheduleTask(task);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}
				}

			} else if (intent.getAction() == SHUTDOWN_ACTION) {
				// 不处理
			} else if (intent.getAction() == BOOT_COMPLETED_ACTION) {
				// Broadcasts the native speaker type, republishes hotel properties, runs native
				// init and reads the wake reason. If the sleep marker exists, wake reason 30 goes
				// back to standby; any other reason deletes the marker on the handler thread.
				Log.d(TAG, "BOOT_COMPLETED_ACTION");
				Intent volIntent = new Intent("SYVOVIO_SYSTEM_VOLUME_TYPE");
				int speaker = chtvCommonApi(ENUMTVApiGrp.SOUND, ChOsType.ENUMTVSoundApi.SPEAKER.ordinal(),
						ENUMTVApiType.OUT, 0);
				volIntent.putExtra("VolumeType", speaker);
				mContext.sendBroadcast(volIntent);
				int HotelMode = mHotleMode ? 1 : 0;
				SystemProperties.set("runtime.hotel.mode", "" + HotelMode);
				if (HotelMode == 1) {
					SystemProperties.set("runtime.hotel.maxvolme", "" + getHotelMaxVolume());
					SystemProperties.set("runtime.hotel.volume", "" + getHotelPowerOnVolume());
					SystemProperties.set("runtime.hotel.keylock", "" + (getHotelLocalKeyLockFlag() ? 1 : 0));
				}
				mTVJni.initmtk();
				int wakeupreason = chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.WAKEUP_REASON.ordinal(),
						ENUMTVApiType.OUT, 0);
				Log.d(TAG, new StringBuilder(" wakeupreason : ").append(wakeupreason).toString());
				if (new File("/data/tvos/sleepFile").exists()) {
					if (wakeupreason == 30) {
						systemStandby(false);
					} else {
						mTVEventHandler.post(new Runnable() {
							public void run() {
								Runtime runtime = Runtime.getRuntime();
								try {
									runtime.exec("rm /data/tvos/sleepFile");
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			} else if (intent.getAction() == THREED_ACTION) {
				// Accepts only modes from CH_3D_MODE_OFF to CH_3D_MODE_CB and ignores anything
				// outside that range.
				int i3dMode = intent.getIntExtra(THREED_MODE, -1);
				if ((i3dMode > ChOsType.ENUM3DMode.CH_3D_MODE_CB.ordinal())
						|| (i3dMode < ChOsType.ENUM3DMode.CH_3D_MODE_OFF.ordinal())) {
					return;
				}
				chtvCommonApi(ENUMTVApiGrp.THREED, ChOsType.ENUMTV3dApi.THREED_MODE.ordinal(), ENUMTVApiType.IN,
						i3dMode);
			} else if (intent.getAction() == START_DTV) {
				int channelindex = intent.getIntExtra("ChannelNumber", -1);
				if (channelindex != -1) {
					// A given channel gets bit 31 set before it is passed on, so 5 becomes
					// -2147483643. -1 is left unchanged.
					channelindex = (channelindex | (1 << 31));
				}
				boolean bStartAutoScan = intent.getBooleanExtra("bStartAutoScan", false);
				startInputSource_proxy(EnumInputSource.E_INPUT_SOURCE_DTV.ordinal(), channelindex, bStartAutoScan);
			} else if (intent.getAction() == Intent.ACTION_SHUTDOWN) {														
				// On system shutdown, native is told the AP is at home.
				chtvCommonApi(ENUMTVApiGrp.SYSTEM, ChOsType.ENUMTVSystemApi.AP_STATUS.ordinal(),ENUMTVApiType.IN, 1);			
			}
		}
	}
	@Override
	public int getDebugLevel() {
		if (mDebugLevel == -1) {
			mDebugLevel = chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.DEBUG_LEVEL.ordinal(),ENUMTVApiType.OUT, 0);
		}
		return mDebugLevel;
	}

	@Override
	public void setDebugLevel(int level) {
		chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.DEBUG_LEVEL.ordinal(), ENUMTVApiType.IN, level);
		mDebugLevel = level;
		TVOSLog.setDebugLevel(level);
		if (mTVEventHandler != null) {
			Message m = mTVEventHandler.obtainMessage(EnumTVEventType.TV_EV_DEBUG_LEVEL.ordinal(), level, 0);
			mTVEventHandler.sendMessage(m);
		}
	}
	@Override
	public int getNewIndicatorMode(){
		return chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.NEW_INDICATOR_MODE.ordinal(),ENUMTVApiType.OUT, 0);
	}
	@Override
	public boolean getPanelDblStatus() {
		return chtvCommonApi(ENUMTVApiGrp.MISC, ChOsType.ENUMTVMiscApi.PANEL_DBL_STATUS.ordinal(),ENUMTVApiType.OUT, 0) ==1;
	}
	@Override
	public int chtvCommonApi(ENUMTVApiGrp apiGrp, int apiId, ENUMTVApiType apiType, int vale) {
		return mTVJni.chtvCommonApiInt(apiGrp, apiId, apiType, vale);
	}

	@Override
	public int chtvCommonApiByteArr(ENUMTVApiGrp apiGrp, int apiId, ENUMTVApiType apiType, byte vale[]) {
		return mTVJni.chtvCommonApiByteArray(apiGrp, apiId, apiType, vale);
	}

	@Override
	public int chtvCommonApiIntArr(ENUMTVApiGrp apiGrp, int apiId, ENUMTVApiType apiType, int vale[]) {
		return mTVJni.chtvCommonApiIntArray(apiGrp, apiId, apiType, vale);
	}

	@Override
	public int chtvCommonApiSetString(ENUMTVApiGrp apiGrp, int apiId, String vale) {
		return mTVJni.chtvCommonApiSetSting(apiGrp, apiId, vale);
	}

	@Override
	public String chtvCommonApiGetString(ENUMTVApiGrp apiGrp, int apiId, int size) {
		return mTVJni.chtvCommonApiGetSting(apiGrp, apiId, size);
	}
}
