/*
 * Binder glue in the usual AIDL shape: Stub is the service side, which unpacks incoming
 * transactions and calls getSession or getSession2, and Proxy is the client side, which packs the
 * same calls into Parcels. asInterface picks between them, returning the local object when the
 * binder lives in the same process and a Proxy otherwise. Both sides rely on the same descriptor
 * token and the same two transaction codes, and a session travels back as its binder, rebuilt on
 * the client by IApiSession.Stub.asInterface.
 */
package com.obsatro.extension.services.aomc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the AOMC service: hands out a session per client.
 */
public interface IApiService extends IInterface {

    IApiSession getSession() throws RemoteException;

    IApiSession getSession2(int clientApiLevel) throws RemoteException;

    abstract class Stub extends Binder implements IApiService {
        private static final String DESCRIPTOR = "com.obsatro.extension.services.aomc.api.IApiService";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION and must be identical on both sides;
         * renumbering them would route a client's call to the other method.
         */
        static final int TRANSACTION_getSession = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getSession2 = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process finds it.
            attachInterface(this, DESCRIPTOR);
        }

        public static IApiService asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IApiService) {
                return (IApiService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
                throws RemoteException {
            final IApiSession session;
            switch (code) {
                // Answers with the descriptor, letting callers check which interface the binder
                // speaks.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getSession:
                    // Checks the token the Proxy wrote first and throws on a mismatch.
                    data.enforceInterface(DESCRIPTOR);
                    session = getSession();
                    break;
                case TRANSACTION_getSession2:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads exactly the one int the Proxy writes after the token.
                    session = getSession2(data.readInt());
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            // A null session is written as a null binder rather than failing the call.
            reply.writeStrongBinder(session != null ? session.asBinder() : null);
            return true;
        }

        private static class Proxy implements IApiService {
            private final IBinder mRemote;

            Proxy(final IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public IApiSession getSession() throws RemoteException {
                return call(TRANSACTION_getSession, null);
            }

            @Override
            public IApiSession getSession2(final int clientApiLevel) throws RemoteException {
                return call(TRANSACTION_getSession2, clientApiLevel);
            }

            /**
             * The level is boxed so that null can mean no argument: getSession writes only the
             * token, getSession2 the token followed by the level.
             */
            private IApiSession call(final int code, final Integer clientApiLevel) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (clientApiLevel != null) {
                        data.writeInt(clientApiLevel);
                    }
                    // Flags 0 makes this a blocking two-way call; the reply is read only after the
                    // remote side returns.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the service side recorded in the reply, before the
                    // binder is read.
                    reply.readException();
                    return IApiSession.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // Both parcels go back to the pool on every path, including a thrown
                    // RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
