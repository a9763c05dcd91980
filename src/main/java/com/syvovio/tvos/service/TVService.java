package com.syvovio.tvos.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * 広台TV服务
 */
public class TVService extends Service {

	/**
	 * Also forms the suffix of TAG, so renaming it changes every log line from this service.
	 */
	public static final String SERVICE_NAME = "TVService";
	private static final String TAG = "[TVOS]" + SERVICE_NAME;
	/**
	 * 服务上下文
	 */
	private Context mContext;
	/**
	 * Binder句柄
	 */
	private ITVService.Stub mBinder;

    /**
     * Field initializers run before the constructor body, so this handler already exists when the
     * Context constructor passes it to TVServiceHandler.
     */
    protected TVEventHandler tvEventHandler = new TVEventHandler(TVCallBack.getInstance());

	public TVService() {
	}

	public TVService(Context context) {
		mContext = context;
		mBinder = new TVServiceHandler(mContext, tvEventHandler, TVCallBack.getInstance());
	}


	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");

        super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "onStart service start id=" + startId);
	}

	@Override
	public IBinder onBind(Intent intent) {

		Log.i(TAG, "onbind " + intent);

		return mBinder;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		try {
			// Runs before super.onDestroy() so the binder is cleared while the service is still
			// alive. A RemoteException is only printed, so destruction always continues. An
			// instance made by the no-argument constructor has no binder.
			if (mBinder != null) {
				mBinder.unregisterAll();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		Log.i(TAG, "onRebind");
		super.onRebind(intent);
	}

	public Context getContext() {
		return mContext;
	}

	public ITVService.Stub getBinder() {
		return mBinder;
	}
}
