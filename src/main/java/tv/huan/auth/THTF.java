/*
 * Keeps device and license values in a Properties set loaded from a system file once, when the
 * class is first used. Getters read from that in-memory set and cache the result in a matching
 * static field; setters go through writeProp, which re-reads the file, updates one key, writes the
 * whole file back and swaps in the new set, so later getters see the change. A load failure at
 * startup is logged and leaves the set empty.
 */
package tv.huan.auth;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class THTF {

	private static final String TAG = "HuanClientAuth";
	/**
	 * Holds the last value computed by isActive or passed to setActive; starts false.
	 */
	static boolean active;// 用户授权状态
	static Properties pro;
	static String dnum;
	static String devicemodel;
	static String activekey;
	static String didtoken;
	static String token;
	static String huanid;
	static String licensetype;
	static String licensedata;

	/**
	 * Only used during static initialization and set to null once the stream is closed.
	 */
	static InputStream in;

	static {
		try {
			pro = new Properties();
			in = new FileInputStream("/system/huan.properties");
			pro.load(in);
		} catch (Exception e) {
			Log.e(TAG, "36  e:" + e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			in = null;
		}

		active = false;

	}

	/**
	 * Reloading before setProperty keeps any changes made to the file since the last load; store
	 * then rewrites every key, not only the changed one.
	 */
	public static void writeProp(String key, String value) {
		Lock lock = new ReentrantLock();
		try {
			lock.lock();
			pro = new Properties();
			FileInputStream fis = new FileInputStream(
					"/system/huan.properties");
			pro.load(fis);
			fis.close();
			pro.setProperty(key, value);

			FileOutputStream fos = new FileOutputStream(
					"/system/huan.properties");
			pro.store(fos, "Copyright (c) Example Studio");
			fos.close();
		} catch (Exception e) {
			Log.e(TAG, "85 e:" + e);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 获取授权状态
	 */
	public static boolean isActive() {
		// Any value other than the exact string true, including a missing key, reads as inactive.
		if (pro.getProperty("active") == null
				|| !pro.getProperty("active").toString().equals("true")) {
			active = false;
		} else {
			active = true;
		}
		return active;
	}

	/**
	 * 设置授权状态
	 */
	public static void setActive(boolean active) {
		// The file is written first; the static flag is updated even if that write failed, since
		// writeProp only logs errors.
		writeProp("active", String.valueOf(active));
		THTF.active = active;
	}

	/**
	 * 获取设备Id
	 */
	public static String getDeviceid() {
		String deviceid = pro.getProperty("deviceid").toString();
		Log.d(TAG, "109 deviceid:" + deviceid);

		return deviceid;
	}

	/**
	 * 设置设备Id
	 */
	public static void setDeviceid(String deviceid) {
		// String.valueOf turns a null argument into the text null, which is what gets stored.
		writeProp("deviceid", String.valueOf(deviceid));
		Log.d(TAG, "144 deviceid:" + deviceid);
	}

	/**
	 *获取授权码产品编号
	 */
	public static String getDnum() {
		dnum = pro.getProperty("dnum").toString();
		return dnum;
	}

	public static void setDnum(String dnum) {
		// The static dnum mirrors the argument as passed, so it stays null for a null argument
		// while the file holds the text null.
		writeProp("dnum", String.valueOf(dnum));
		THTF.dnum = dnum;
	}

	public static String getDevicemodel() {
		devicemodel = pro.getProperty("devicemodel").toString();
		return devicemodel;
	}

	public static void setDevicemodel(String devicemodel) {
		writeProp("devicemodel", String.valueOf(devicemodel));
		THTF.devicemodel = devicemodel;
	}

	/**
	 * 获取授权码校验码
	 */
	public static String getActivekey() {
		activekey = pro.getProperty("activekey").toString();
		return activekey;
	}

	public static void setActivekey(String activekey) {
		writeProp("activekey", String.valueOf(activekey));
		THTF.activekey = activekey;
	}

	/**
	 * 获取授权码证书号
	 */
	public static String getDidtoken() {
		didtoken = pro.getProperty("didtoken").toString();
		return didtoken;
	}

	public static void setDidtoken(String didtoken) {
		writeProp("didtoken", String.valueOf(didtoken));
		THTF.didtoken = didtoken;
	}

	/**
	 * 获取用户令牌
	 */
	public static String getToken() {
		token = pro.getProperty("token").toString();
		return token;
	}

	public static void setToken(String token) {
		writeProp("token", String.valueOf(token));
		THTF.token = token;
	}

	/**
	 * 获取用户id
	 */
	public static String getHuanid() {
		huanid = pro.getProperty("huanid").toString();
		return huanid;
	}

	public static void setHuanid(String huanid) {
		writeProp("huanid", String.valueOf(huanid));
		THTF.huanid = huanid;
	}

	/**
	 * 获取授权类型
	 */
	public static String getLicensetype() {
		licensetype = pro.getProperty("licensetype").toString();
		return licensetype;
	}

	public static void setLicensetype(String licensetype) {
		writeProp("licensetype", String.valueOf(licensetype));
		THTF.licensetype = licensetype;
	}

	public static String getLicensedata() {
		licensedata = pro.getProperty("licensedata").toString();
		return licensedata;
	}

	public static void setLicensedata(String licensedata) {
		writeProp("licensedata", String.valueOf(licensedata));
		THTF.licensedata = licensedata;
	}
}
