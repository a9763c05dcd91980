/*
 * Runs as a background Android service that matches the TV's current channel against per-channel
 * app entries looked up through ActionManager, then signals, starts, downloads or closes those
 * apps. Work arrives in onStartCommand as intents carrying an "action" string extra, and as
 * broadcasts caught by the registered receivers. Requests from apps are parked in
 * requestActionBeans by package while a "current channel" broadcast goes out; either the channel
 * answer or a 30-second timeout on mHandler settles every parked request. Channel changes are
 * delayed 8 seconds, and only the latest one survives; while channels still need loading, the
 * target name or code is parked and replayed on EVENT_SYSTEM_INIT_COMPLITE. isPause, toggled by
 * the pause and resume actions, makes most entry points return early.
 */
package tv.huan.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import tv.huan.app.Visions;
import tv.huan.app.product.ProductManager;
import tv.huan.epg.live.utils.Log;

public class ACRService extends Service {
	
	public static final String TAG = ACRService.class.getSimpleName();
    /**
     * Thirty seconds: how long sendCheckCurChannelCodeBroadcast waits for a channel answer before
     * EVENT_CHECK_WAIT_CLEAR releases the waiting requests.
     */
    private static final int START_BROADCAST_TIME = 1000 * 30;
    private static final int S_DELAY = 1000 * 2;
	private static final int BROADCAST_DURING = 15000;
	
	/** 系统广播*/
	BroadcastReceiver mSystemReceiver = null;
	/**
	 * Each receiver field stays null until myregisterReceiver creates and registers it, and is
	 * reset to null on unregister, so both calls can repeat without registering twice.
	 */
	BroadcastReceiver mInstallReceiver = null;
	BroadcastReceiver mActionReceiver = null;
	
	/** 提示*/
	AcrTips mAcrTips;
	
	/** 缓存请求的包*/
	Hashtable<String, List<ActionBean>> requestActionBeans = new Hashtable<String, List<ActionBean>>();
	/** 延迟检测频道码标志位*/
	boolean isCheckChannelDelay = false;

	/** action 管理器*/
	private ActionManager actionManager;
	
	/** 是否暂停acr服务*/
	private boolean isPause = false;
	
	/** 是否初始化链数据*/
	private boolean initComplet = false;
	
	/**
	 * Channel name parked while channels load or before init completes; the init-complete message
	 * reads and clears it, and it is tried before targetChannelCode.
	 */
	private String targetChannelName = null;
	
	/**
	 * Channel code parked by actionChangeChannel while channels load; the init-complete message
	 * replays it only when no parked name was handled first.
	 */
	private String targetChannelCode = null;
	
	/**
	 * Set when a delayed channel change runs; cleared by the wait timeout, by pause and by the
	 * key-driven hide.
	 */
	String curChannelCode = null;
	
	private final int EVENT_CHECK_WAIT_CLEAR = 1;	// 发送检测消息
	
	private final int EVENT_CHANGE_CHANNEL = 2;
	
	private final int EVENT_SYSTEM_INIT_COMPLITE = 3;
	
	/**
	 * Eight seconds before EVENT_CHANGE_CHANNEL runs; each new change removes the pending one
	 * first, so of several changes within 8 s only the last acts.
	 */
	private final int TIME_CHANGE_CHANNEL_DELAY = 8000;
	
	final int maxCheckWaitTime = 30000;
	
