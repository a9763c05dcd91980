/*
 * Startup screen that either forwards to the player when a registration is already stored or shows
 * a QR code for registering this device. The QR code encodes a registration URL carrying the
 * device UUID and the eth0 MAC with its colons removed. A broadcast receiver, registered only
 * while the screen is resumed, waits for a push message reporting that registration succeeded. It
 * then saves the account fields to the loadinfo preferences and opens the player.
 */
package tv.huan.epg.live.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import tv.huan.epg.live.App;
import tv.huan.epg.live.bean.LoadInfo;
import tv.huan.epg.live.utils.EncodingHandler;
import tv.huan.epg.live.utils.Log;
import tv.wan8.weisp.R;

public class LoadingActivity extends Activity {
	String tag = LoadingActivity.class.getSimpleName();
	public static String Action_Loading = "loading";
	String key_uuId = "uuId";
	String key_email = "email";
	String key_userId = "userId";
	String key_password = "password";

	SharedPreferences mSharedPreferences;
	ImageView imgQrcode;
	String userId;
	String email;
	String password;
	String uuId;
	String content = null;
	String default_url = "http://203.0.113.81/epglive/web/app.php/push/register";
	LoadingStatus mLoadingStatus;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_activity);
		imgQrcode = (ImageView) findViewById(R.id.erweima_img);
		mSharedPreferences = getSharedPreferences("loadinfo",
				Context.MODE_PRIVATE);
		// A value stored under the uuId key is what marks the device as registered; the receiver
		// below writes it on a successful registration.
		userId = mSharedPreferences.getString(key_uuId, null);
		email = mSharedPreferences.getString(key_email, null);
		password = mSharedPreferences.getString(key_password, null);
		uuId = App.getUUID();
		String macString = App.getMACAddress("eth0");
		// Colons are stripped so the MAC goes into the query string as bare hex digits.
		if (macString.indexOf(":") != -1) {
			macString = macString.replace(":", "");
		}
		if (userId == null) {
			content = new StringBuilder(default_url).append("?uuid=")
					.append(uuId).append("&mac=").append(macString).toString();
			/** 生成二维码 */
			ViewTreeObserver vto2 = imgQrcode.getViewTreeObserver();
			// The QR code is drawn after layout because the image width, which sets the bitmap
			// size, is zero before then.
			vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					try {
						Bitmap bitmap = EncodingHandler.createQRCode(content,
								imgQrcode.getWidth());
						imgQrcode
								.setBackgroundDrawable(new BitmapDrawable(bitmap));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			Log.e(tag, "===== content=" + content);
		} else {
			try {
				// Launches the player by its action string and closes this screen, so Back does
				// not return here.
				Intent intent = new Intent(
						"tv.huan.epg.live.ui.HuanPlayerActivity");
				startActivity(intent);
				this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void onResume() {
		super.onResume();
		// The null check keeps the receiver from being registered twice; onPause unregisters it
		// and clears the field, so the next resume registers a fresh one.
		if (null == mLoadingStatus) {
			mLoadingStatus = new LoadingStatus();
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction(Action_Loading);
			registerReceiver(mLoadingStatus, mIntentFilter);
		}
	}

	protected void onPause() {
		super.onPause();
		if (null != mLoadingStatus) {
			unregisterReceiver(mLoadingStatus);
			mLoadingStatus = null;
		}
	}

	class LoadingStatus extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			String extra_message = bundle
					.getString(JPushInterface.EXTRA_MESSAGE);
			String extra_extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// Any other message is ignored; for this one, the extras field is parsed as LoadInfo
			// JSON, and parse failures are only logged.
			if ("registerOK".equals(extra_message)) {
				try {
					Gson gson = new Gson();
					Type typeLoading = new TypeToken<LoadInfo>() {
					}.getType();
					LoadInfo loadInfo = gson
							.fromJson(extra_extra, typeLoading);
					Log.e(tag, "in LoadingStatus=" + loadInfo);
					// Gson returns null for null or empty input, in which case nothing is saved
					// and the screen stays open.
					if (loadInfo != null) {
						SharedPreferences.Editor edit = mSharedPreferences.edit();
						edit.putString(key_uuId, uuId);
						edit.putString(key_email, loadInfo.getEmail());
						edit.putString(key_userId, loadInfo.getUserId());
						edit.putString(key_password, loadInfo.getPassword());
						edit.commit();
						Intent intent2 = new Intent(context,
								HuanPlayerActivity.class);
						startActivity(intent2);
						LoadingActivity.this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
