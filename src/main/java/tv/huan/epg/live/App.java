/*
 * Sets up process-wide state when the application starts and offers static device and app helpers.
 * onCreate stores the context, inflater and screen rectangle, configures the image loader and push
 * service, initialises the cache and EPG API, and reads the ACR_KEY manifest flag. The helpers
 * derive device identifiers, average per-channel play durations for an analytics event, and report
 * version info. Most of them read the static context, so they work only after onCreate.
 */
package tv.huan.epg.live;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.analytics.MobclickAgent;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.huan.app.Visions;
import tv.huan.epg.EPGAPI;
import tv.huan.epg.live.utils.DateUtils;
import tv.huan.epg.live.utils.LocalCacheManager;
import tv.huan.epg.live.utils.Log;

public class App extends Application {
	
	public static final boolean TEST = false;
	private static Rect screenRect;
	private static final int RADIX = 36;// 字符集合
	private static final String HASH_ALGORITHM = "MD5";

	private static Context ctx;
	private static LayoutInflater mInflater;// 布局管理器

	private static final String tag = "App";
	
	public static boolean ACR_KEY_FLG = false;
	
	public static Typeface tf; // 字体
    public static boolean isBackSee = false;


	/**
	 * Every duration passed to getaveragedDuration, keyed by channel code, kept for the life of
	 * the process.
	 */
	public static Map<String, List<Long>> map = new HashMap<String, List<Long>>();
    public static long starttime = 0;// 播放时间

