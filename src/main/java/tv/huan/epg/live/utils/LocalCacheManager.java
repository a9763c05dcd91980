/*
 * Lazily created singleton over a private SharedPreferences file named "cache" that stores string
 * key-value pairs. init must run before read or write, because mSharedPreferences is null until
 * then and again after destory.
 */
package tv.huan.epg.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 缓存数据处理类
 */

public class LocalCacheManager {

	private static LocalCacheManager instance;

	SharedPreferences mSharedPreferences;

	String cache = "cache";

	Context mContext;

	/**
	 * 最后播放的频道
	 */
	public static final String CHANNEL_CODE_LAST_PLAYING = "channel_code_last_playing";

    /**
     * 判断mac地址是否注册
     */
	public static final String MAC_DEVICE_REGISTER_FLG = "mac_register";
	
	private LocalCacheManager() {

	}

	/**
	 * 读取缓存数据
	 * 
	 * @param key
	 * @return
	 */
	public String read(String key) {

		// A missing key gives an empty string, not null.
		return mSharedPreferences.getString(key, "");
	}

	/**
	 * 写入缓存数据
	 * 
	 * @param key
	 * @param value
	 */
	public void write(String key, String value) {

		SharedPreferences.Editor mEditor = mSharedPreferences.edit();

		mEditor.putString(key, value);

		// commit writes synchronously, and its success flag is discarded.
		mEditor.commit();
	}

	/**
	 * 释放引用
	 */
	public void destory() {

		mContext = null;

		mSharedPreferences = null;
	}

	public void init(Context context) {

		mContext = context;

		mSharedPreferences = mContext.getSharedPreferences(cache,
				Context.MODE_PRIVATE);
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static LocalCacheManager getInstance() {

		// The instance is created on first use without a Context; init is still required.
		if (instance == null)

			instance = new LocalCacheManager();
		return instance;

	}

}
