/*
 * Splash screen that chooses a logo from the channel meta-data value in the manifest, then opens
 * MainActivity after one second and closes itself. onCreate reads the application meta-data and,
 * for three known channel values, shows one of the two logo views and hides the other; any other
 * value leaves the layout as it was inflated. A Handler posts a delayed message, and handling that
 * message launches the main screen. onDestroy clears any pending messages, so leaving early does
 * not open MainActivity later.
 */
package tv.wan8.weisp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

/**
 * 启动页面
 */
public class StartPageActivity extends Activity {

	public static final String TAG = StartPageActivity.class.getSimpleName();
	ImageView startLogo, startLogo_znds;
	Context mContext;
	private String user_id = null;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_page);
		mContext = StartPageActivity.this;
		startLogo = (ImageView) findViewById(R.id.start_logo);
		startLogo_znds = (ImageView) findViewById(R.id.start_logo_znds);

		// 获取渠道号
		ApplicationInfo ai = null;
		try {
			ai = mContext.getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		// get returns Object, and equals against each string literal matches only a String with
		// the same text.
		Object value = ai.metaData.get("UMENG_CHANNEL");
		if (value.equals("7po")) {
			// 7po渠道显示对应的图标
			startLogo.setBackgroundResource(R.drawable.help_7pologo);
			startLogo.setVisibility(View.VISIBLE);
			startLogo_znds.setVisibility(View.INVISIBLE);
		} else if (value.equals("znds")) {
			// 显示znds的图标
			startLogo_znds.setBackgroundResource(R.drawable.help_znds_logo);
			startLogo_znds.setVisibility(View.VISIBLE);
			startLogo.setVisibility(View.INVISIBLE);
		} else if (value.equals("huan")) {
			// 显示huan的图标
			startLogo_znds.setBackgroundResource(R.drawable.huan_logo);
			startLogo_znds.setVisibility(View.VISIBLE);
			startLogo.setVisibility(View.INVISIBLE);
		}

		// Created on the main thread in onCreate, so startMainActivity runs on the UI thread.
		mHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {

				startMainActivity();
			};

		};
		// The handler ignores msg.what, so only the 1000 ms delay matters.
		mHandler.sendEmptyMessageDelayed(0xFFff, 1000);
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * 启动主页面
	 */
	public void startMainActivity() {
		Intent mIntent = new Intent(this, MainActivity.class);
		startActivity(mIntent);
		// finish() removes the splash from the back stack, so pressing Back in MainActivity does
		// not return to it.
		finish();
	}
}
