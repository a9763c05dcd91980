/*
 * Binder interface for a DTV service that offers the channel list and the current channel.
 * asInterface returns a local implementation when the binder holds one for the descriptor, and
 * otherwise wraps the binder in Proxy. Each Proxy call writes the interface token into a request
 * parcel and transacts. It then copies the whole reply into a ParcelUtils byte cursor and decodes
 * by hand a status int followed by channel records. Stub adds no transaction handling of its own
 * and passes every code to Binder.
 */
package com.dradavik.dtv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.Vector;

public interface IDtvService extends IInterface {
    public Vector<ChannelInfo> getChannelList() throws RemoteException;
    public ChannelInfo getCurrentChannel() throws RemoteException;

	public static abstract class Stub extends Binder implements IDtvService {
        private static final String DESCRIPTOR = "S3.DTV.DtvManagerService";
        static final int TRANSACTION_getChannelList = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getCurrentChannel = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int RETURN_NOERR = 0;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDtvService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder in this process that registered this descriptor is used directly, with no
            // parcel marshalling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && (iin instanceof IDtvService)) {
                return (IDtvService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }
        
        private static class Proxy implements IDtvService {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            @Override
            public Vector<ChannelInfo> getChannelList() throws RemoteException {
                Vector<ChannelInfo> mlist = new Vector();
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only this request sends an extra int 0 after the token; getCurrentChannel
                    // sends just the token.
                    _data.writeInt(0);
                    mRemote.transact(TRANSACTION_getChannelList, _data, _reply, 0);
                    ParcelUtils reply = new ParcelUtils();
                    // The reply is marshalled into raw bytes and read at manual offsets, so every
                    // read must match the reply's layout exactly.
                    reply.parseParcel(_reply);
                    int ret = reply.readInt();
                    // A non-zero status is only logged, and decoding continues.
                    if(ret != Stub.RETURN_NOERR){
                        Log.e("", "getchannellist return err");
                    }
                    // Record count: each record is a ChannelInfo followed by 16 bytes that are
                    // skipped unread.
                    int msize = reply.readInt();
                    for(int ck = 0; ck < msize; ck++){
                        ChannelInfo channel = new ChannelInfo();
                        channel.readFromParcel(reply);
                        reply.skipByte(16);
                        mlist.add(channel);
                    }
                } catch(Exception e) {
                	Log.e("", "" + e.toString());
                	if (e instanceof RemoteException) {
                	    throw (RemoteException) e;
                	}
                	throw new RemoteException(e.toString());
                }finally {
                    // Both parcels are recycled on success and on failure.
                    _reply.recycle();
                    _data.recycle();
                }
                return mlist;
            }
            
            public ChannelInfo getCurrentChannel() throws RemoteException {
                ChannelInfo cinfo = new ChannelInfo();
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // As in getChannelList, exceptions here reach the caller. The parcels are
                // still recycled.
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getCurrentChannel, _data, _reply, 0);
                    ParcelUtils reply = new ParcelUtils();
                    reply.parseParcel(_reply);
                    // The status is handled as in getChannelList, then a single record follows
                    // with no trailing bytes skipped.
                    int ret = reply.readInt();
                    if(ret != Stub.RETURN_NOERR){
                        Log.e("", "getchannellist return err");
                    }
                    cinfo.readFromParcel(reply);
                }finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return cinfo;
            }
        }
    }
}
