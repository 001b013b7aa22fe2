/*
 * Defines a one-method Binder interface that returns a service name, in the usual Stub/Proxy form.
 * The serving side extends Stub, which turns incoming transactions into getServiceName calls.
 * asInterface gives clients either the local Stub itself or a Proxy that packs the call into a
 * Parcel and sends it over the binder. Both sides must agree on DESCRIPTOR and the transaction
 * code for a call to match.
 */
package com.bravovio.shopapp6.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DaemonAidlInterface extends IInterface {

    public static abstract class Stub extends Binder implements DaemonAidlInterface {
        private static final String DESCRIPTOR = "com.bravovio.shopapp6.aidl.DaemonAidlInterface";
        static final int TRANSACTION_getServiceName = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an DaemonAidlInterface interface,
         * generating a proxy if needed.
         */
        public static DaemonAidlInterface asInterface(IBinder b) {
            if ((b == null)) {
                return null;
            }
            // In the same process, queryLocalInterface returns the Stub itself, so calls skip
            // parceling. For a remote binder it returns null, and the binder gets wrapped in a
            // Proxy.
            IInterface iin = b.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof DaemonAidlInterface))) {
                return ((DaemonAidlInterface) iin);
            }
            return new Proxy(b);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_getServiceName: {
                // Rejects the call if the caller's interface token differs from DESCRIPTOR. The
                // reply then writes the no-exception header before the string, which is the order
                // Proxy reads them in.
                data.enforceInterface(DESCRIPTOR);
                String _result = this.getServiceName();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements DaemonAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override
            public String getServiceName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call. readException rethrows any
                    // exception the remote side reported before the result is read.
                    mRemote.transact(Stub.TRANSACTION_getServiceName, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Parcels are taken from a pool and are returned in finally, so a failed
                    // transact does not leak them.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    String getServiceName() throws RemoteException;
}
