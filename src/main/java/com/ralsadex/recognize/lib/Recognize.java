/*
 * Binds to a recognition service reached by the ACTION intent and relays calls to it through one
 * shared instance. prepare starts the bind and stores the app ID, secret key and auth callback;
 * when the connection arrives, onServiceConnected hands those three to the service's perpare
 * method. Queries and listener registration reach the service only while mService is set, between
 * connection and disconnect or destroy, and otherwise return silently.
 */
package com.ralsadex.recognize.lib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class Recognize{
	
	static final String ACTION = "com.ralsadex.recognize.service.RECOGNIZE";
	
	private static final String ERR_STR_1 = "connection is not made";
	private static final String ERR_STR_2 = "onServiceDisconnected";
	
	private IRecognizeService mService;
	private String mAppID;
	private String mSecretKey;
	private IAuthCallback mIAuthCallback;
    private Context mContext;
	
    private static Recognize mRecognize = null;
    
    /**
     * The first Context given is kept for the life of the process; later calls return the same
     * instance and ignore their argument.
     */
    public static Recognize getInstance(Context context) {
    	if(mRecognize == null)
    		mRecognize = new Recognize(context);
    	return mRecognize;
    }
    
    private Recognize(Context context) {
		mContext = context;
	} 
    
	public void prepare(String app_id, String secret_key, IAuthCallback callback) {
		if (app_id == null || secret_key == null || callback == null) {
			throw new IllegalArgumentException("There have at least one parameter is null!");
		}
		
		boolean bindRet = mContext.bindService(new Intent(ACTION), mConnection,
				Context.BIND_AUTO_CREATE);
		// Stored only when the bind was accepted, for onServiceConnected to forward.
		if (bindRet) {
			mAppID = app_id;
			mSecretKey = secret_key;
			mIAuthCallback = callback;
		} else {
			try {
				callback.onFailed(ERR_STR_1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void getCurrentChannel(IChannelQueryCallback callback) {
		if (mService == null) {
			return;
		}
		try {
			mService.getCurrentChannel(callback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}

	public void registerChannelSwitchListener(IChannelSwitchListener listener) {
		if (mService == null) {
			return;
		}
		try {
			mService.registerChannelSwitchListener(listener);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}

	public void destroy() {
		if (mService != null) {
			mContext.unbindService(mConnection);
			mService = null;
		}
	}

	
	private ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Clearing mService makes the query methods no-ops until the service connects again.
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IRecognizeService.Stub.asInterface(service);
			try {
				mService.perpare(mAppID, mSecretKey, mIAuthCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
				try {
					mIAuthCallback.onFailed(ERR_STR_1);
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
			}
		}
	};
}
