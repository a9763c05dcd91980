/*
 * Stand-in for the binder interface of the voice remote's TV service (its AIDL is not
 * shipped), written as plain Java: the interface with its Stub. In this process asInterface finds a local
 * implementation only; there is no remote device service.
 */
package com.iflytek.showcome;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteInterface extends IInterface {
	void registerAsyncInvoke(int operatorId, IRemoteCallBack callback) throws RemoteException;

	void unregisterAsyncInvoke(int operatorId) throws RemoteException;

	void asyncInvokeRemoteFunction(int operatorId, int funcId, Bundle params) throws RemoteException;

	String invokeRemoteFuncForResult(int funcId, Bundle params) throws RemoteException;
	abstract class Stub extends Binder implements IRemoteInterface {
		private static final String DESCRIPTOR = "com.iflytek.showcome.IRemoteInterface";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteInterface asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IRemoteInterface ? (IRemoteInterface) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
