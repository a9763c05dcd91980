/*
 * Stand-in for the binder interface of the channel recognition service (its AIDL is not
 * shipped), written as plain Java: the interface with its Stub. In this process asInterface finds a local
 * implementation only; there is no remote device service.
 */
package com.ralsadex.recognize.lib;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IChannelSwitchListener extends IInterface {

	abstract class Stub extends Binder implements IChannelSwitchListener {
		private static final String DESCRIPTOR = "com.ralsadex.recognize.lib.IChannelSwitchListener";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IChannelSwitchListener asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof IChannelSwitchListener ? (IChannelSwitchListener) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
