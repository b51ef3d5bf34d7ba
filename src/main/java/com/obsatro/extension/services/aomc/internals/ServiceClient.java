/*
 * Bridges client API calls to a bound remote Android service. init binds using the intent the
 * subclass supplies. serviceRequest queues each JSON request on a single-thread executor, where a
 * Dispatcher waits until onServiceConnected has obtained a session and signalled the bind
 * condition, then sends the request over IPC. Replies reach the callback stub on binder threads
 * and are reposted to the main looper before the registered ClientRequestCallback sees them.
 * Service errors and exceptions, disconnects, version mismatch, session failure and bind timeouts
 * each report to the ErrorCallback on the main thread and then shut the client down. Every path
 * shares the mClosed flag, so whichever close path sets it first does the teardown.
 */
package com.obsatro.extension.services.aomc.internals;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.obsatro.extension.services.aomc.Build;
import com.obsatro.extension.services.aomc.ErrorCallback;
import com.obsatro.extension.services.aomc.api.ApiException;
import com.obsatro.extension.services.aomc.api.ApiMessage;
import com.obsatro.extension.services.aomc.api.ErrorCode;
import com.obsatro.extension.services.aomc.api.IApiService;
import com.obsatro.extension.services.aomc.api.IApiServiceCallback;
import com.obsatro.extension.services.aomc.api.IApiSession;
import com.obsatro.extension.services.aomc.api.InternalException;
import com.obsatro.extension.services.aomc.api.InternalRequest;
import com.obsatro.extension.services.aomc.api.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for shared functionality for execution of remote service clients.
 * It is responsible for:
 * <ul>
 * <li>Managing binding to service</li>
 * <li>Managing marshalling/unmarshalling for IPC</li>
 * <li>Queuing request -> non-blocking behaviour to clients</li>
 * <li>Tracking response -> Allowing <code>onError()</code> invocation even
 * when result is not forth-coming</li>
 * </ul>
 * Concrete implementations of ServiceClient are expected to be responsible
 * for the actual details of connecting/disconnecting to their respective
 * services.
 */
abstract public class ServiceClient implements RequestClient {

    // Binding to service / Disconnect handling. Necessary for thread
    // synchronization.
    private static final int MAX_WAIT_FOR_BIND_MSECS = 10000;

    /**
     * A single worker thread runs queued Dispatcher tasks one at a time in submission order;
     * shutdownNow in either close path interrupts the running task and drops the ones not yet
     * started.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    protected final Context mContext;
    protected final String TAG;

    /**
     * Guards mIsBound; a Dispatcher waits on mIsBoundCondition until onServiceConnected sets the
     * flag and signals.
     */
    private final Lock mIsBoundLock = new ReentrantLock();
    private final Condition mIsBoundCondition = mIsBoundLock.newCondition();
    private boolean mIsBound = false;
    /**
     * Set once by whichever close path runs first, and checked before dispatching a request and
     * again before delivering a reply, so work arriving after closing is dropped.
     */
    protected final AtomicBoolean mClosed = new AtomicBoolean(false);

    private final ErrorCallback mErrorCallback;

    /**
     * Set when the service connects and nulled on disconnect; close and the Dispatcher read it.
     */
    private IApiSession mApiSession = null;
    /**
     * Single slot: a second registration is refused, and both close paths clear it.
     */
    private ClientRequestCallback mClientRequestCallback = null;

    /**
     * Creates a ServiceClient.
     *
     * @param context       Context to be used when binding to the remote API server.
     * @param errorCallback User state error callback to be invoked for all AOMC errors.
     * @param tag           TAG used for logging.
     */
    public ServiceClient(final Context context, final ErrorCallback errorCallback, final String tag) {
        // Construction does not bind; init must run before a Dispatcher can get past its wait for
        // the bind.
        mContext = context;
        mErrorCallback = errorCallback;
        TAG = tag;
    }

    /**
     * Closes down the client instance and the client to service connection.
     * This API is asynchronous; replies arriving after closing are discarded.
     */
    @Override
    public void close() {
        if (Log.ENTRY) {
            Log.entry(TAG, "close()");
        }
        // getAndSet lets only the first caller of close or closeWithoutClosingSession tear down; a
        // repeated or racing call only logs.
        if (!mClosed.getAndSet(true)) {
            mExecutor.shutdownNow();
            // Together with mClosed, keeps any reply runnable still queued on the main looper from
            // reaching the client.
            mClientRequestCallback = null;
            try {
                // Copied to a local because onServiceDisconnected can null the field; null here
                // means the service never connected or has already dropped.
                final IApiSession apiSession = mApiSession;
                if (apiSession != null) {
                    apiSession.close();
                }
            } catch (RemoteException e) {
                if (Log.W) {
                    Log.w(TAG, "Failed to remove callback on session with Service", e);
                }
            }
            // Runs even when closing the session threw RemoteException.
            unbindService();
        } else {
            if (Log.D) {
                Log.d(TAG, "close() - already closed");
            }
        }
        if (Log.EXIT) {
            Log.exit(TAG, "close()");
        }
    }

