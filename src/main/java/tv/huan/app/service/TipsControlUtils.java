/*
 * Links an AcrTips floating window with other apps: a receiver passes control flags 0 and 1 to
 * AcrTips.controlTips, and state codes posted through a handler go out as broadcasts. Register
 * while the window shows and unregister when it goes; both calls do nothing when repeated.
 */
package tv.huan.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import tv.huan.epg.live.utils.Log;

/**
 * 浮窗事件：浮窗显示时，广播 tv.huan.app.ACR_TIPS_CONTROL（int 额外 "flag"：0 启动当前频道应用，
 * 1 消失动画后关闭）控制浮窗；sendMessage(1) 提示语显示后回报 state 1，sendMessage(0) 浮窗自行关闭后
 * 回报 state 0（广播 tv.huan.app.ACR_TIPS_STATE，额外 "state"、"channelCode"）
 */
public class TipsControlUtils {

	public static final String ACTION_CONTROL = "tv.huan.app.ACR_TIPS_CONTROL";
	public static final String ACTION_STATE = "tv.huan.app.ACR_TIPS_STATE";

	private final AcrTips mAcrTips;
	private BroadcastReceiver mReceiver = null;

	/**
	 * Bound to the looper of the creating thread; msg.what becomes the state extra, and
	 * channelCode is read when the message runs, not when it is posted.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(ACTION_STATE);
			intent.putExtra("state", msg.what);
			intent.putExtra("channelCode", mAcrTips.channelCode);
			mAcrTips.getContext().sendBroadcast(intent);
		}
	};

	public TipsControlUtils(AcrTips tips) {
		mAcrTips = tips;
	}

	public void sendMessage(int what) {
		mHandler.sendEmptyMessage(what);
	}

	public void tipsRegisterReceiver() {
		if (mReceiver != null) {
			return;
		}
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int flag = intent.getIntExtra("flag", -1);
				Log.e("tips control flag=" + flag);
				// Any other flag, including the -1 default for a missing extra, is logged and
				// ignored.
				if (flag == 0 || flag == 1) {
					mAcrTips.controlTips(flag);
				}
			}
		};
		mAcrTips.getContext().registerReceiver(mReceiver, new IntentFilter(ACTION_CONTROL));
	}

	public void tipUnRregisterReceiver() {
		if (mReceiver != null) {
			mAcrTips.getContext().unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
