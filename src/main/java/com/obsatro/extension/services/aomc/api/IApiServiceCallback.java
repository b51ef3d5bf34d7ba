/*
 * Carries a session's answers to its client across processes. A caller gets an IApiServiceCallback
 * from Stub.asInterface. In another process that is a Proxy, which writes the interface token and
 * the arguments into a Parcel and sends them one-way under the method's transaction code. In the
 * receiving process Stub.onTransact checks the token, reads the arguments back in the same order
 * and calls the matching method on the implementation. A nullable parcelable travels behind an int
 * flag, 1 for present and 0 for null, so both sides must agree on that layout and on the codes.
 */
package com.obsatro.extension.services.aomc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which a session answers its client. All calls are one-way.
 */
public interface IApiServiceCallback extends IInterface {

    void reply(ApiMessage message) throws RemoteException;

    void internalReply(int request, ApiMessage message) throws RemoteException;

    void onError(int requestId, int errorCode) throws RemoteException;

    void onException(int requestId, ApiException exception) throws RemoteException;

    abstract class Stub extends Binder implements IApiServiceCallback {
        /**
         * Proxy.start sends this as the interface token, and onTransact and queryLocalInterface
         * check it; a different string on either side makes every call fail the token check.
         */
        private static final String DESCRIPTOR = "com.obsatro.extension.services.aomc.api.IApiServiceCallback";
        /**
         * These codes are the wire protocol: both processes must number the four methods the same
         * way, so a new method needs a new offset at the end, not a renumbering.
         */
        static final int TRANSACTION_reply = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_internalReply = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onException = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it inside
            // its own process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IApiServiceCallback asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the stub itself is returned, so calls become direct, synchronous
            // Java calls on the caller's thread rather than one-way transactions.
            final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IApiServiceCallback) {
                return (IApiServiceCallback) local;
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
            // The interface query carries no token, so it is answered before enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Throws SecurityException when the parcel does not start with this descriptor's
            // token.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_reply:
                    // Flag 0 gives the implementation a null message; any other value is followed
                    // by the parcelled ApiMessage.
                    reply(data.readInt() != 0 ? ApiMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_internalReply:
                    // The request number is read before the message because Proxy.internalReply
                    // writes them in that order.
                    final int request = data.readInt();
                    internalReply(request, data.readInt() != 0 ? ApiMessage.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onError:
                    final int requestId = data.readInt();
                    onError(requestId, data.readInt());
                    return true;
                case TRANSACTION_onException:
                    final int exceptionRequestId = data.readInt();
                    onException(exceptionRequestId,
                            data.readInt() != 0 ? ApiException.CREATOR.createFromParcel(data) : null);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IApiServiceCallback {
            private final IBinder mRemote;

            Proxy(final IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void reply(final ApiMessage message) throws RemoteException {
                final Parcel data = start();
                writeParcelable(data, message);
                send(TRANSACTION_reply, data);
            }

            @Override
            public void internalReply(final int request, final ApiMessage message) throws RemoteException {
                final Parcel data = start();
                data.writeInt(request);
                writeParcelable(data, message);
                send(TRANSACTION_internalReply, data);
            }

            @Override
            public void onError(final int requestId, final int errorCode) throws RemoteException {
                final Parcel data = start();
                data.writeInt(requestId);
                data.writeInt(errorCode);
                send(TRANSACTION_onError, data);
            }

            @Override
            public void onException(final int requestId, final ApiException exception) throws RemoteException {
                final Parcel data = start();
                data.writeInt(requestId);
                writeParcelable(data, exception);
                send(TRANSACTION_onException, data);
            }

            private static Parcel start() {
                final Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private static void writeParcelable(final Parcel data, final android.os.Parcelable value) {
                if (value != null) {
                    data.writeInt(1);
                    value.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            /**
             * With FLAG_ONEWAY, transact returns without waiting and no reply parcel is used. The
             * finally recycles the data parcel even when transact throws, so callers must not
             * touch it afterwards.
             */
            private void send(final int code, final Parcel data) throws RemoteException {
                try {
                    mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
