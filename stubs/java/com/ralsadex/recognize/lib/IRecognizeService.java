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

public interface IRecognizeService extends IInterface {
	void perpare(String appId, String secretKey, IAuthCallback callback) throws RemoteException;

	void getCurrentChannel(IChannelQueryCallback callback) throws RemoteException;

	void registerChannelSwitchListener(IChannelSwitchListener listener) throws RemoteException;
	abstract class Stub extends Binder implements IRecognizeService {
		private static final String DESCRIPTOR = "com.ralsadex.recognize.lib.IRecognizeService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRecognizeService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IRecognizeService ? (IRecognizeService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
