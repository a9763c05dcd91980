/*
 * Stand-in for the binder interface of the voice remote's TV service (its AIDL is not
 * shipped), written as plain Java: the interface with its Stub. In this process asInterface finds a local
 * implementation only; there is no remote device service.
 */
package com.iflytek.showcome;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteCallBack extends IInterface {
	void onInvokeCallBack(int funcId, boolean bResult, String result, int userData) throws RemoteException;
	abstract class Stub extends Binder implements IRemoteCallBack {
		private static final String DESCRIPTOR = "com.iflytek.showcome.IRemoteCallBack";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteCallBack asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IRemoteCallBack ? (IRemoteCallBack) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