	/**
	 * Built with no explicit Looper, so it binds to the thread that constructs the service, the
	 * main thread, and all three messages run one at a time there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.e("== msg.wort=" + msg.what);
			if( msg != null ) {
				switch (msg.what) {
				// Reached by the 30 s timeout or sent at once when the channel is unknown; each
				// waiting package is told, through the first entry of its list, with action 4 and
				// "unknow channel", then the map is emptied.
				case EVENT_CHECK_WAIT_CLEAR:
					synchronized (requestActionBeans) {  
						curChannelCode = null;
						
						// An empty map means nothing is waiting; this break leaves the switch and
						// skips the notifications.
						if (requestActionBeans.isEmpty()) {	// 表示已经启动了了
							break;
						}
						  
						isCheckChannelDelay = false;
						
						for (String key : requestActionBeans.keySet()) {
							List<ActionBean> beans = requestActionBeans.get(key);
							if( beans != null && beans.size() > 0 ) {
								ActionBean bean = beans.get(0);
								sendBroadCastToOther(bean.getPackageName(), bean.getMainActivityName(), 4, "unknow channel");
							}
						}
						
						requestActionBeans.clear();
					}
					
					break;
				// Runs 8 s after the last actionChangeChannel, and does nothing while
				// ProductManager reports the feature off. An installed entry gets action 2 with
				// its parameter; a missing one is downloaded instead.
				case EVENT_CHANGE_CHANNEL:
					if( !ProductManager.getInstance().isAcrStatus() ) {
    					Log.e("当前不能显示acr");
    					break;
    				}
					
					String channelCode = (String) msg.obj;
					
	    			if( actionManager != null && channelCode != null ) {
	    				curChannelCode = channelCode;
	    				
	    				Log.e(" channelCode :" + channelCode);
						if (channelCode != null && channelCode.length() > 0) {
							ActionBean bean = actionManager.getActionBeanByChannelCode(channelCode);
							if( bean != null ) {
								if (actionManager.isInstalled(bean.getPackageName(), bean.getMainActivityName())) {
									sendBroadCastToOther(bean.getPackageName(), bean.getMainActivityName(), 2, bean.getParam());
								} else {
									actionManager.downLoadOtherApp(bean);
								}
							}
						}
	    			}
					
					break;
				// Pending name first: if one was parked and channels are now loaded, it is
				// replayed by name and the code is skipped. Example: name "X" and code "Y" both
				// parked, channels loaded: only "X" is handled. If channels still need loading,
				// neither is replayed.
				case EVENT_SYSTEM_INIT_COMPLITE:
					initComplet = true;
					
					
					String name = targetChannelName;
					Log.e("targetName=" + targetChannelName);
					
					// Cleared before the replay so actionChangeChannelByChannelName can park the
					// name again if it has to wait once more.
					targetChannelName = null;
					
					if( name != null ) {
						if (!actionManager.isLoadChannels()) {
							actionChangeChannelByChannelName(name);
							break;
						}
					}
					
					String code = targetChannelCode;
					
					if( code != null ) {
						if( !actionManager.isLoadChannels() ) {
							actionChangeChannel(code);
						}
					}
					
					break;
				default:
					break;
				}
			}
		};
	};
	
	
	/**
	 * ActionManager is created first because AcrTips is wired to it and every handler below uses
	 * it. Failures in product, image-loader and push setup are caught and logged, so the receivers
	 * are still registered.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		/** 初始化提示布局*/
		actionManager = new ActionManager(this, mHandler);
		if( mAcrTips == null ) {
		    LayoutInflater mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mAcrTips = new AcrTips(getBaseContext(), mInflater);
			mAcrTips.setActionManager(actionManager);
		}
		
