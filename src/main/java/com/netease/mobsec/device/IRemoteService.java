/*
 * Client-side binder interface for a service that yields a string value and a flag. Stub is an
 * abstract Binder that is its own binder. Its Proxy wraps a remote IBinder and sends one
 * transaction with an empty request parcel, reading the reply as a string followed by an int. Each
 * getter makes its own transaction, so reading both values costs two calls to the service.
 */
package com.netease.mobsec.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
    String getValue();

    boolean isFlagSet();

    abstract class Stub extends Binder implements IRemoteService {
        /**
         * This is the only code sent, and both getters use it.
         */
        public static final int TRANSACTION_CODE = IBinder.FIRST_CALL_TRANSACTION;

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IRemoteService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getValue() {
                // The reply parcel comes back from call still open; this getter owns it and
                // recycles it after reading.
                Parcel reply = call();
                try {
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public boolean isFlagSet() {
                Parcel reply = call();
                try {
                    // The string is read and dropped only to move the parcel position to the flag;
                    // any non-zero int, such as 1 or -1, gives true.
                    reply.readString();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            // The service answers one transaction with the value and then the flag
            private Parcel call() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(TRANSACTION_CODE, data, reply, 0);
                    // readException rethrows, as a runtime exception, any exception the service
                    // wrote into the reply, before any value is read.
                    reply.readException();
                    return reply;
                } catch (RemoteException e) {
                    // The reply is recycled here because the caller never receives it; the
                    // RemoteException is wrapped so that the getters need not declare it.
                    reply.recycle();
                    throw new IllegalStateException(e);
                } catch (RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is recycled on every path, while a successful reply is
                    // returned for the getter to recycle.
                    data.recycle();
                }
            }
        }
    }
}