	@Override
	public void onCreate() {
		super.onCreate();
		Visions.setVision(5);

		// Must come first: getUUID, called for the push alias below, and the static helpers read
		// this context.
		ctx = this;

		// 布局管理器
		mInflater = (LayoutInflater) ctx.getSystemService("layout_inflater");

		screenRect = new Rect(); // 屏幕区域

		WindowManager mWindowManager = ((WindowManager) getSystemService("window"));
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		screenRect.left = 0;
		screenRect.top = 0;
		screenRect.right = screenWidth;
		screenRect.bottom = screenHeight;
		// ImageLoader在使用之前必须进行初始化。ImageLoaderConfiguration收集了设置选项
		initImageLoader(getApplicationContext());
		// 极光推送
		JPushInterface.init(getApplicationContext());
	     JPushInterface.setDebugMode(true);
		
		JPushInterface.setAliasAndTags(this, getUUID(), null);
		
		LocalCacheManager.getInstance().init(this);
		EPGAPI.getInstance().init(this);

		// 读取 ACR_KEY 配置
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getBoolean returns false when the ACR_KEY meta-data entry is absent, so isAcr
			// stays false by default.
			ACR_KEY_FLG = appInfo.metaData.getBoolean("ACR_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.e("===5555= ACR_KEY_FLG="+ ACR_KEY_FLG);

	}
	
	public static boolean isAcr(){
		return ACR_KEY_FLG;
	}

	/**
	 * use universal ImageLoader
	 * 
	 * @param mcontext
	 */
	public static void initImageLoader(Context mcontext) {
		// Lower-priority loader threads, one cached size per image in memory, MD5-named disk
		// files, and LIFO order so the most recently requested images load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mcontext)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				// 以MD5编码
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		// 初始化到ImageLoader
		ImageLoader.getInstance().init(config);
	}

	public static Context getContext() {
		return ctx;
	}

	public static Rect getScreenRect() {
		return screenRect;
	}

	public static LayoutInflater getLayoutInflater() {
		return mInflater;
	}
	

    public static String getMac(){
        
        // Tries the wired eth0 interface first, falls back to the Wi-Fi connection info when that
        // gives null or empty, and uses the fixed value only when Wi-Fi also gives null.
        String macAddr =  getMACAddress("eth0");
        if(macAddr == null || "".equals(macAddr)){
        	macAddr =getLocalMacAddressFromWifiInfo(ctx);
        }
        if(macAddr == null){
        	macAddr = "fffffffffff0";
        }
       
        // Normalises to bare lowercase hex, e.g. "00:1A:2B:3C:4D:5E" becomes "001a2b3c4d5e", the
        // form getMacCode hashes.
        return macAddr.replace(":", "").toLowerCase();

    }
    public static  String getLocalMacAddressFromWifiInfo(Context context){  
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String macAdress = info.getMacAddress();
        return macAdress;  
    }  
    /**
     * 计算平均时间上传
     * @param channelname
     * @param channelcode
     * @param duration
     */
    public static void getaveragedDuration(String channelname,String channelcode,long duration){
        // Appends this duration to the channel's history, averages all recorded durations for that
        // channel, and sends the formatted average with the channel name as a
        // "channel_playduration" event.
        List<Long> temp = null ;
        if(map!=null&&map.containsKey(channelcode)){
        	temp=map.get(channelcode);
        }
        if(temp==null) {
        	temp=new ArrayList<Long>();
        }
        temp.add(duration);
        map.put(channelcode, temp);
        long sum = 0;
        List<Long> valuelist= map.get(channelcode);
        Log.v("=======size====value=========", valuelist+"");
        for (int j=0;j<valuelist.size();j++){
            sum+=valuelist.get(j);
        }
        Log.v(tag,"****************累加时长"+sum);
        // Integer division truncates: durations 30 and 45 sum to 75 and average to 37; the list is
        // never empty here because a value was just added.
        int averageduration = (int)(sum/valuelist.size());
        Log.v(tag,"****************累加平均时长"+averageduration);
        String time= DateUtils.ShowTime(averageduration);
        Log.v("App****************累加时间"+time);
        // This local map shadows the static history map and carries only the event parameters.
        Map<String,String> map=new HashMap<String,String>();
        map.put("channelname", channelname);
        map.put("time", time);
        MobclickAgent.onEvent(ctx, "channel_playduration", map);
    }
	/**
	 * 请求用的设备校验参数
	 * 
	 * @return
	 */
	public static String getMacCode() {
		// Hashes the normalised MAC plus a fixed suffix, then appends an "&sp=" parameter, so
		// callers get the hash followed by an extra query parameter.
		String macCode = getMac() + "acmeepglive";
		macCode = getMD5(macCode);
		return macCode + "&sp=acmeepg2014";
	}
    /**
     * Each digest byte becomes two lowercase hex digits, with a leading zero when the value is at
     * most 0xF (0x0a gives "0a"), so the result has 32 characters; if MD5 is unavailable, an empty
     * string is returned.
     */
    private static  String getMD5(String data) {
        String md5Str = new String();
        try {
            MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
            digest.update(data.getBytes(), 0, data.length());
            byte[] md5Data = digest.digest();
            for (int i = 0; i < md5Data.length; i++) {
                int b = md5Data[i] & 0xFF;
                if (b <= 0xF) {
                    md5Str += "0";
                }
                md5Str = md5Str + Integer.toHexString(b);
            }
            return md5Str;
        } catch (NoSuchAlgorithmException e) {
        	L.e(e);
        }
        return md5Str;
    }
    
    
    /**
     * 获取Typeface
     * @return
     */
    public static Typeface getAppTypeface(){
    		Context mcontext=App.getContext();
    		mcontext.getAssets();
    		
    		// Falls back to the platform default typeface unless tf was assigned first; the result
    		// is cached in tf.
    		if(tf == null) {
    			tf = Typeface.DEFAULT;
    		}
    		
    		return tf;
    }
    
    
	
	/**
	 * 获取UUID
	 * 
	 * @return
	 */
	public static String getUUID() {
		// Concatenates the IMEI, a pseudo id, the Android ID and the Wi-Fi and Bluetooth MACs,
		// then returns the uppercase MD5 hex of that string, 32 characters.
		TelephonyManager TelephonyMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String m_szImei = TelephonyMgr.getDeviceId();
		// "35" followed by one digit per Build field, each its length mod 10; a 7-character board
		// name gives 7, a 12-character one gives 2.
		final String m_szDevIDShort = "35" + (Build.BOARD.length() % 10)
				+ (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
				+ (Build.HOST.length() % 10) + (Build.ID.length() % 10)
				+ (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10)
				+ (Build.TAGS.length() % 10)
				+ (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13
																			// digits
		final String m_szAndroidID = Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String m_szWLANMAC = "";
		// Failures reading the Wi-Fi or Bluetooth address are swallowed and leave an empty part,
		// so the id still builds on devices without those adapters.
		try {
			final WifiManager wm = (WifiManager) ctx
					.getSystemService(Context.WIFI_SERVICE);
			m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		} catch (final Exception e) {
		}
		String m_szBTMAC = "";
		try {
			final BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			m_szBTMAC = m_BluetoothAdapter.getAddress();
		} catch (final Exception e) {
		}

		final String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID
				+ m_szWLANMAC + m_szBTMAC;
		String uniqueId = getMD5(m_szLongID);
		return uniqueId.toUpperCase();
	}
	
	/**
	 * 获取 MAC 地址
	 * 
	 * @param interfaceName
	 *            ：PPP 拨号上网接口
	 *            ：eth0 以太网接口
	 *            ：wlan0 无线局域网接口（Wifi）
	 * @return
	 */
	public static String getMACAddress(String interfaceName) {
		// Walks every network interface, skipping those whose name differs (ignoring case) when a
		// name is given; with no name, the last interface processed wins.
		String macaddress = "";
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName))
						continue;
				}

				byte[] mac = intf.getHardwareAddress();
				// A matching interface without a hardware address ends the search at once with an
				// empty string.
				if (mac == null)
					return "";
				StringBuilder buf = new StringBuilder();
				for (int idx = 0; idx < mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				if (buf.length() > 0)
					buf.deleteCharAt(buf.length() - 1);
				macaddress = buf.toString();
			}
			return macaddress;
		} catch (Exception e) {
		}
		return macaddress;
	}
	
	public static String getVersionName(){
		 String versionName = null;
		 try {
	            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	            versionName = pi.versionName;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        	// Falls back to a test label if the package lookup fails; getVersionCode uses -1
	        	// for the same case.
	        	versionName = "1.0_test";
	        }
		 
		 return versionName;
	 }
	
	public static int getVersionCode(){
		 int versionCode = -1;
		 try {
	            PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
	            versionCode = pi.versionCode;
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	            versionCode = -1;
	        }
		 
		 return versionCode;
	 }
}