    /**
     * Initialize this ServiceClient, ready for subsequent calls to serviceRequest(...).
     */
    @Override
    public void init() {
        if(Log.I) {
            Log.i(TAG, "API_LEVEL[" + Build.Version.API_LEVEL + "]");
        }
        // Binding is asynchronous, so requests sent before onServiceConnected are held by their
        // Dispatcher; a false result from bindService makes init throw ErrorImpl.
        bindService(getServiceIntent());
    }

    @Override
    public void registerClientRequestCallback(ClientRequestCallback callback) {
        // Throws even if the same callback is registered again; the slot is freed only when a
        // close path clears it.
        if (mClientRequestCallback != null) {
            throw new InternalException("Only one callback allowed - check that there's only one ClientInvocationHandler.");
        }
        if (Log.V) {
            Log.v(TAG, "registerClientRequestCallback");
        }
        mClientRequestCallback = callback;
    }

    /**
     * Send service API request, represented as JSON message.
     * Submits a task that waits, if necessary, for the binding to the remote
     * service and then serializes the call.
     *
     * @param request JSON request message object.
     */
    @Override
    @com.obsatro.extension.services.aomc.api.util.SuppressWarnings("RV_RETURN_VALUE_IGNORED_BAD_PRACTICE")
    public void serviceRequest(final ApiMessage request) {
        // After closing, a request is logged at most and dropped, with no error callback.
        if(!mClosed.get()) {
            if (Log.ENTRY) {
                JSONObject obj = request.getObject();
                Log.entry(TAG, "request >> [" + ReflectionUtils.getRequestId(obj) + "]["
                        + ReflectionUtils.getInterfaceName(obj) + "#"
                        + ReflectionUtils.getMethodName(obj) + "]");
            }
            if( Log.JSON && Log.V) {
                Log.v(TAG, "request >> dumping JSON request object");
                try {
                    Log.v(TAG, request.getObject().toString(2));
                } catch (JSONException je) {
                    Log.v(TAG, "Failed formatting JSON request object");
                    je.printStackTrace();
                }
            }
            // Returns at once and the Future is discarded, so an exception thrown inside
            // Dispatcher.call is not seen by the caller.
            mExecutor.submit(new Dispatcher(request));
        } else {
            if (Log.E) {
                JSONObject obj = request.getObject();
                Log.e(TAG, "Attempted request on dead ServiceClient >> [" + ReflectionUtils.getRequestId(obj) + "]["
                        + ReflectionUtils.getInterfaceName(obj) + "#"
                        + ReflectionUtils.getMethodName(obj) + "]");
            }
        }
    }

    /**
     * Intents to be used when binding to the remote base service.
     * @return Intent to be used when binding to the remote base service.
     */
    protected abstract Intent getServiceIntent();

    /**
     * Binds to service
     * @param serviceIntent Intent specifying how to launch the remote service.
     */
    private void bindService(final Intent serviceIntent) {
        if (Log.ENTRY) {
            Log.entry(TAG, "bindService() [" + serviceIntent.toString() + "]");
        }
        // BIND_AUTO_CREATE starts the service if it is not running; onServiceConnected is called
        // later.
        if (!mContext.bindService(serviceIntent, mServiceConnection,
                Context.BIND_AUTO_CREATE)) {
            throw new ErrorImpl("ServiceClient cannot bind to remote AOMC service.");
        }
    }

