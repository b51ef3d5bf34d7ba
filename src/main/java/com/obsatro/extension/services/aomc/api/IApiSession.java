/*
 * Carries a client's calls into its session across processes. Proxy writes the interface token and
 * the arguments, runs a blocking transaction and reads the reply header with readException, which
 * rethrows any exception the other side wrote there. Stub.onTransact checks the token, reads the
 * arguments in the same order, calls the implementation and writes the success header. getApiLevel
 * is the only call whose reply also carries a value, an int after the header. Replies to requests
 * do not come back here but through the callback registered with addCallback.
 */
package com.obsatro.extension.services.aomc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of one client session: requests go in as JSON messages, replies come back
 * through the registered {@link IApiServiceCallback}.
 */
public interface IApiSession extends IInterface {

    void addCallback(IApiServiceCallback callback) throws RemoteException;

    void close() throws RemoteException;

    int getApiLevel() throws RemoteException;

    void internalRequest(int request, ApiMessage message) throws RemoteException;

    void request(ApiMessage message) throws RemoteException;

    abstract class Stub extends Binder implements IApiSession {
        /**
         * Proxy.start writes this token and onTransact enforces it, so both processes must use the
         * same string.
         */
        private static final String DESCRIPTOR = "com.obsatro.extension.services.aomc.api.IApiSession";
        /**
         * Both processes share these transaction codes; renumbering one method breaks calls
         * between sides that number them differently.
         */
        static final int TRANSACTION_addCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getApiLevel = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_internalRequest = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_request = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IApiSession asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A stub in the same process is used directly, so its methods run synchronously on the
            // calling thread with no parcels.
            final IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IApiSession) {
                return (IApiSession) local;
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
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_addCallback:
                    // A callback binder from another process is wrapped in an IApiServiceCallback
                    // Proxy; a null binder becomes a null callback.
                    addCallback(IApiServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_close:
                    close();
                    break;
                case TRANSACTION_getApiLevel:
                    final int level = getApiLevel();
                    // The header must come before the int, since Proxy.call consumes the header
                    // before getApiLevel reads the value.
                    reply.writeNoException();
                    reply.writeInt(level);
                    return true;
                case TRANSACTION_internalRequest:
                    final int request = data.readInt();
                    // The request number comes first, then the flagged message, matching
                    // Proxy.internalRequest.
                    internalRequest(request, data.readInt() != 0 ? ApiMessage.CREATOR.createFromParcel(data) : null);
                    break;
                case TRANSACTION_request:
                    request(data.readInt() != 0 ? ApiMessage.CREATOR.createFromParcel(data) : null);
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // Every void call ends here with the same empty success header that Proxy.call checks.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IApiSession {
            private final IBinder mRemote;

            Proxy(final IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void addCallback(final IApiServiceCallback callback) throws RemoteException {
                final Parcel data = start();
                // A null callback is sent as a null binder, which the stub side turns back into
                // null.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                // call hands back the reply parcel, so each caller must recycle it once it has
                // finished reading.
                call(TRANSACTION_addCallback, data).recycle();
            }

            @Override
            public void close() throws RemoteException {
                call(TRANSACTION_close, start()).recycle();
            }

            @Override
            public int getApiLevel() throws RemoteException {
                final Parcel reply = call(TRANSACTION_getApiLevel, start());
                try {
                    // The finally recycles the reply even if reading the int fails.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void internalRequest(final int request, final ApiMessage message) throws RemoteException {
                final Parcel data = start();
                data.writeInt(request);
                writeMessage(data, message);
                call(TRANSACTION_internalRequest, data).recycle();
            }

            @Override
            public void request(final ApiMessage message) throws RemoteException {
                final Parcel data = start();
                writeMessage(data, message);
                call(TRANSACTION_request, data).recycle();
            }

            private static Parcel start() {
                final Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private static void writeMessage(final Parcel data, final ApiMessage message) {
                if (message != null) {
                    data.writeInt(1);
                    message.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }

            /** Runs the transaction and returns the reply parcel, positioned after the exception header. */
            private Parcel call(final int code, final Parcel data) throws RemoteException {
                // Flags 0 makes transact wait until the stub has finished. On success the reply
                // goes to the caller; on any failure the reply is recycled here and the error is
                // rethrown unchanged. The data parcel is recycled on every path.
                final Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (final RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
