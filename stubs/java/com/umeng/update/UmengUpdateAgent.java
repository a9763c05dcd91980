/*
 * Stand-in for the Umeng update SDK (an update service; not rebuilt). update() asks the local
 * server (http://update.example/update?package=...) for the newest version of this package and,
 * on the main thread, calls the listener with 0 and that version when it is newer than the app's
 * versionCode, else with 1 and null. startDownload() fetches the APK the answer names and asks
 * the system to install it.
 */
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
	static final String SERVER = "http://update.example";
	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void update(final Context context) {
		final String pkg = context.getPackageName();
		int code = -1;
		try {
			code = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		final int current = code;
		new Thread(new Runnable() {
			public void run() {
				UpdateResponse newest = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/update?package=" + pkg).openConnection();
					Reader in = new InputStreamReader(c.getInputStream(), "UTF-8");
					newest = new Gson().fromJson(in, UpdateResponse.class);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final UpdateResponse found = newest != null && newest.versionCode > current ? newest : null;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.onUpdateReturned(found != null ? 0 : 1, found);
						}
					}
				});
			}
		}, "update-check").start();
	}

	public static void startDownload(final Context context, final UpdateResponse info) {
		new Thread(new Runnable() {
			public void run() {
				try {
					URL url = new URL(new URL(SERVER), info.path);
					File apk = new File(context.getCacheDir(), new File(url.getPath()).getName());
					InputStream in = url.openStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0; ) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					final Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							context.startActivity(install);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, "update-download").start();
	}
}
