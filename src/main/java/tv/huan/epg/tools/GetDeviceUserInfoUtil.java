/*
 * Builds the map of device and account fields used for authentication, choosing the device source
 * by whether TCLDeviceUserUtils.getClientType returns a non-empty value. With no client type,
 * CHDeviceUserUtils must init successfully before its getters fill the map; otherwise the values
 * come from the cached TCLDeviceUserUtils lookups. Both paths then add the language, system
 * version and API version entries. A failure on either path makes the whole result null rather
 * than a partial map.
 */
package tv.huan.epg.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

public class GetDeviceUserInfoUtil {
	static String tag = "GetDeviceUserInfoUtil";

	private static String mHuanToken = "HUAN_TOKEN_PLACEHOLDER";
	/**
	 * Fallback used by getAndroidOSVersion only when Build.VERSION.RELEASE is null or empty.
	 */
	private static String mSysVersion = "2.2.1";
	private static String mLanguageType = "zh_CN";
	private static String mApiVersion = "3.0.1";
	private static String BRAND_TCL = "TCL";
	private static String BRAND_SYVOVIO = "syvovio";

	public static HashMap<String, String> GetAuthInfoMap(Context context){
		HashMap<String, String> mAuthInfoMap = new HashMap<String, String>();
		// bret records whether the chosen branch produced the device fields, and it decides at the
		// end whether the map is returned at all.
		boolean bret = false;
		ContentResolver localContentResolver = context.getContentResolver();
		String clientType = TCLDeviceUserUtils.getClientType(localContentResolver);
		Log.e(tag, "=== clientType = " + clientType);
		
		// 非TCL设备时按长虹设备获取
		if (clientType == null || "".equals(clientType)){	
			CHDeviceUserUtils mChUtil = new CHDeviceUserUtils();
			// If init fails, no device fields are added and bret stays false, so null is returned.
			bret = mChUtil.init(context);
			if (bret) {
				try {
					mAuthInfoMap.put("dnum", mChUtil.getDevNum());
					mAuthInfoMap.put("deviceId", mChUtil.getDevId());
					mAuthInfoMap.put("didToken", mChUtil.getDevToken());
					mAuthInfoMap.put("devModel", mChUtil.getDevModel());
					mAuthInfoMap.put("huanId", mChUtil.getHuanid());
					mAuthInfoMap.put("token", mChUtil.getDevToken());
					mAuthInfoMap.put("brand", BRAND_SYVOVIO);
				} catch (Exception e) {
					bret = false;
					Log.e("syvovio_info", e.toString());
				}
			}
		} else {
			try {
				String dn = TCLDeviceUserUtils.getDNumber(localContentResolver);		
				// A device number of "000" marks a failed lookup and the map is discarded. The
				// second getDNumber call below returns the value cached by this one.
				if ("000".equals(dn))
					bret = false;
				else {
					mAuthInfoMap.put("dnum",
							TCLDeviceUserUtils.getDNumber(localContentResolver));
					mAuthInfoMap.put("deviceId",
							TCLDeviceUserUtils.getDeviceID(localContentResolver));
					// On this branch didToken is empty and token is the fixed class constant,
					// whereas the other branch uses the device token for both.
					mAuthInfoMap.put("didToken", "");
					mAuthInfoMap
							.put("devModel",
									clientType);
					mAuthInfoMap.put("huanId",
							TCLDeviceUserUtils.getHuanID(localContentResolver));
					mAuthInfoMap.put("token", mHuanToken);
					mAuthInfoMap.put("brand", BRAND_TCL);
					bret = true;
				}

			} catch (Exception e) {
				bret = false;
				Log.e("TCL_info", e.toString());
			}
		}
		
		mAuthInfoMap
		.put("language", mLanguageType);
		mAuthInfoMap.put("systemVer", getAndroidOSVersion());
		mAuthInfoMap.put("apiVersion", mApiVersion); 
		
		// The common keys above are added even on failure but are dropped here with the rest, so
		// callers need only a null check.
		if(!bret)
			mAuthInfoMap = null;
		return mAuthInfoMap;
	}

	public static String getAndroidOSVersion() {
		String str = Build.VERSION.RELEASE;
		if (str == null || "".equalsIgnoreCase(str)) {
			str = mSysVersion;
		}
		return str;
	}
}
