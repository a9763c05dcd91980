/*
 * Wraps a remote TV-control service reached over Android binding, plus static helpers that send
 * one-off commands to a second service by intent. initOperator must be called first: it binds with
 * an implicit intent, and once connected it registers an asynchronous callback under an id fixed
 * at construction. Public calls go through two private paths. The asynchronous path reports only
 * whether the binder call went through. The synchronous path returns a string: boolean queries
 * compare it to "1", and list queries parse it as JSON holding a "result" array. iRemoteInterface
 * and bConnected are the shared state; a null interface makes every bound call return false, null
 * or an empty list.
 */
package com.iflytek.STV;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.iflytek.showcome.IRemoteCallBack;
import com.iflytek.showcome.IRemoteInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class STV_Operator_Common {
	
	private static final String TAG = STV_Operator_Common.class.getSimpleName();
	/**
	 * Logs at info level and drops null text, since exception messages passed in here may be null.
	 */
	private static final void LOG(String logInfo)
	{
		if (null != logInfo)
		{
			Log.i(TAG,logInfo);
		}
	}
	
	/**
	 * initOperator can call this more than once: false for a null context, a failed bind or a
	 * later disconnection, and the registration result when a connection is made.
	 */
	public interface ConnectionEvent {
		/**
		 * 通知初始化结果
		 * @param bResult true:成功; false:失败
		 */
		void OnReturn(boolean bResult);
	}
	
	private static final String STV_ADAPTER_SERVICE 	= "com.iflytek.showcome.ADAPTER";		// 遥控器适配Service名称
	private static final String TVDCS_SERVICE 			= "com.iflytek.showcome.TV_SERVICE";		// TVDCS Service名称
	
	private static final String INVOKE_CMD_NO 			= "cmd";	// 调用命令号
	private static final String INVOKE_USERDATA 		= "userdata";
	/**
	 * These keys name the Bundle entries sent through the bound interface; the static adapter
	 * methods use the same "cmd" and "param1" strings as intent extras.
	 */
	private static final String INVOKE_PARAM1 			= "param1";
	private static final String INVOKE_PARAM2 			= "param2";
	private static final String INVOKE_PARAM3 			= "param3";
	private static final String INVOKE_PARAM4 			= "param4";

	private static final int FUNCTION_IS_DONGLE_READY 				= 10001;	// 询问USB Dongle是否就绪 
	private static final int FUNCTION_CHANGE_CHANNEL 				= 10003;	// 设置TV当前频道号
	private static final int FUNCTION_NOTIFY_TV_KEY_PRESS 			= 10004;	// 模拟按键消息
	private static final int FUNCTION_IS_SHOWCOME_STB_AVAILABLE 	= 10005;	// 机顶盒是否可用
	private static final int FUNCTION_IS_SHOWCOME_STB_SET 			= 10010;	// 机顶盒是否已进行过相关的设置（不做用于判断机顶盒是否可用）
	private static final int FUNCTION_RESTORE_TO_FACTORY_STATE 		= 10011;	// 初始化机顶盒设置内容（恢复机顶盒到初始状态）
	private static final int FUNCTION_IS_SWITCHER_ENABLE 			= 10013;
	private static final int FUNCTION_SHOW_STB_SETTING_UI 			= 10017;	// 调用机顶盒相关设置界面
	
	private static final int FUNCTION_SPECIAL_GET_STBINFOS 			= 11000;	// 获取机顶盒ID相关信息
	private static final int FUNCTION_SPECIAL_STB_CURRENT_PROGRAM 	= 11001;	// 获取机顶盒的当前节目名
	private static final int FUNCTION_SPECIAL_GET_IRINFOS 			= 11002;	// 获取遥控器相关信息
	private static final int FUNCTION_SPECIAL_GET_CHANNELLIST 		= 11003;	// 获得频道列表

	private static final int FUNCTION_INFORM_DONGLE_CONNECTED 		= 10012;	// 通知Dongle已连接（链接）上

	/**
	 * Sent as the "cmd" extra by the static adapter methods, one value per method.
	 */
	private static final int ADAPT_CMD_STB_DEFINE_SCENES 		= 1;	// 定义场景
	private static final int ADAPT_CMD_STB_SET_CURRENT_SCENE 	= 2;	// 设置当前场景
	private static final int ADAPT_CMD_STB_TV_PLAY_STATUS 		= 3;	// 通知TV播放状态
	private static final int ADAPT_CMD_TLR_CHANNELCHANGE 		= 4;	// 通知TV频道切换
	
	/**
	 * Both public ids go through the asynchronous path, while the FUNCTION_ ids used below go
	 * through the synchronous one.
	 */
	public static final 	int INVOKE_FUNC_SHOW_EQUIP_LIST 	= 70;
	public static final 	int INVOKE_FUNC_SHOW_MAIN_SETTINGS 	= 71;
	
	/**
	 * 初始化操作监听者
	 */
	private ConnectionEvent initOpListener = null;
	
	/**
	 * ShowcomeTV操作者ID
	 */
	private int stv_operator_id = 0;
	
	/**
	 * 是否已经连接到第三方程序
	 */
	private boolean bConnected = false;
	
	/**
	 * 操作ShowcomeTV所用的上下文环境
	 */
	private Context context = null;
	
	/**
	 * 操作ShowcomeTV时的远程接口
	 */
	private IRemoteInterface iRemoteInterface = null;
	
	/**
	 * 服务连接
	 */
	private ServiceConnection serviceConnection = null;

	// 异步调用结果不做处理
	private IRemoteCallBack mCallBack = new IRemoteCallBack.Stub() {
		// The body is empty, so results of asynchronous calls are dropped, but the object must
		// exist because registerServiceCallback hands it to the service.
		@Override
		public void onInvokeCallBack(int funcId, boolean bResult,String result, int user_data) throws RemoteException {
		}
	};

	public STV_Operator_Common() {
		// The cast keeps only the low 32 bits of the millisecond clock, so the id may be negative;
		// it stays fixed for this object and keys both registration and every asynchronous call.
		stv_operator_id = (int)System.currentTimeMillis();
	}

	/**
	 * 向服务注册回调函数，由于第三方会开放一个 远程接口给 ShowcomeTV 使用，用于反馈或者相应一些异步 请求，所以这一步是必要的
	 * @return true:注册成功; false:注册失败
	 */
	private boolean registerServiceCallback()
	{
		boolean bRet = false;
		if (null != iRemoteInterface)
		{
			try
			{
				// The callback is paired with stv_operator_id, which later asynchronous calls also
				// pass, so the service can route their results back here.
				iRemoteInterface.registerAsyncInvoke(stv_operator_id, mCallBack);
				bRet = true;
			}
			catch (RemoteException err)
			{
				LOG(err.getMessage());
			}
		}
		
		return bRet;
	}
	
	/**
	 * 向服务注销回调函数
	 * @return true:注销成功; false:注销失败
	 */
	private boolean unregisterServiceCallback()
	{
		boolean bRet = false;
		if (null != iRemoteInterface)
		{
			try
			{
				// Unregistration needs only the id; it is attempted whenever an interface is held,
				// even if registration never succeeded.
				iRemoteInterface.unregisterAsyncInvoke(stv_operator_id);
				bRet = true;
			}
			catch (RemoteException err)
			{
				LOG(err.getMessage());
			}
		}
		
		return bRet;
	}
	
	/**
	 * 异步调用远程方法
	 * @param funcid	函数id
	 * @param invokeParams		Bundle方式的函数参数
	 * @return	true:调用成功; false:调用失败
	 */
	private boolean invokeRemoteFunction(int funcid, Bundle invokeParams)
	{
		boolean bRet = false;	
		// The interface is null before connection, after a disconnection, or after a failed
		// callback registration.
		if (null == iRemoteInterface)
		{
			LOG("stv hasn't been initialized yet.");
		}
		else if (null != invokeParams)
		{
			// A null Bundle returns false without any remote call; the one-argument overload
			// always supplies an empty Bundle instead.
			try
			{
				iRemoteInterface.asyncInvokeRemoteFunction(stv_operator_id, funcid, invokeParams);
				// True means only that the binder call did not throw; the real outcome arrives at
				// mCallBack, which ignores it.
				bRet = true;
			}
			catch (RemoteException err)
			{
				LOG(err.getMessage());
			}
		}
		
		return bRet;
	}
	
	/**
	 * 异步调用远程方法
	 * @param funcid	函数id
	 * @return	true:调用成功; false:调用失败
	 */
	private boolean invokeRemoteFunction(int funcid)
	{
		return invokeRemoteFunction(funcid, new Bundle());
	}
	
	/**
	 * 同步调用远程方法
	 * @param funcid		函数id
	 * @param invokeParams			Bundle方式的函数参数
	 * @return		调用结果
	 */
	private String invokeRemoteFunctionForResult(int funcid, Bundle invokeParams)
	{
		String szRet = null;
		
		if (null == iRemoteInterface)
		{
			LOG("stv hasn't been initialized yet.");
		}
		else if (null != invokeParams)
		{
			try
			{
				// No operator id is sent here, and the calling thread waits for the returned
				// string.
				szRet = iRemoteInterface.invokeRemoteFuncForResult(funcid, invokeParams);
			}
			catch (RemoteException err)
			{
				LOG(err.getMessage());
			}
		}
		
		// Null stands for "not connected", null params or a RemoteException alike; callers turn it
		// into false, null or an empty list.
		return szRet;
	}
	
	/**
	 * 同步调用远程方法
	 * @param funcid		函数id
	 * @return		调用结果
	 */
	private String invokeRemoteFunctionForResult(int funcid)
	{
		return invokeRemoteFunctionForResult(funcid, new Bundle());
	}
	

	/**
	 * 连接到第三方的ShowcomeTV操作中间件
	 * 
	 * @param ctx 上下文环境
	 * @param callback 连接结果回调函数
	 */
	public void initOperator(Context ctx, final ConnectionEvent callback)
	{
		bConnected = false;
		
		// Runs before context is replaced so any earlier binding is unbound with the context that
		// created it and its callback is unregistered.
		uninitOperator();
		context = ctx;
		initOpListener = callback;
		
		if (null == context)
		{
			LOG("initOperator, ctx is null!");
			
			// The listener hears false synchronously, before initOperator returns.
			if (null != initOpListener)
			{
				initOpListener.OnReturn(false);
			}
			return;
		}
		
		serviceConnection = new ServiceConnection() 
		{
			@Override
			public void onServiceDisconnected(ComponentName name) 
			{
				// serviceConnection is kept, so a later uninitOperator still unbinds it; only the
				// interface and flag are cleared.
				iRemoteInterface = null;
				
				if (null != initOpListener)
				{
					initOpListener.OnReturn(false);
				}
				
				bConnected = false;
				
				LOG("onServiceDisconnected ... finish");
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) 
			{
				iRemoteInterface = IRemoteInterface.Stub.asInterface(service);	
				boolean bResult = registerServiceCallback();
				if (!bResult)
				{
					// Clearing the interface on a failed registration means calls never reach a
					// service that has no callback for this id.
					iRemoteInterface = null;
				}
				
				bConnected = bResult;
				
				if (null != initOpListener)
				{
					initOpListener.OnReturn(bResult);
				}
				
				LOG("onServiceConnected ... " + (bResult ? "ok" : "failed"));
			}
		};
		
		// BIND_AUTO_CREATE starts the service if it is not already running; the connection
		// callbacks arrive later.
		Intent intent = new Intent(TVDCS_SERVICE);  
		// On a false return the listener gets false at once, but serviceConnection stays stored,
		// so uninitOperator will still try to unbind it.
		if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE))
		{
			LOG("initOperator, bindService error!");
			if (null != initOpListener)
			{
				initOpListener.OnReturn(false);
			}
		}
	}
	
	/**
	 * 判断是否已经连接到第三方的ShowcomeTV操作中间件	
	 * 
	 * @return true:已经连接; false:没有连接(或者连接断开)
	 */
	public boolean isStvConnected()
	{
		// True only between a connection with successful registration and the next disconnection,
		// uninitOperator or initOperator.
		return bConnected;
	}
	
	/**
	 * 断开与第三方的ShowcomeTV操作中间件
	 */
	public void uninitOperator()
	{
		bConnected = false;
		
		// Must run before the interface is cleared, since unregistering needs it.
		unregisterServiceCallback();
		iRemoteInterface = null;
		
		if (context != null && serviceConnection != null)
		{
			// Unbinds only when both a context and a connection exist; context itself is kept.
			context.unbindService(serviceConnection);
			serviceConnection = null;
		}
	}
	
	/**
	 * 显示外部设备列表
	 * 
	 * @return true:调用成功	false:调用失败
	 */
	public boolean showEquipListUI()
	{	
		return invokeRemoteFunction(INVOKE_FUNC_SHOW_EQUIP_LIST);
	}
	
	/**
	 * 调起语音的主设置
	 * 
	 * @return  true:调用成功	false:调用失败
	 */
	public boolean showMainSettingsUI()
	{	
		// All three values go in as null entries; the Bundle itself is non-null, so the call still
		// proceeds.
		return showMainSettingsUI(null, null, null);
	}
	
	/**
	 * 调起主设置
	 * 
	 * @param pack_name 设置完后的返回
	 * @param activity_name 设置完后的返回
	 * @param params 设置完后返回所带的参数
	 * @return true:调用成功	false:调用失败
	 */
	public boolean showMainSettingsUI(String pack_name, String activity_name, Bundle params)
	{
		Bundle bundle = new Bundle();

		// The two names are sent as param1 and param2, and the extra parameters as a nested Bundle
		// under param3.
		bundle.putString(INVOKE_PARAM1, (pack_name));

		bundle.putString(INVOKE_PARAM2, (activity_name));

		bundle.putBundle(INVOKE_PARAM3, (params));

		return invokeRemoteFunction(INVOKE_FUNC_SHOW_MAIN_SETTINGS, (bundle));
	}
	
	/**
	 * 调起机顶盒的设置界面
	 * 
	 * @return true:调用成功	false:调用失败
	 */
	public boolean showSTBSettingUI()
	{	
		String szReturn = null;
		
		szReturn = invokeRemoteFunctionForResult(FUNCTION_SHOW_STB_SETTING_UI);
	
		// Only the exact string "1" counts as success; "0", "true", or null when not connected all
		// give false.
		return "1".equals(szReturn);
	}

	/**
	 * 查看USB DONGLE是否就绪
	 *
	 * @return true:Dongle已准备就绪
	 * @return false:Dongle尚未准备就绪
	 */
	public boolean isDongleReady()
	{
		String szRet = invokeRemoteFunctionForResult(FUNCTION_IS_DONGLE_READY);
		
		return "1".equals(szRet);
	}
	
	/**
	 * 模拟按键点击
	 *
	 * @param keyCode 所模拟按下的按键
	 * @return true:处理按键成功
	 * @return false:处理按键失败
	 */
	public boolean notifyTVKeyPress(int keyCode)
	{
		// Passes a null scene name, which is stored as a null entry under param2.
		return notifyTVKeyPress(null, keyCode);
	}

	/**
	 * 带场景名的模拟按键点击
	 * @param stbSceneName 场景的名字
	 * @param keyCode 按键的键值
	 * @return true:处理按键成功; false:处理按键失败
	 */
	public boolean notifyTVKeyPress(String stbSceneName, int keyCode)
	{
		String szRet = null;
		Bundle params = new Bundle();
		// The key code goes in as an int under param1, the scene name as a string under param2.
		params.putInt(INVOKE_PARAM1, keyCode);
		params.putString(INVOKE_PARAM2, stbSceneName);
		szRet = invokeRemoteFunctionForResult(FUNCTION_NOTIFY_TV_KEY_PRESS, params);
		
		return "1".equals(szRet);
	}
	


	/**
	 * Check STB is open or closed
	 * @return  true:open
	 * @return false:closed
	 */
	public boolean isShowcomeSTBAvailable()
	{
		String szRet = null;

		szRet = invokeRemoteFunctionForResult(FUNCTION_IS_SHOWCOME_STB_AVAILABLE);

		return "1".equals(szRet);
	}

	/**
	 * 询问机顶盒是否已经经过相关的设置
	 * @return  true:机顶盒一直进行过相关设置
	 * @return false:机顶盒没有进行过相关的设置
	 */
	public boolean isSTBSet()
	{
		String szRet = null;

		szRet = invokeRemoteFunctionForResult(FUNCTION_IS_SHOWCOME_STB_SET);

		return "1".equals(szRet);
	}

	public void restoreToFactoryState()//还原为初始状态（前几项的设置）
	{
		// The returned string is discarded, so callers get no sign of whether the restore
		// happened.
		invokeRemoteFunctionForResult(FUNCTION_RESTORE_TO_FACTORY_STATE);
	}
	
	/**
	 *STB setting information
	 */
	public static class E_STBInfo
	{
		/**
		 * getSTBSettingList fills these from the JSON keys "province", "city", "sp", "ir" and
		 * "input".
		 */
		public String provinceName; 	// 省的名称
		public String cityName; 		// 市的名称
		public String spName; 			// 运营商的名称
		public String irName; 			// 遥控器的型号
		public String inputSource; 		// 输入源是av还是hdmi
	}
	
	/**
	 * getIrSettingList fills these from the JSON keys "vendor" and "ir".
	 */
	public static class E_IRInfo
	{
		public String vendorName; 		// 遥控器的厂商
		public String irName; 			// 遥控器的型号
	}
	
	public static class ProgramInfo
	{
		public String channelName; 		// 频道的名称
		public String channelNum; 		// 频道的号码
	}
	
	/**
	 * 获得机顶盒设置列表
	 *
	 * @return 机顶盒设置列表
	 */
	public ArrayList<E_STBInfo> getSTBSettingList()
	{
		// Expects {"result":[{...},...]}. An element missing any of the five keys is skipped
		// alone; for example, two entries where the second lacks "input" give a one-item list. A
		// missing "result", a non-object element or bad JSON stops parsing and returns what was
		// collected so far.
		ArrayList<E_STBInfo> listResult = new ArrayList<E_STBInfo>();
		String szResult = invokeRemoteFunctionForResult(FUNCTION_SPECIAL_GET_STBINFOS);
		JSONObject jObj = null;
		JSONObject jsonRoot = null;
		E_STBInfo ei = null;
		try
		{
			if (null != szResult)
			{
				JSONTokener jsonParser = new JSONTokener(szResult);
				jsonRoot = (JSONObject) jsonParser.nextValue();
				if (null != jsonRoot)
				{
					JSONArray jsonStbInfos = jsonRoot.getJSONArray("result");
					int count = jsonStbInfos.length();
					for (int i = 0; i < count; i++)
					{
						jObj = jsonStbInfos.getJSONObject(i);
						try
						{
							ei = new E_STBInfo();
							ei.provinceName = jObj.getString("province");
							ei.cityName = jObj.getString("city");
							ei.spName = jObj.getString("sp");
							ei.irName = jObj.getString("ir");
							ei.inputSource = jObj.getString("input");
							listResult.add(ei);
						}
						catch (JSONException e)
						{
							LOG(e.getMessage());
						}
					}
				}
			}
		}
		catch (JSONException e)
		{
			LOG(e.getMessage());
		}		
		
		return listResult;
	}
	
	/**
	 * 获得机顶盒当前频道名称
	 * 
	 * @return 机顶盒当前频道名称
	 */
	public String getCurrentSTBProgramName()
	{
		String szResult = invokeRemoteFunctionForResult(FUNCTION_SPECIAL_STB_CURRENT_PROGRAM);
		String szName = null;
		JSONObject jsonRoot = null;
		if (null != szResult)
		{
			try
			{
				JSONTokener jsonToken = new JSONTokener(szResult);
				jsonRoot = (JSONObject) jsonToken.nextValue();
				if (null != jsonRoot)
				{
					// getString throws if "cname" is missing, so the catch leaves szName null.
					szName = jsonRoot.getString("cname");
					if (null != szName)
					{
						int nLength = szName.length();
						if (0 == nLength)
						{
							// An empty name becomes null, so callers see null for a missing, empty
							// or unreachable name alike.
							szName = null;
						}
					}
				}
			}
			catch (JSONException e)
			{
				LOG(e.getMessage());
			}
		}
		
		return szName;
	}
	
	/**
	 * 获得机顶盒支持的频道者名称列表
	 *
	 * @return 机顶盒支持的频道者名称列表
	 */
	public ArrayList<String> getSTBChannelNameList()
	{
		// Same shape as getSTBSettingList, keeping only each element's "cname"; elements without
		// one are skipped.
		ArrayList<String> listResult = new ArrayList<String>();
		String szResult = invokeRemoteFunctionForResult(FUNCTION_SPECIAL_GET_CHANNELLIST);
		JSONObject jObj = null;
		JSONObject jsonRoot = null;
		try
		{
			if (null != szResult)
			{
				JSONTokener jsonParser = new JSONTokener(szResult);
				jsonRoot = (JSONObject) jsonParser.nextValue();
				if (null != jsonRoot)
				{
					JSONArray jsonStbInfos = jsonRoot.getJSONArray("result");
					int count = jsonStbInfos.length();
					for (int i = 0; i < count; i++)
					{
						jObj = jsonStbInfos.getJSONObject(i);
						try
						{
							listResult.add(jObj.getString("cname"));
						}
						catch (JSONException e)
						{
							LOG(e.getMessage());
						}
					}
				}
			}
		}
		catch (JSONException e)
		{
			LOG(e.getMessage());
		}		
		
		return listResult;
	}
	
	/**
	 * 获得遥控器列表
	 * 
	 * @param deviceName AC,FAN,STEREO
	 * @return 遥控器列表
	 */
	private ArrayList<E_IRInfo> getIrSettingList(String deviceName)
	{
		ArrayList<E_IRInfo> listResult = new ArrayList<E_IRInfo>();
		
		// A null device name returns an empty list without any remote call.
		if (deviceName != null)
		{
			Bundle params = new Bundle();
			// The device name is sent as param1 so the service returns only that kind of device.
			params.putString(INVOKE_PARAM1, deviceName);
			
			String szResult = invokeRemoteFunctionForResult(FUNCTION_SPECIAL_GET_IRINFOS, params);
			JSONObject jObj = null;
			JSONObject jsonRoot = null;
			E_IRInfo ei = null;
			try
			{
				if (null != szResult)
				{
					JSONTokener jsonParser = new JSONTokener(szResult);
					jsonRoot = (JSONObject) jsonParser.nextValue();
					if (null != jsonRoot)
					{
						JSONArray jsonStbInfos = jsonRoot.getJSONArray("result");
						int count = jsonStbInfos.length();
						for (int i = 0; i < count; i++)
						{
							jObj = jsonStbInfos.getJSONObject(i);
							try
							{
								ei = new E_IRInfo();
								ei.vendorName = jObj.getString("vendor");
								ei.irName = jObj.getString("ir");								
								listResult.add(ei);
							}
							catch (JSONException e)
							{
								LOG(e.getMessage());
							}
						}
					}
				}
			}
			catch (JSONException e)
			{
				LOG(e.getMessage());
			}		
		}
		
		return listResult;
	}
	
	/**
	 * 获得空调遥控器列表
	 *
	 * @return 空调遥控器列表
	 */
	public ArrayList<E_IRInfo> getACSettingList()
	{
		// The three public wrappers differ only in the fixed device name passed here.
		return getIrSettingList("AC");
	}
	
	/**
	 * 获得取暖器遥控器列表
	 *
	 * @return 取暖器遥控器列表
	 */
	public ArrayList<E_IRInfo> getFANSettingList()
	{
		return getIrSettingList("FAN");
	}
	
	/**
	 * 获得功放遥控器列表
	 *
	 * @return 功放遥控器列表
	 */
	public ArrayList<E_IRInfo> getStereoSettingList()
	{
		return getIrSettingList("STEREO");
	}
	


    //-----------------------------------------------------------------------------------------------
    /**
     * 中间件适配器，专门用于兼容一些特殊情况
     */

	/**
	 * 定义场景
	 */
	public static void adapt_stb_defineScenes(final Context ctx, final ArrayList<String> listSceneName)
	{
		// These static commands need no initOperator or binding: each starts the adapter service
		// with a "cmd" extra and one "param1" extra, and any exception is logged and swallowed, so
		// callers learn nothing of failure.
		Log.i(TAG, "invoke adapt_stb_defineScenes ...");

		if (null == ctx)
		{
			Log.i(TAG, "ctx is null!");
		}
		else
		{
			try
			{
				Intent intent = new Intent(STV_ADAPTER_SERVICE);
				intent.putExtra("cmd", ADAPT_CMD_STB_DEFINE_SCENES);
				// param1's type depends on the command: a string list here, a single string for
				// scene and channel, a boolean for play status.
				intent.putStringArrayListExtra("param1", listSceneName);
				ctx.startService(intent);
			}
			catch (Exception err)
			{
				Log.i(TAG, "adapt_stb_defineScenes error: " + err.getMessage());
				err.printStackTrace();
			}
		}
	}

	/**
	 * 设置当前场景
	 */
	public static void adapt_stb_setCurrentScene(final Context ctx, final String sceneName)
	{
		Log.i(TAG, "invoke adapt_stb_setCurrentScene ..." + sceneName);

		if (null == ctx)
		{
			Log.i(TAG, "ctx is null!");
		}
		else
		{
			try
			{
				Intent intent = new Intent(STV_ADAPTER_SERVICE);
				intent.putExtra("cmd", ADAPT_CMD_STB_SET_CURRENT_SCENE);
				intent.putExtra("param1", sceneName);
				ctx.startService(intent);
			}
			catch (Exception err)
			{
				Log.i(TAG, "adapt_stb_setCurrentScene error: " + err.getMessage());
				err.printStackTrace();
			}
		}
	}

	/**
	 * 通知TV播放状态
	 */
	public static void adapt_stb_setTVPlaying(final Context ctx,
			final boolean bPlaying) {
		Log.i(TAG, "invoke adapt_stb_setTVPlaying ..." + bPlaying);

		if (null == ctx) {
			Log.i(TAG, "ctx is null!");
		} else {
			try {
				Intent intent = new Intent(STV_ADAPTER_SERVICE);
				intent.putExtra("cmd", ADAPT_CMD_STB_TV_PLAY_STATUS);
				// The play state goes in as a boolean extra under param1.
				intent.putExtra("param1", bPlaying);
				ctx.startService(intent);
			} catch (Exception err) {
				Log.i(TAG, "adapt_stb_setTVPlaying error: " + err.getMessage());
				err.printStackTrace();
			}
		}
	}


	/**
	 * 通知TV频道切换
	 */
	public static void adapt_tlr_channelChange(final Context ctx, final String strChannel) {
		Log.i(TAG, "invoke adapt_tlr_programChange ..." + strChannel);

		if (null == ctx) {
			Log.i(TAG, "ctx is null!");
		} else {
			try {
				Intent intent = new Intent(STV_ADAPTER_SERVICE);
				intent.putExtra("cmd", ADAPT_CMD_TLR_CHANNELCHANGE);
				// The channel is sent as a string exactly as given, with no parsing or checking.
				intent.putExtra("param1", strChannel);
				ctx.startService(intent);
			} catch (Exception err) {
				Log.i(TAG, "adapt_stb_setTVPlaying error: " + err.getMessage());
				err.printStackTrace();
			}
		}
	}

}
