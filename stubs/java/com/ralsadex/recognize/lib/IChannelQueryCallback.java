/*
 * Stand-in for the binder interface of the channel recognition service (its AIDL is not
 * shipped), written as plain Java: the interface with its Stub. In this process asInterface finds a local
 * implementation only; there is no remote device service.
 */
package com.ralsadex.recognize.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IChannelQueryCallback extends IInterface {
	void onSuccess(ChannelQueryResult result) throws RemoteException;

	void onFaild(String errormsg) throws RemoteException;
	abstract class Stub extends Binder implements IChannelQueryCallback {
		private static final String DESCRIPTOR = "com.ralsadex.recognize.lib.IChannelQueryCallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IChannelQueryCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IChannelQueryCallback ? (IChannelQueryCallback) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
