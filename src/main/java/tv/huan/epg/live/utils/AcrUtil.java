/*
 * Sends ACR control commands to other components as system-wide broadcasts, one method per
 * command. Each call builds a fresh Intent with a fixed action string and at most one string
 * extra, and no state is kept between calls. Three methods share the CURRENT_CODE_CHANNEL action
 * and differ only in which extra they carry, so receivers tell them apart by checking for
 * errorinfo or channelCode.
 */
package tv.huan.epg.live.utils;

import android.content.Context;
import android.content.Intent;

public class AcrUtil {

	/**
     * 开启ACR
     * 
     * @param mContext
     */
	public static void startAcr(Context mContext) {
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.STARTACR");
		// Only startAcr sets a flag; every other broadcast here goes out with no flags.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.sendBroadcast(intent);
	}
	
	/**
     * 关闭ACR
     * 
     * @param mContext
     */
	public static void stopAcr(Context mContext) {
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.STOPACR");
		mContext.sendBroadcast(intent);
	}
	
	/**
     * 暂停ACR
     * 
     * @param mContext
     */
	public static void pauseAcr(Context mContext) {
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.CURRENT_EXIT_ACTION");
		// Pausing always carries this fixed errorinfo text, which callers cannot change.
		intent.putExtra("errorinfo", "exit live app");
		mContext.sendBroadcast(intent);
	}

	/**
     * 恢复ACR
     * 
     * @param mContext
     */
	public static void resumeAcr(Context mContext) {
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.CURRENT_RESUME_ACTION");
		mContext.sendBroadcast(intent);
	}
	
	/**
     * 修改ACR当前指向频道
     * 
     * @param mContext
     * @param channelCode
     */
	public static void changeChannel(Context mContext, String channelCode) {
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.CHANGE_CHANNEL_CODE");
		// The code is put as given, so a null channelCode is sent as a null extra.
		intent.putExtra("channelCode", channelCode);
		mContext.sendBroadcast(intent);
	}

	/**
	 * ACR指令不支持
	 * 
	 * @param mContext
	 * @param errorinfo
	 */
	public static void answerFailChannelInfo(Context mContext, String errorinfo) {
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.CURRENT_CODE_CHANNEL");
		// Failure replies carry only errorinfo and no channelCode, which is how they differ from
		// the success reply on the same action.
		intent.putExtra("errorinfo", errorinfo);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * ACR指令回复
	 * 
	 * @param mContext
	 * @param channelCode
	 */
	public static void answerSuccessChannelInfo(Context mContext, String channelCode) {
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.CURRENT_CODE_CHANNEL");
		// This intent matches the one built by requestAcrAtChannel, so a receiver cannot tell a
		// reply from a request.
		intent.putExtra("channelCode", channelCode);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * ACR指令请求ACR
	 * @param mContext
	 * @param channelCode
	 */
	public static void requestAcrAtChannel(Context mContext, String channelCode) {
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.CURRENT_CODE_CHANNEL");
		intent.putExtra("channelCode", channelCode);
		mContext.sendBroadcast(intent);
	}

	/**
	 * 查询是否有此频道的ACR
	 * 
	 * @param mContext
	 * @param channelCode
	 */
	public static void queryHaveAcr(Context mContext, String channelCode) {
		Intent intent = new Intent();
		intent.setAction("tv.huan.app.QUERY_ACR_BY_CHANNEL");
		intent.putExtra("channelCode", channelCode);
		mContext.sendBroadcast(intent);
	}

}