    // API service callback specification.
    private IApiServiceCallback mIApiServiceCallback = new IApiServiceCallback.Stub() {

        @Override
        public void internalReply(int requestID, ApiMessage message) {
            // Only looks up and logs the matching internal request; the message is not passed on
            // to the client.
            final InternalRequest internal = InternalRequest.getInternalRequest(requestID);
            if (Log.V) {
                Log.v(TAG, "internalReply[" + internal + "]");
            }
            if (internal == null && Log.E) {
                Log.e(TAG, "Unknown reply for request[" + requestID + "]");
            }
        };

        @Override
        public void onError(int requestId, int errorCode) {
            if (Log.E) {
                Log.e(TAG, "Error detected Service side requestId[" + requestId + "] errorCode[" + ErrorCode.getErrorCode(errorCode) + "]");
            }
            // Reports on the main thread, then shuts down through the path that skips
            // apiSession.close(), unlike close().
            notifyErrorCallbackListeners(new ErrorImpl("Service side error[" + ErrorCode.getErrorCode(errorCode) + "]"));
            closeWithoutClosingSession();
        }

        @Override
        public void onException(final int requestId, final ApiException exception) {
            // The wrapped cause is what listeners receive, wrapped again in ErrorImpl by
            // notifyErrorCallbackListeners.
            final Exception causedBy = exception.getException();
            if (Log.E) {
                Log.e(TAG, "Exception detected Service side requestId[" + requestId + "] [" + causedBy.getMessage() + "]");
            }
            notifyErrorCallbackListeners(causedBy);
            closeWithoutClosingSession();
        }

        @Override
        public void reply(final ApiMessage message) {
            if (Log.ENTRY) {
                JSONObject object = message.getObject();
                Log.entry(TAG, "reply   << [" + ReflectionUtils.getRequestId(object) + "]["
                        + ReflectionUtils.getInterfaceName(object) + "#"
                        + ReflectionUtils.getMethodName(object) + "]");
            }
            if (Log.JSON && Log.V) {
                Log.v(TAG, "reply << dumping JSON reply object");
                try {
                    Log.v(TAG, message.getObject().toString(2));
                } catch (JSONException je) {
                    Log.v(TAG, "Failed formatting JSON reply object");
                    je.printStackTrace();
                }
            }
            // Runs on a binder thread; posting to the main looper delivers replies on the main
            // thread in arrival order, and mClosed is checked again at delivery time, so a reply
            // that races close is dropped.
            mUIHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (!mClosed.get()) {
                        if (mClientRequestCallback != null) {
                            mClientRequestCallback.onReply(message);
                        } else {
                            if (Log.E) {
                                Log.e(TAG, "received reply without a ClientRequestCallback registered");
                            }
                        }
                    } else {
                        if (Log.D) {
                            Log.d(TAG, "received reply after being closed");
                        }
                    }
                }
            });
        }
    };

    /**
     * Main-looper handler used for every delivery to the client callback and the error callback.
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private final void notifyErrorCallbackListeners(final Exception e) {
        // Captured now because the close path that callers run right after this clears the field.
        // For example, onError calls this, then closeWithoutClosingSession nulls
        // mClientRequestCallback before the posted runnable runs, yet the copy still receives
        // onError.
        final ClientRequestCallback clientRequestCallbackCopy = mClientRequestCallback;
        mUIHandler.post(new Runnable() {

            @Override
            public void run() {
                if (clientRequestCallbackCopy != null) {
                    clientRequestCallbackCopy.onError();
                }
                // Runs whether or not a client callback was registered, always with the exception
                // wrapped in ErrorImpl.
                mErrorCallback.onError(new ErrorImpl(e));
            };
        });
    }

    // Create connection to remote API Service.
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        /**
         * Operation to take in the case API mismatch, i.e. when the client is
         * newer than the service. Forwards compatibility is not supported.
         */
        private void versionMismatchError() {
            if (Log.E) {
                Log.e(TAG, "Client application compiled against newer version of the API - forwards compatibility not guaranteed.");
            }
            notifyErrorCallbackListeners(new ErrorImpl("Client library newer than remote AOMC service."));
            close();
        }

        @com.obsatro.extension.services.aomc.api.util.SuppressWarnings("NO_NOTIFY_NOT_NOTIFYALL")
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            if (Log.D) {
                Log.d(TAG, "onServiceConnected()");
            }
            // asInterface turns the raw binder into the IApiService proxy used for the session
            // calls below.
            final IApiService apiService = IApiService.Stub.asInterface(service);
            try {
                // Passes this client's API level; a null session is treated as the service being
                // older than the client, and the client closes without ever marking itself bound.
                mApiSession = apiService.getSession2(Build.Version.API_LEVEL);
                if (mApiSession == null) {
                    versionMismatchError();
                    return;
                }
                // The callback is registered before the bind is signalled, so replies to the first
                // dispatched request already have a receiver.
                mApiSession.addCallback(mIApiServiceCallback);
            } catch (final RemoteException e) {
                if (Log.E) {
                    Log.e(TAG, "Failed to create session with Service", e);
                }
                // Reports the failure, then closes fully; mIsBound stays false.
                notifyErrorCallbackListeners(new ErrorImpl("Failed to create session with AOMC service", e));
                close();
                return;
            }
            // Signal the Dispatcher to continue sending requests.
            mIsBoundLock.lock();
            try {
                mIsBound = true;
                mIsBoundCondition.signalAll();
            } finally {
                mIsBoundLock.unlock();
            }
        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            if (Log.W) {
                Log.w(TAG, "onServiceDisconnected()");
            }
            // Clears the session and mIsBound before reporting, so a Dispatcher that checks the
            // flag after this waits instead of calling a null session.
            mApiSession = null;
            mIsBoundLock.lock();
            try {
                mIsBound = false;
            } finally {
                mIsBoundLock.unlock();
            }

            notifyErrorCallbackListeners(new ErrorImpl("Disconnected from AOMC service"));

            // The session reference is already gone, so the close path that skips
            // apiSession.close() is used; unbinding still runs.
            closeWithoutClosingSession();
        }
    };

    /**
     * Same teardown as close minus apiSession.close(); used for failures raised by the service
     * side or the connection. It shares mClosed with close, so only the first of the two tears
     * down.
     */
    private void closeWithoutClosingSession() {
        if (Log.ENTRY) {
            Log.entry(TAG, "closeWithoutClosingSession()");
        }
        if (!mClosed.getAndSet(true)) {
            mExecutor.shutdownNow();
            mClientRequestCallback = null;
            unbindService();
        } else {
            if (Log.D) {
                Log.d(TAG, "closeWithoutClosingSession() - already closed");
            }
        }
        if (Log.EXIT) {
            Log.exit(TAG, "closeWithoutClosingSession()");
        }
    }

    private void unbindService() {
        try {
            // Also reached when bindService returned false in init and close runs later; the
            // IllegalArgumentException from that unbind is swallowed as well.
            mContext.unbindService(mServiceConnection);
        } catch (IllegalArgumentException iae) {
            // When we're already unbound, we shouldn't unbind again.
        }
    }

    /**
     * Dispatcher class to run on the executor thread for serializing calls to bridged library.
     */
    private class Dispatcher implements Callable<Integer> {

        /**
         * Read once from the request JSON when the Dispatcher is built, and used only in log
         * messages.
         */
        private final int mReqId;
        private final ApiMessage mRequest;

        Dispatcher(final ApiMessage request) {
            mRequest = request;
            mReqId = ReflectionUtils.getRequestId(request.getObject());
        }

        @Override
        @com.obsatro.extension.services.aomc.api.util.SuppressWarnings("WA_NOT_IN_LOOP")
        public Integer call() throws RemoteException {
            // The flag check and the await happen under one lock, so a signal from
            // onServiceConnected cannot slip in between them and be missed.
            mIsBoundLock.lock();
            try {
                if (!mIsBound) {
                    try {
                        if (Log.D) {
                            Log.d(TAG, "Dispatcher: not bound yet, waiting...");
                        }
                        // await returns false when 10000 ms pass without a signal; that fails the
                        // whole client, not just this request.
                        if (!mIsBoundCondition.await(MAX_WAIT_FOR_BIND_MSECS, TimeUnit.MILLISECONDS)) {
                            if (Log.E) {
                                Log.e(TAG, "Dispatcher: Timed out when binding to AOMC service requestId[" + mReqId + "]");
                            }
                            mIsBoundLock.unlock();
                            notifyErrorCallbackListeners(new ErrorImpl("Timed out when connecting to AOMC service"));
                            close();
                            return null;
                        }
                    } catch (final InterruptedException e) {
                        if (Log.E) {
                            Log.e(TAG, "Dispatcher: Interrupted when binding to AOMC service requestId[" + mReqId + "]", e);
                        }
                        mIsBoundLock.unlock();

                        notifyErrorCallbackListeners(new ErrorImpl("Interrupted when connecting to AOMC service", e));
                        close();

                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            } finally {
                mIsBoundLock.unlock();
            }
            if (Log.V) {
                Log.v(TAG, "Dispatcher: making call for requestId[" + mReqId + "]");
            }
            // Checked again after the wait because the client may have closed while this task was
            // blocked.
            if (!mClosed.get()) {
                // A binder call made on the executor thread; its reply arrives later through reply
                // on the callback stub.
                mApiSession.request(mRequest);
            } else {
                if (Log.E) {
                    Log.e(TAG, "Dispatcher: client dead...");
                }
            }
            return null;
        }

    }

}
