package com.dradavik.dtv;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

public class DtvManager {
	private final static String DESCRIPTOR = "dtv.manager.service";
	private final static String CHANGECHANNELACTION = "gaia.epg.action.CHANNEL_UPDATE";
	/**
	 * The zero-length array serves only as the monitor that guards mObservers and mBinding.
	 */
	private byte[] mLock = new byte[0];
	private volatile IDtvService mIDtvService = null;
	private boolean mBinding = false;
	private Vector<DtvObserver> mObservers = new Vector();

	public void unregisterObserver(DtvObserver observer) {
		synchronized (mLock) {
			if (mObservers.contains(observer))
				mObservers.remove(observer);
		}
	}

	public void registerObserver(DtvObserver observer) {
		synchronized (mLock) {
			if (!mObservers.contains(observer)) {
				mObservers.add(observer);
				// A bind starts only while no service is held and no bind is in progress.
				// Observers added while a bind is running are notified when it finishes.
				bindToDtvService();
			}
		}
	}

	private void bindToDtvService() {
		if (mIDtvService == null && !mBinding) {
			mBinding = true;
			new Thread(BindRun).start();
		}
	}

	Runnable BindRun = new Runnable() {
		@Override
		public void run() {

			try {

				Object object = new Object();
				Class clazz = Class.forName("android.os.ServiceManager");
				Method method;
				method = clazz.getMethod("getService", String.class);
				// getService is static, so Method.invoke ignores the receiver object passed here.
				Object obj = method.invoke(object, DESCRIPTOR);
				mIDtvService = IDtvService.Stub
						.asInterface((android.os.IBinder) obj);

			} catch (ClassNotFoundException e) {
				// observers are told of the failure below
			} catch (NoSuchMethodException e) {
				// observers are told of the failure below
			} catch (IllegalAccessException e) {
				// observers are told of the failure below
			} catch (InvocationTargetException e) {
				// observers are told of the failure below
			} finally {
				// Success means only that a non-null interface was obtained. Every observer
				// registered at this point is notified on the binding thread, while mLock is held.
				boolean succ = true;
				if (mIDtvService == null)
					succ = false;
				synchronized (mLock) {
					mBinding = false;
					int len = mObservers.size();
					DtvObserver observer;
					for (int i = 0; i < len; ++i) {
						observer = mObservers.elementAt(i);
						if (observer != null)
							observer.onPrepared(succ);
					}
				}
			}
		}
	};


	/**
	 * A null context does nothing. The channel change is sent as a broadcast and does not go
	 * through the bound service.
	 */
	public void changeChannel(Context ct, int channelnumber){
		if(ct != null){
			Intent cintent = new Intent(CHANGECHANNELACTION);
			cintent.putExtra("channelNum", channelnumber);
			ct.sendBroadcast(cintent);
		}
		
	}
	/**
	 * Returns null when no service is bound or the call fails. The return in finally also discards
	 * any unchecked exception.
	 */
	public Vector<ChannelInfo> getChannelList() {
		Vector<ChannelInfo> vlist = null;
		if (mIDtvService != null) {
			try {
				vlist = mIDtvService.getChannelList();
			} catch (RemoteException e) {
				e.printStackTrace();
			} finally {
				return vlist;
			}
		}else{
			return null;
		}
	}
	
	/**
	 * Returns null when unbound or on failure. The return in finally also swallows unchecked
	 * exceptions.
	 */
	public ChannelInfo getCurrentChannel() {
		ChannelInfo cchannel = null;
		if (mIDtvService != null) {
			try {
				cchannel = mIDtvService.getCurrentChannel();
			} catch (RemoteException e) {
				e.printStackTrace();
			} finally {
				return cchannel;
			}
		}else{
			return null;
		}
	}
}