		try {
		    ProductManager.getInstance().init(this);
	        initImageLoader(getBaseContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        
		/**
		 * 以下推送注册信息
		 */
		try {
			JPushInterface.init(this);
			JPushInterface.setDebugMode(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		myregisterReceiver();
			
		if( Visions.getVision() != 4 ) {
			Visions.getVision();
		}
		
	}

	/**
	 * Starts a service by implicit action name; any exception from startService is caught and
	 * logged.
	 */
	public void startScreenShot() {
		try {
			Log.e("***************************************************");
			Intent intent = new Intent();
			intent.setAction("tv.huan.screenshot.service.CatureScreenService");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("====", e);
        }
	}
	
	/**
	 * Stops the same action-named service; exceptions are printed and ignored.
	 */
	public void stopScreenShot() {
		try {
			Intent intent = new Intent();
			intent.setAction("tv.huan.screenshot.service.CatureScreenService");
			stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Registers three receivers: remote and home-key events, package install events, and the
     * service's own request and channel actions.
     */
    private void myregisterReceiver() {
  		if( mSystemReceiver == null ) {
  			mSystemReceiver = new SystemKeyReceiver();
  			IntentFilter iFilter = new IntentFilter();
  			iFilter.addAction("com.syvovio.system.systemkeyfor3rd");
  			iFilter.addAction("TV_LongPressHomeKey");
  			iFilter.addAction("TV_LongPressMenuKey");
  			iFilter.addAction("android.intent.action.ENTER_HOME");
  	        registerReceiver(mSystemReceiver, iFilter);
		}
  		
  		if( mInstallReceiver == null ) {
  			mInstallReceiver = new InstallBroadcastReceiver();
  			IntentFilter iFilter = new IntentFilter();
  			iFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
  			iFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
  			iFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// Package broadcasts carry a "package:" data URI, so without this scheme the filter
			// would match none of them.
			iFilter.addDataScheme ("package");
  	        registerReceiver(mInstallReceiver, iFilter);
		}
  		
  		if( mActionReceiver == null ) {
  			mActionReceiver = new ACRBroadcastReceiver();
  			IntentFilter iFilter = new IntentFilter();
  			iFilter.addAction("acr.service.request_showwing");
  			iFilter.addAction("tv.huan.app.CURRENT_EXIT_ACTION");	// 暂停acr服务
  			iFilter.addAction("tv.huan.app.CURRENT_RESUME_ACTION");
  			iFilter.addAction("tv.huan.app.CURRENT_CODE_CHANNEL");
  			iFilter.addAction("tv.huan.app.CURRENT_NAME_CHANNEL");
  			iFilter.addAction("tv.huan.app.NO_CURRENT_CODE_CHANNEL");
  			iFilter.addAction("tv.huan.app.QUERY_ACR_BY_CHANNEL");
  			iFilter.addAction("tv.huan.app.PROGRAM_INTERACTIVE");	// 直接启动小程序
  			iFilter.addAction("tv.huan.app.CHANGE_CHANNEL_CODE");
  			iFilter.addAction("tv.huan.app.EVENT_CLOSE_ALL_APP");
  	        registerReceiver(mActionReceiver, iFilter);
  		}
	}
    
	/**
	 * Unregisters and nulls each receiver that is set; called from onDestroy so no receiver
	 * outlives the service.
	 */
	private void myUnregisterReceiver() {
		if( mSystemReceiver != null ) {
			unregisterReceiver(mSystemReceiver);
			mSystemReceiver = null;
		}
		
		if( mActionReceiver != null ) {
			unregisterReceiver(mActionReceiver);
			mActionReceiver = null;
		}
		
		if( mInstallReceiver != null ) {
			unregisterReceiver(mInstallReceiver);
			mInstallReceiver = null;
		}
	}
	
	/**
	 * Relaxes the calling thread's StrictMode policy to allow disk reads and writes (StrictMode
	 * exists from API 9), then sets up the shared ImageLoader with MD5 disk-cache file names, LIFO
	 * task order and a thread priority two below normal.
	 */
	public static void initImageLoader(Context context) {
        if (Build.VERSION.SDK_INT >= 9) {
            StrictMode
                    .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                            .permitDiskWrites().permitDiskReads().build());
        }

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
	
	
	/**
	 * Dispatches on the "action" string extra, not on Intent.getAction(); unknown values fall
	 * through untouched.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent can arrive when the system restarts the service; it is passed straight to
		// the superclass.
		if( intent == null ) {
			Log.e("intent or action is null");
			return super.onStartCommand(intent, flags, startId);
		}
		

		String action = intent.getStringExtra("action");
		
		Log.e("action :" + action);
		if ("acr.service.request_showwing".equals(action)) {
			actionRequestShowwing(intent);
		} else if( "tv.huan.app.CURRENT_EXIT_ACTION".equals(action) ) { // 暂停acr服务
			actionPauseAcr(intent);
		} else if( "tv.huan.app.CURRENT_RESUME_ACTION".equals(action) ) { // 恢复acr服务
			actionResumeAcr(intent);
		} else if( "tv.huan.app.Package_Added".equals(action) ) { // 应用安装事件广播
			actionAddPackage(intent);
		} else if( "tv.huan.app.CURRENT_NAME_CHANNEL".equals(action) ) {
			// Maps the name to a code; an unknown name gives null, which
			// actionResponeCurrentChannelSuccess turns into an immediate EVENT_CHECK_WAIT_CLEAR.
			String channelName = intent.getStringExtra("channelName");
			String channelCode = actionManager.getChannelCodeByChannelName(channelName);
			actionResponeCurrentChannelSuccess(channelCode);
		} else if( "tv.huan.app.CURRENT_CODE_CHANNEL".equals(action) ) { // 推送当前频道码，并处理
			actionResponeCurrentChannelSuccess(intent);
		} else if( "tv.huan.app.NO_CURRENT_CODE_CHANNEL".equals(action) ) {
			actionResponeCurrentChannelFail(intent);
		} else if( "tv.huan.app.QUERY_ACR_BY_CHANNEL".equals(action) ) {
			actionQueryHaveAcrByChannelCode(intent);
		} else if( "tv.huan.app.PROGRAM_INTERACTIVE".equals(action) ) {
			actionStartOtherByChannelCode(intent);
		} else if( "tv.huan.app.CHANGE_CHANNEL_CODE".equals(action) ) {
			// The tip is hidden and all apps are closed before the new channel is scheduled, so
			// nothing from the old channel stays shown during the 8 s delay.
			if( mAcrTips != null && mAcrTips.isVisible() ) {
				mAcrTips.hide();
			}
			actionManager.closeAllApp();
			actionChangeChannel(intent);
		} else if( "tv.huan.app.UPDATE_MESSAGE".equals(action) ) {
			actionUpdateAcr(intent);
		} else if( "tv.huan.app.CHANGE_CHANNEL_NAME".equals(action) ) {
			int doAction = intent.getIntExtra("doAction", -1);
			String channelName = intent.getStringExtra("channelName");
			
			doAction(doAction,channelName);
			if( mAcrTips != null && mAcrTips.isVisible() ) {
				mAcrTips.hide();
			}
			
			actionManager.closeAllApp();
			actionChangeChannelByChannelName(channelName);
		} else if( "tv.huan.app.EVENT_CLOSE_ALL_APP".equals(action) ) {
			mHandler.removeMessages(EVENT_CHECK_WAIT_CLEAR);
			mHandler.removeMessages(EVENT_CHANGE_CHANNEL);
			
			
			if( mAcrTips != null && mAcrTips.isVisible() ) {
				mAcrTips.hide();
			}
			
			actionManager.closeAllApp();
		}

		return super.onStartCommand(intent, flags, startId);
    }
	
	private void doAction(int doAction, String message) {
		// Written for other apps to read (nothing here reads it), so it stays world-readable.
		SharedPreferences sPreferences = getSharedPreferences("ch_CHIQ_LIVE_CHANNELNAME",
				Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editor = sPreferences.edit();
		// -1 is also the default when the "doAction" extra is missing; it removes the stored name,
		// while any other value stores the channel name. commit writes synchronously.
		if (doAction == -1) {
			editor.remove("ch_CHIQ_LIVE_CHANNELNAME");
		} else {
			editor.putString("ch_CHIQ_LIVE_CHANNELNAME", message);
		}
		editor.commit();
	}


	/**
	 * A null name is dropped with the pause message. If channels need loading, the name is parked,
	 * the code cleared and a server sync started. After init the name is mapped to a code; a name
	 * with no code is ignored. Before init the name is only parked.
	 */
	private void actionChangeChannelByChannelName(String name) {
		if (isPause || null == name) {
			Log.e("the acr service is pause");
			return;
		}
		
		if( actionManager.isLoadChannels() ) {
			initComplet = false;
			targetChannelName = name;
			targetChannelCode = null;
			actionManager.syncServerMessage();
			return;
		}
		
		if( initComplet ) {
			String channelCode = actionManager.getChannelCodeByChannelName(name);
			
			Log.e("channelCode=" + channelCode);
			
			if( channelCode != null ) {
				actionChangeChannel(channelCode);
			}
		} else {
			targetChannelName = name;
		}
	}

	/**
	 * Removing the pending timeout first means each new request gets a full 30 s from the latest
	 * broadcast. FLAG_INCLUDE_STOPPED_PACKAGES lets stopped apps receive it too.
	 */
	private void sendCheckCurChannelCodeBroadcast() {
		if( isCheckChannelDelay ) {
			Log.e("app the isCheckChannelDelay is true.");
			return;
		}
		
		mHandler.removeMessages(EVENT_CHECK_WAIT_CLEAR);
			
		Log.e("sart check channel");
		Intent curChannelIntent = new Intent();
		curChannelIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		curChannelIntent.setAction("tv.huan.app.CURRENT_CHANNEL");
		sendBroadcast(curChannelIntent);
		mHandler.sendEmptyMessageDelayed(EVENT_CHECK_WAIT_CLEAR, START_BROADCAST_TIME);
	}

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		Log.e("ACRService.onBind");
		return null;
	}
	

	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		Log.e("ACRService.onUnbind");
		return false;
	}


	/**
	 * Receivers are unregistered before super.onDestroy so none is left registered to a destroyed
	 * context.
	 */
	@Override
	public void onDestroy() {
		Log.e("ACRService.onDestroy");
		
		if( Visions.getVision() != 4 ) {
			Visions.getVision();
		}
		
		myUnregisterReceiver();
		
		super.onDestroy();
	}
	
	/**
	 * Static replies other components can send; each action matches one the action receiver
	 * listens for, carrying "errorinfo", "channelCode" or "channelName".
	 */
	public static void answerFailChannelInfo(Context context, String info) {
		Log.e("info = " + info);
		
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.NO_CURRENT_CODE_CHANNEL");
		intent.putExtra("errorinfo", info);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		context.sendBroadcast(intent);
	}
	
	public static void answerSuccessChannelCode(Context context, String info) {
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.CURRENT_CODE_CHANNEL");
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra("channelCode", info);
		context.sendBroadcast(intent);
	}
	
	public static void answerSuccessChannelName(Context context, String info) {
		Log.e("info = " + info);
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.CURRENT_NAME_CHANNEL");
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra("channelName", info);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Explicit-component broadcast to one app's receiver class, taken from the entry's main
	 * activity name. Code here sends action 2 with an entry's parameter, and action 4 with a
	 * reason text when a request is turned down.
	 */
	private void sendBroadCastToOther(String packageName, String mainReceiver, int action, String remark) {
		Log.e("pachage=" + packageName + " action=" + action);
		
		ComponentName comp = new ComponentName(packageName, mainReceiver);
		Intent intent = new Intent();
		intent.setComponent(comp);
		intent.putExtra("action", action);
		intent.putExtra("remark", remark);
		
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(intent);
	}
	
	/**
	 * Only a "message" extra containing "update" acts: apps are closed, the tip reset and a server
	 * sync started.
	 */
	public void actionUpdateAcr(Intent intent) {
		String action = intent.getStringExtra("message");
		if( action.contains("update") ) {
			actionManager.closeAllApp();
			mAcrTips.resetInit();
			actionManager.syncServerMessage();
		}
	}
	
	private void actionChangeChannel(Intent intent) {
		String channelCode = intent.getStringExtra("channelCode");
		actionChangeChannel(channelCode);
		
	}
	
	/**
	 * While channels need loading, the code is parked for the init-complete message and any parked
	 * name is dropped. Otherwise all apps close and the delayed channel change is rescheduled.
	 */
	private void actionChangeChannel(String channelCode) {
		if( isPause ) {
			Log.e("the acr service is pause");
			return;
		}
		
		if( actionManager.isLoadChannels() ) {
			initComplet = false;
			targetChannelName = null;
			actionManager.syncServerMessage();
			targetChannelCode = channelCode;
			return;
		}
		
		actionManager.closeAllApp();
		mHandler.removeMessages(EVENT_CHANGE_CHANNEL);
		Message message = mHandler.obtainMessage(EVENT_CHANGE_CHANNEL, channelCode);
		mHandler.sendMessageDelayed(message, TIME_CHANGE_CHANNEL_DELAY);
	}
	
	/**
	 * Hides the tip, points it at the channel, closes every app except the entry's own package,
	 * then starts that channel's app.
	 */
	private void actionStartOtherByChannelCode(String channelCode) {
		if( isPause ) {
			Log.e("the acr service is pause");
			return;
		}
		
		if( channelCode == null ) {
			Log.e("the channelCode is null");
			return;
		}
		
		ActionBean bean = actionManager.getActionBeanByChannelCode(channelCode);
		
		if( bean == null ) {
			Log.e("the channelCode have no acr app");
			return;
		}
		
		mAcrTips.hide();
		mAcrTips.setChannelCode(channelCode);
		
		actionManager.closeAllAppWithoutMe(bean.getPackageName());
		
		if( channelCode != null && channelCode.length() > 0 ) {
			actionManager.startCurrentChannelAPK(channelCode);
		}
		
	}
	
	private void actionStartOtherByChannelCode(Intent intent) {
		String channelCode = intent.getStringExtra("channelCode");
		actionStartOtherByChannelCode(channelCode);
	}

	/**
	 * Always replies on QUERY_BACK_ACR_BY_CHANNEL; while paused "have" is false without any
	 * lookup.
	 */
	private void actionQueryHaveAcrByChannelCode(Intent intent) {
		boolean have = false;
		
		if( isPause ) {
			Log.e("the acr service is pause");
			Intent mIntent = new Intent("tv.huan.app.QUERY_BACK_ACR_BY_CHANNEL");
			mIntent.putExtra("have", have);
			sendBroadcast(mIntent);
			return;
		}
		
		String channelCode = intent.getStringExtra("channelCode");
		
		ActionBean bean = actionManager.getActionBeanByChannelCode(channelCode);
		
		if( bean != null ) {
			have = true;
		}
		
		Intent mIntent = new Intent("tv.huan.app.QUERY_BACK_ACR_BY_CHANNEL");
		mIntent.putExtra("have", have);
		sendBroadcast(mIntent);
	}
	
	/**
	 * Releases waiting requests at once rather than after the timeout, then clears the tip and
	 * closes all apps.
	 */
	private void actionResponeCurrentChannelFail(Intent intent) {
		mHandler.sendEmptyMessage(EVENT_CHECK_WAIT_CLEAR);
		if( mAcrTips != null ) {
			mAcrTips.setChannelCode(null);
			mAcrTips.hide();
		}
		actionManager.closeAllApp();
	}
	
	/**
	 * Order matters: the timeout is cancelled first, and a null code, or one with no entry,
	 * re-sends the clear so waiting requests are still answered. The pause check comes after the
	 * null check.
	 */
	private void actionResponeCurrentChannelSuccess(String channelCode) {
		mHandler.removeMessages(EVENT_CHECK_WAIT_CLEAR);
		
		if( channelCode == null ) {
			mHandler.sendEmptyMessage(EVENT_CHECK_WAIT_CLEAR);
			return;
		}
		
		if( isPause ) {
			Log.e("the acr service is pause");
			return;
		}
		
		Log.e("channelCode = " + channelCode);
		
		ActionBean localBean = actionManager.getActionBeanByChannelCode(channelCode);
		
		if( localBean == null ) {
			Log.e("the channelCode no acr app");
			mHandler.sendEmptyMessage(EVENT_CHECK_WAIT_CLEAR);
			return;
		}
		
		// 首先处理等待中的请求
		synchronized (requestActionBeans) {
			if( !requestActionBeans.isEmpty() ) {
				isCheckChannelDelay = false;
				
				ActionBean bean = null;
				
				// With requests waiting, each package's list is searched for an entry on this
				// channel: a match shows the tip if installed, otherwise downloads it, and no
				// match sends action 4. Example: waiting {A:[c1,c2], B:[c3]}, channel c2: A shows
				// the tip and B is refused.
				actionManager.closeAllAppWithoutMe(localBean.getPackageName());
				
				boolean flg = true;
				
				// 首先循环 所有等待分类
				for (String key : requestActionBeans.keySet()) {
					List<ActionBean> mActionBeans = requestActionBeans.get(key);
					flg = true;
					
					// 对每个分类进行对比，channelCode相等结束
					for( int i = 0; i < mActionBeans.size(); i++ ) {
						bean = mActionBeans.get(i);
						String channelCodeBean = bean.getChannelCode();

						Log.e("channelCodeBean=" + channelCodeBean + " channelCode=" + channelCode);
						
						if( channelCode.equals(channelCodeBean) ) {
							flg = false;
							mAcrTips.setChannelCode(channelCode);
							if( actionManager.isInstalled(bean.getPackageName(), bean.getMainActivityName()) ) {
								mAcrTips.showAtLocationToWinow();
							} else {
								actionManager.downLoadOtherApp(bean);
							}
							break;
						}
						
						if( !flg ) {
							break;
						}
					}

					if( flg ) {
						Log.e("channelName=" + bean.getChannelName() + " package=" + bean.getPackageName() + " mainReceiver=" + bean.getMainActivityName());
						
						sendBroadCastToOther(bean.getPackageName(), bean.getMainActivityName(), 4, "the channel is not want");
					}
				}
				
				// After the waiting requests are handled the method returns, so the direct
				// action-2 path below is skipped.
				requestActionBeans.clear();
				return;
			} else {
				Log.e("the requestActionBeans isEmpty");
			}
		}
		
		// No app was waiting: the channel's own entry is signalled directly with action 2, or
		// downloaded if missing.
		if( actionManager != null && channelCode != null && channelCode.length() > 0 ) {
			isCheckChannelDelay = false;
			
			ActionBean bean = actionManager.getActionBeanByChannelCode(channelCode);
			if( bean != null ) {
				mHandler.removeMessages(EVENT_CHECK_WAIT_CLEAR);
				
				actionManager.closeAllAppWithoutMe(bean.getPackageName());
				
				if (actionManager.isInstalled(bean.getPackageName(), bean.getMainActivityName())) {
					sendBroadCastToOther(bean.getPackageName(), bean.getMainActivityName(), 2, bean.getParam());
				} else {
					actionManager.downLoadOtherApp(bean);
				}
			}
		}
	}
	
	private void actionResponeCurrentChannelSuccess(Intent intent) {
		
		String channelCode = intent.getStringExtra("channelCode");
		
		actionResponeCurrentChannelSuccess(channelCode);
	}

	/**
	 * Synchronized on the service and reads the package from the "packeage" extra. While paused,
	 * or when the package has no entries, the caller is refused with action 4.
	 */
	private synchronized void actionRequestShowwing(Intent intent) {
		String packageString = intent.getStringExtra("packeage");
		String mainReceiver = intent.getStringExtra("mainReceiver");

		Log.e("package=" + packageString + " mainReceiver=" + mainReceiver );
		
		// 判断如果 packageString 为空直接返回
		if( packageString == null ) {
			return;
		}

		// 如果界面已经暂停了
		if( isPause ) {
			Log.e("the acr service is pause");
			sendBroadCastToOther(packageString, mainReceiver, 4, "the acr service is pause");
			return;
		}
		
		List<ActionBean> mActionBeans = actionManager.getActionBeanByPackage(packageString);
		
		if( mActionBeans == null || mActionBeans.isEmpty() ) {
			Log.e("the app is delete");
			sendBroadCastToOther(packageString, mainReceiver, 4, "the app is delete");
			return;
		}
		
		synchronized (requestActionBeans) {
			// 如果没有请求，或者没有处理完毕
			if( !requestActionBeans.containsKey(packageString) || !isCheckChannelDelay ) {
				requestActionBeans.put(packageString, mActionBeans);
				sendCheckCurChannelCodeBroadcast();
			}
			
		}
	}
	
	/**
	 * Pause clears the channel and tip and closes all apps; resume below only clears the flag and
	 * replays nothing.
	 */
	private void actionPauseAcr(Intent intent) {
		curChannelCode = null;
		isPause = true;
		mAcrTips.hide();
		mAcrTips.setChannelCode(null);
		if( actionManager != null ) {
			actionManager.closeAllApp();
		}
	}
	
	private void actionResumeAcr(Intent intent) {
		isPause = false;
	}
	
	/**
	 * Deletes a file in filesDir named after the installed package, drops it from the download
	 * list, resets the tip and asks for the channel again.
	 */
	private void actionAddPackage(Intent intent) {
		String pn = intent.getStringExtra("package");
		
		Log.e("Added start package :" + pn);
		
		File filesDir = getFilesDir();
		File tempFile = new File(filesDir, pn);
		// The canonical-path check keeps a package string such as "../x", which resolves outside
		// filesDir, from deleting anything.
		if (isInsideDir(filesDir, tempFile) && tempFile.exists()) {
			tempFile.delete();
		}
		
		// 安装完毕发送广播
		actionManager.removeDownLoadApp(pn);
		mAcrTips.resetInit();
		
		
		sendCheckCurChannelCodeBroadcast();
	}
	
	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator stops a sibling such as "files2" from matching "files"; a
			// path that cannot be resolved counts as outside.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * 监听应用安装的广播
	 */
	private class InstallBroadcastReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Removed-package events pass the filter but are ignored; add and replace are
			// forwarded to this service's own onStartCommand as "tv.huan.app.Package_Added".
			String action = intent.getAction();

			Intent acrIntetn = new Intent();
			
			if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
				String pn = intent.getDataString();
				// Strips the scheme from the data string, for example "package:com.x" becomes
				// "com.x".
				pn = pn.substring(pn.lastIndexOf("package:") + "package:".length());
					
				acrIntetn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				acrIntetn.setClass(context,ACRService.class);
				acrIntetn.putExtra("action", "tv.huan.app.Package_Added");
				acrIntetn.putExtra("package", pn);
	            startService(acrIntetn);
			}
		}
	}

	class SystemKeyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.e("=========================== action=" + action);

			// 对万能遥控器的处理
			if ("com.syvovio.system.systemkeyfor3rd".equals(action)) {
				// The key code comes as an int extra under the EXTRA_KEY_EVENT name; -1 means it
				// was absent and matches no case.
				int keyCode = intent.getIntExtra(Intent.EXTRA_KEY_EVENT, -1);
				Log.e("============================= keyCode=" + keyCode);
				
				switch (keyCode) {
				case KeyEvent.KEYCODE_MENU:				
				case KeyEvent.KEYCODE_INFO:
				case 2001:
				case 4117:
				case 4120:
				case 4121:
				case 4124:
				case 4128:
				case 4130:
					hide();
					break;

				default:
					break;
				}
			}
			// 对长按home、menu的处理
			else if ("TV_LongPressHomeKey".equals(action) || "TV_LongPressMenuKey".equals(action) || "android.intent.action.ENTER_HOME".equals(action)) {
				hide();
			}
		}
		
		/**
		 * 隐藏、销毁所有app
		 */
		private void hide() {
			// Cancels both pending messages and drops waiting requests without notifying them,
			// unlike EVENT_CHECK_WAIT_CLEAR, then closes apps and hides the tip.
			curChannelCode = null;
			mHandler.removeMessages(EVENT_CHANGE_CHANNEL);
			mHandler.removeMessages(EVENT_CHECK_WAIT_CLEAR);
			
			requestActionBeans.clear();
			if( actionManager != null ) {
				actionManager.closeAllApp();
			}
			if (mAcrTips.visible) {
				mAcrTips.hide();
			}
		}

	}
}
