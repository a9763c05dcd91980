/*
 * Reads device identity values (client type, device number, device ID and HuanID) from a class
 * looked up by name at run time, calling its ContentResolver-taking methods through reflection.
 * Each getter caches its result in a static field. A non-null value is returned directly on every
 * later call without using the resolver again, while a failed lookup leaves the field null so the
 * next call retries. When the class or a method cannot be found, the getters return null and
 * callers must handle that.
 */
package tv.huan.epg.tools;

import android.content.ContentResolver;
import android.util.Log;

import java.lang.reflect.Method;

public class TCLDeviceUserUtils {

	private static final String TAG = "TCLUtils";
    /**
     * LOGI gates every diagnostic log in this class; values are logged at error level when it is
     * true.
     */
    private static final boolean LOGI = true;
    private static String mDevModel;
    private static String mHuanToken;
    private static String mLanguageType = "zh_CN";
    private static String mApiVersion = "3.0.1";
	private static String mDidToken;
	/**
	 * null means not loaded yet, and the same rule holds for mHuanId, mDeviceId and mDeviceNumber.
	 */
	private static String clientType = null;
	private static String mHuanId;
	private static String mDeviceId;
	private static String mDeviceNumber;
	private static String BRAND_DEF = "HUAN";
    /**
     * TCL 获取clientType方法
     * @param paramContentResolver 安卓组建
     * @return ClientType,为正常非空/""
     */
	public static String getClientType(ContentResolver paramContentResolver) {
		// Once a value is stored, the resolver passed on later calls is ignored.
		if (clientType != null)
			return clientType;
		try {
			Class localClass = Class
					.forName("com.ralsadex.device.authentication.SqlCommon");
			if (LOGI)
				Log.e(TAG, "Class SqlCommon:" + localClass);

			Method localMethod = localClass.getDeclaredMethod("getDeviceModel", ContentResolver.class);
			if (LOGI)
				Log.e(TAG, "Method getClientType:" + localMethod);

			// The Class object is passed as the receiver, which Method.invoke ignores when the
			// target is static. Any reflection failure is caught, leaving clientType unchanged. A
			// returned empty string is cached as well, and GetDeviceUserInfoUtil treats it the
			// same as null.
			String mRet = (String) localMethod.invoke(localClass, paramContentResolver);
			if (LOGI)
				Log.e(TAG, "ClientType:" + mRet);
			clientType = mRet;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clientType;
	}
    /**
     * 获取D码的方法
     * @param paramContentResolver 安卓组建
     * @return 为正常非空/"",000 is fail
     */
	public static String getDNumber(ContentResolver paramContentResolver) {
		if (mDeviceNumber != null) {
			return mDeviceNumber;
		}
		try {
			Class localClass = Class
					.forName("com.ralsadex.device.authentication.SqlCommon");
			if (LOGI)
				Log.e(TAG, "Class SqlCommon:" + localClass);

			Method localMethod = localClass
					.getDeclaredMethod("getDum", ContentResolver.class);
			if (LOGI)
				Log.e(TAG, "Method getDNumber:" + localMethod);

			// The result is stored as returned, including "000"; this method does not reject it,
			// and GetDeviceUserInfoUtil checks for that value.
			mDeviceNumber = (String) localMethod.invoke(localClass,
					paramContentResolver);
			if (LOGI)
				Log.e(TAG, "DNumber:" + mDeviceNumber);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDeviceNumber;
	}
    /**
     * 获取HuanID的方法，通过com.tcl.device.authentication.SqlCommon类
     * 的getHuanid(ContentResolver)获取，Method.invoke的参数为Class实例，ContentResolver
     * @param paramContentResolver 安卓组建
     * @return 为正常非空/""
     */
	public static String getHuanID(ContentResolver paramContentResolver) {
		if (mHuanId != null)
			return mHuanId;
		try {
			Class localClass = Class
					.forName("com.ralsadex.device.authentication.SqlCommon");
			if (LOGI)
				Log.e(TAG, "Class SqlCommon:" + localClass);

			Method localMethod = localClass
					.getDeclaredMethod("getHuanid", ContentResolver.class);
			if (LOGI)
				Log.e(TAG, "Method getHuanID:" + localMethod);

			// Cached like the device number: a null result keeps the field null, so the next call
			// looks it up again.
			mHuanId = (String) localMethod.invoke(localClass, paramContentResolver);
			if (LOGI)
				Log.e(TAG, "HuanID:" + mHuanId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mHuanId;
	}
    /**
     * 获取DeviceID的方法,通过com.tcl.device.authentication.SqlCommon类 
     * getDeviceid(ContentResolver)获取，Method.invoke的参数为Class实例，ContentResolver
     * @param paramContentResolver 安卓组建
     * @return 为正常非空/""
     */
	public static String getDeviceID(ContentResolver paramContentResolver) {
		if (mDeviceId != null)
			return mDeviceId;
		try {
			Class localClass = Class
					.forName("com.ralsadex.device.authentication.SqlCommon");
			if (LOGI)
				Log.e(TAG, "Class SqlCommon:" + localClass);

			Method localMethod = localClass.getDeclaredMethod("getDeviceid",
					ContentResolver.class);
			if (LOGI)
				Log.e(TAG, "Method getDeviceID:" + localMethod);

			// Same caching as getHuanID; the value is read once per process unless the lookup
			// returns null.
			mDeviceId = (String) localMethod.invoke(localClass, paramContentResolver);
			if (LOGI)
				Log.e(TAG, "DeviceID:" + mDeviceId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mDeviceId;
	}
}
