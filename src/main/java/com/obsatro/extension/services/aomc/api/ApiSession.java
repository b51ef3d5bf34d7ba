/*
 * Serves one client's session over Binder, funnelling every request onto the main thread, where
 * the server object built in the constructor does the work. The constructor posts a readiness step
 * to the main looper that initialises the server. request() blocks its binder thread until that
 * step has run, then posts the invocation, and results return through onReady and the single
 * registered IApiServiceCallback. A timeout, interruption, invocation failure, client death or
 * failed reply closes the session once; after that, queued work is dropped and the server is
 * closed on the main thread. mCallbackLock guards the callback, and mTaskKitReadyLock guards the
 * ready flag and its condition.
 */
package com.obsatro.extension.services.aomc.api;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.obsatro.extension.services.ConnectorHost;
import com.obsatro.extension.services.aomc.Client;
import com.obsatro.extension.services.aomc.ErrorCallback;
import com.obsatro.extension.services.aomc.api.util.Log;
import com.obsatro.extension.services.aomc.internals.ProxyCallbackListener;
import com.obsatro.extension.services.aomc.internals.ReflectionInvoker;
import com.obsatro.extension.services.aomc.internals.ReflectionUtils;
import com.obsatro.extension.services.aomc.internals.ServerImpl;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiSession extends IApiSession.Stub implements ProxyCallbackListener, IBinder.DeathRecipient {

    private static final String TAG = "ApiSession";

    /**
     * Upper bound, in milliseconds (50 seconds), on how long request() waits for readiness before
     * reporting CONNECTION_TIMED_OUT.
     */
    private static final int MAX_WAIT_FOR_TASKKIT_READY_MSECS = 50000;
    private static final String DEFAULT_COVERAGE_FILE = "coverage.exec";

    private final ConnectorHost mService;
    private final int mClientApiLevel;
    private final ServerImpl mClient;
    /**
     * All of this session's main-thread work is posted through this one Handler, so closeMe can
     * drop every pending task of this session without touching other users of the main looper.
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Written only on the main thread, under mTaskKitReadyLock, and changed from false to true at
     * most once.
     */
    private boolean mTaskKitReady = false;
    private final Lock mTaskKitReadyLock = new ReentrantLock();
    private final Condition mTasKitReadyCondition = this.mTaskKitReadyLock.newCondition();

    /**
     * Set once by closeMe; the request, reply and readiness paths check it before touching the
     * client or the callback.
     */
    private final AtomicBoolean mClosed = new AtomicBoolean(false);

    /**
     * The single client callback: null before addCallback, and null again after closeMe; read and
     * written only under mCallbackLock.
     */
    private IApiServiceCallback mCallback = null;
    private final Lock mCallbackLock = new ReentrantLock();

    /** No-op error callback. */
    private static final ErrorCallback mErrorCallback = new ErrorCallback() {
        @Override
        public void onError(final com.obsatro.extension.services.aomc.Error error) {
            // No error handling
        }
    };

    private final boolean mVersionMismatch = false;

    public ApiSession(final ConnectorHost service) {
        this(service, 0);
    }

    public ApiSession(final ConnectorHost service, final int clientApiLevel) {
        this.mService = service;
        this.mClientApiLevel = clientApiLevel;
        // The server is given the no-op mErrorCallback, so errors it reports through that channel
        // are dropped, and clients learn of failures through the callback paths of this class.
        this.mClient = (ServerImpl) Client.Factory.makeServer(this.mService, mErrorCallback);

        // Schedule a Runnable on the main thread that marks TaskKit as ready
        // and initialises the client.
        this.mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // We're on the main thread...
                // Set TaskKit ready, and signal
                setTaskKitReadyAndSignal();
            }
        });
    }

    /**
     * Method which forms and sends the error callback.
     *
     * @param requestId
     *            the request id
     * @param errorCode
     *            the error code
     */
    private void callbackWithErrorAndClose(final int requestId, final ErrorCode errorCode) {
        if (Log.E) {
            Log.e(TAG, "callbackWithError() Error detected for requestId[" + requestId + "] errorCode[" + errorCode + "]");
        }
        // The client receives errorCode.getValue(), for example 1 for CONNECTION_TIMED_OUT. A
        // missing callback or a failed remote call is only logged, and the session closes either
        // way.
        this.mCallbackLock.lock();
        try {
            if (null != this.mCallback) {
                this.mCallback.onError(requestId, errorCode.getValue());
            } else {
                if (Log.E) {
                    Log.e(TAG, "onError can't callback to client as Session has been closed");
                }
            }
        } catch (final RemoteException e) {
            if (Log.E) {
                Log.e(TAG, "onError RemoteException when trying to perform callback", e);
            }
        } finally {
            // The lock is released before closeMe, which takes it again to clear the callback;
            // holding it here is still allowed, since it is reentrant.
            this.mCallbackLock.unlock();
        }

        // Close if error detected...
        closeMe();
    }

    /**
     * Method which forms and sends the exception callback.
     *
     * @param throwable
     *            The throwable to be returned.
     * @param requestId
     *            unique id of this request.
     */
    private void callbackWithExceptionAndClose(final Exception throwable, final int requestId) {
        if (Log.E) {
            Log.e(TAG, "callbackWithException() Exception detected for requestId[" + requestId + "]: ", throwable);
        }
        this.mCallbackLock.lock();
        try {
            if (null != this.mCallback) {
                // The exception is wrapped in ApiException so it can cross Binder as its class
                // name, message and stack trace.
                this.mCallback.onException(requestId, new ApiException(throwable));
            } else {
                if (Log.E) {
                    Log.e(TAG, "onException can't callback to client as Session has been closed");
                }
            }
        } catch (final RemoteException e) {
            if (Log.E) {
                Log.e(TAG, "onException RemoteException when trying to perform callback", e);
            }
        } finally {
            this.mCallbackLock.unlock();
        }

        // Close session if error detected...
        closeMe();
    }

    private void closeMe() {
        if (Log.ENTRY) {
            Log.entry(TAG, "closeMe()");
        }

        // getAndSet makes closing idempotent: only the first caller, from any thread, runs the
        // teardown. That teardown clears the queue first, which drops pending requests and a
        // readiness step that has not yet run, and then queues the client close so it still runs
        // on the main thread.
        if (!this.mClosed.getAndSet(true)) {
            // Remove any/all other pending Runnables from Runnable queue.
            this.mMainThreadHandler.removeCallbacksAndMessages(null);

            // Post a Runnable to close the client connection...
            this.mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    ApiSession.this.mClient.close();
                }
            });
            // Also clear callback and unregister death recipient
            this.mCallbackLock.lock();
            try {
                if (this.mCallback != null) {
                    // Unlinking removes this session as the death recipient, so a later client
                    // death no longer calls binderDied here.
                    this.mCallback.asBinder().unlinkToDeath(this, 0);
                    this.mCallback = null;
                }
            } finally {
                this.mCallbackLock.unlock();
            }
        }

        if (Log.EXIT) {
            Log.exit(TAG, "closeMe()");
        }
    }

    /**
     * Delivers an internal reply on the main thread. The closed flag is checked when the task
     * runs, not when it is posted, so a session closed in between drops the reply and only logs
     * it.
     */
    private void replyToInternalRequest(final int request, final ApiMessage reply) {
        this.mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ApiSession.this.mClosed.get()) {
                    ApiSession.this.mCallbackLock.lock();
                    try {
                        if (null != ApiSession.this.mCallback) {
                            ApiSession.this.mCallback.internalReply(request, reply);
                        } else {
                            if (Log.E) {
                                Log.e(TAG, "replyToInternalRequest received callback after Session has been closed");
                            }
                        }
                    } catch (final RemoteException e) {
                        if (Log.E) {
                            Log.e(TAG, "replyToInternalRequest RemoteException when trying to perform callback", e);
                        }
                    } finally {
                        ApiSession.this.mCallbackLock.unlock();
                    }
                } else {
                    if (Log.I) {
                        Log.i(TAG, "session closed before replying to internal request[" + request + "]");
                    }
                }
            }
        });
    }

    private void setTaskKitReadyAndSignal() {
        // Must run on the main thread, like every use of mClient in this class; any other thread
        // gets an InternalException.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // This is an internal error... this should NEVER happen
            throw new InternalException(TAG + " setTaskKitReadyAndSignal not called from main thread");
        }

        // A session closed before this step runs leaves the client uninitialised, and any thread
        // waiting in request() returns only when its wait times out.
        if (!this.mClosed.get()) {

            this.mTaskKitReadyLock.lock();
            try {
                // The flag check makes init run at most once, even if this method is reached more
                // than once.
                if (!this.mTaskKitReady) {
                    this.mTaskKitReady = true;
                    this.mClient.init(this.mClientApiLevel);

                    if (Log.V) {
                        Log.v(TAG, "TaskKit is ready - setting ready, and signalling...");
                    }

                    // signalAll wakes every binder thread blocked in request(), not just one of
                    // them.
                    this.mTasKitReadyCondition.signalAll();
                }
            } finally {
                this.mTaskKitReadyLock.unlock();
            }
        }
    }

    /*
    * Interface methods
    */

    @Override
    public void addCallback(final IApiServiceCallback callback) throws RemoteException {
        this.mCallbackLock.lock();
        try {
            // A second callback is refused and only logged, and the first one stays registered.
            if (this.mCallback != null) {
                if (Log.E) {
                    Log.e(TAG, "Only one listener-client per session allowed!");
                }
            } else {
                this.mCallback = callback;
                // Linking to death makes binderDied close the session if the client process goes
                // away.
                this.mCallback.asBinder().linkToDeath(this, 0);
            }
        } finally {
            this.mCallbackLock.unlock();
        }
    }

    @Override
    public void binderDied() {
        // SDK client has died
        if (Log.E) {
            Log.e(TAG, "binderDied() SDK client died");
        }
        closeMe();
    }

    @Override
    public void close() {
        closeMe();
    }

    @Override
    public int getApiLevel() {
        // Always reports level 1, whatever client level was passed to the constructor.
        return 1;
    }

    @Override
    public void internalRequest(final int request, final ApiMessage message) {
        if (Log.D) {
            Log.d(TAG, "internalRequest[" + request + "]");
        }

        // Maps the raw id to an InternalRequest; an unknown id gives null and is only logged.
        final InternalRequest internalRequest = InternalRequest.getInternalRequest(request);

        if (null == internalRequest) {
            if (Log.E) {
                Log.e(TAG, "Unknown internal request[" + request + "]");
            }
        } else {
            switch (internalRequest) {
                case SAVE_CODE_COVERAGE:
                    // Extract coverage file name from message
                    String coverageFileFromJson = null;
                    try {
                        final JSONObject jsonObject = message.getObject();
                        // A missing coverage_file key throws JSONException, which leaves the name
                        // null and selects the default file below.
                        coverageFileFromJson = jsonObject.getString("coverage_file");
                    } catch (final JSONException e) {
                        // no coverage file name was provided
                    }

                    // Holds the app's data directory, not a package name. The path is that
                    // directory, a slash and the file name: for example, the name c.exec gives
                    // dataDir/c.exec, and no name gives dataDir/coverage.exec.
                    final String packageName = this.mService.getApplicationInfo().dataDir;
                    final String codeCoverageFile;
                    // If there is no code coverage filename
                    if (coverageFileFromJson == null) {
                        // Save coverage file in default location
                        codeCoverageFile = packageName + "/" + DEFAULT_COVERAGE_FILE;
                        if (Log.I) {
                            Log.i(TAG, "Saving code coverage info to default file [" + codeCoverageFile + "]");
                        }
                    } else {
                        codeCoverageFile = packageName + "/" + coverageFileFromJson;
                        if (Log.I) {
                            Log.i(TAG, "Saving code coverage info to file [" + codeCoverageFile + "]");
                        }
                    }

                    // Return reply to client
                    final ApiMessage reply = new ApiMessage();
                    try {
                        // Set reply message
                        final JSONObject object = reply.getObject();
                        // The reply carries coverage_file_saved set to true on both the default
                        // and the named path.
                        object.put("coverage_file_saved", true);
                    } catch (final JSONException e) {
                        if (Log.E) {
                            Log.e(TAG, "Failed setting 'coverage_file_saved' parameter for the reply message.");
                        }
                    }
                    // Sent under the SAVE_CODE_COVERAGE id and delivered later on the main thread,
                    // not on this binder thread.
                    replyToInternalRequest(InternalRequest.SAVE_CODE_COVERAGE.getValue(), reply);
                    break;
                default:
                    if (Log.E) {
                        Log.e(TAG, "Unknown internal request[" + internalRequest + "]");
                    }
                    break;
            }
        }

    }

    @Override
    public void onReady(final ApiMessage message) {
        // NOTE: This is an asynchronous message - thus different threads!

        // Close totally?
        boolean shouldClose = false;

        // Runs on whatever thread delivers the reply. The closed flag and the lock keep the reply
        // from racing closeMe while it clears the callback.
        if (!this.mClosed.get()) {
            // Lock down to prevent clearing down
            this.mCallbackLock.lock();
            try {
                if (null != this.mCallback) {
                    this.mCallback.reply(message);
                } else {
                    if (Log.E) {
                        Log.e(TAG, "onReady received callback after Session has been closed");
                    }
                }
            } catch (final RemoteException e) {
                if (Log.E) {
                    Log.e(TAG, "onReady RemoteException when trying to perform callback", e);
                }

                // The client has caused an exception on callback, so close.
                shouldClose = true;
            } finally {
                this.mCallbackLock.unlock();
            }
        }

        if (shouldClose) {
            closeMe();
        }
    }

    @Override
    public void request(final ApiMessage message) {
        // The id is read before any waiting so that timeout, interruption and invocation failures
        // can be reported against it.
        final int requestId = ReflectionUtils.getRequestId(message.getObject());

        this.mTaskKitReadyLock.lock();
        try {
            // Blocks this binder thread until the main thread has run setTaskKitReadyAndSignal,
            // for at most 50 seconds; when the session is already ready, the request goes straight
            // on.
            if (!this.mTaskKitReady) {

                try {
                    // Wait for the main thread to mark TaskKit as ready...
                    if (Log.V) {
                        Log.v(TAG, "TaskKit not ready yet, waiting...");
                    }
                    // await releases mTaskKitReadyLock while waiting and returns false when the
                    // time runs out.
                    if (!this.mTasKitReadyCondition.await(MAX_WAIT_FOR_TASKKIT_READY_MSECS, TimeUnit.MILLISECONDS)) {
                        // Timed-out
                        if (Log.E) {
                            Log.e(TAG, "Timed out whilst waiting for TaskKit");
                        }

                        // If we are not ready we have timed-out waiting
                        callbackWithErrorAndClose(requestId, ErrorCode.CONNECTION_TIMED_OUT);
                    }
                } catch (final InterruptedException e) {
                    if (Log.E) {
                        Log.e(TAG, "Interrupted whilst waiting for TaskKit", e);
                    }

                    // We have been interrupted...
                    callbackWithErrorAndClose(requestId, ErrorCode.INTERRUPTED);
                    // The interrupt flag is restored after reporting, because catching
                    // InterruptedException cleared it.
                    Thread.currentThread().interrupt();
                }
            }
        } finally {
            this.mTaskKitReadyLock.unlock();
        }

        // After a timeout or an interruption, closeMe has already set the flag, so the request is
        // dropped here instead of being posted.
        if (!this.mClosed.get()) {
            // Create and Schedule a Runnable to be executed on the MainThread
            // which will handle i/p.
            // NOTE: This enforces that all i/p from client is handled on main
            // thread rather than sometimes on main thread and sometimes from
            // pool (BinderThread).
            final int ourRequestId = requestId;
            if (Log.V) {
                Log.v(TAG, "posting request");
            }
            this.mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // We're now on the main thread...
                    if (ApiSession.this.mClosed.get()) {
                        // Closed before we got here...
                        if (Log.W) {
                            Log.w(TAG, "MainThread.run - session closed");
                        }
                    } else {
                        // Read without the lock; it is written on this same main thread, so a
                        // ready state set earlier is visible here.
                        if (ApiSession.this.mTaskKitReady) {
                            try {
                                if (Log.V) {
                                    Log.v(TAG, "MainThread.run - invoking request");
                                }
                                // Invoke the request in this context...
                                ReflectionInvoker.invokeRequest(ApiSession.this.mClient, message.getObject(), ApiSession.this, ApiSession.this.mClientApiLevel);

                            } catch (final Throwable t) {
                                // Any Throwable, not only exceptions, is turned into an exception
                                // for the client and closes the session; internal exception types
                                // are also logged.
                                if (ReflectionUtils.isInternalException(t.getClass())) {
                                    if (Log.E) {
                                        Log.e(TAG, "Internal Error when invoking Request", t);
                                    }
                                }
                                // Call callback with error and close
                                callbackWithExceptionAndClose(ReflectionUtils.createExceptionForInvokeError(t, message.getObject()), ourRequestId);
                            }
                        } else {
                            // TaskKit is not ready...
                            if (Log.V) {
                                Log.v(TAG, "MainThread.run - TaskKit not ready");
                            }
                            // Reached when the readiness flag is still false on the main thread;
                            // the client gets LOST_CONNECTION, whose value is 3, and the session
                            // closes.
                            callbackWithErrorAndClose(ourRequestId, ErrorCode.LOST_CONNECTION);
                        }
                    }
                }
            });
        } else {
            // Closed before we got here...
            if (Log.W) {
                Log.w(TAG, "session closed");
            }
        }
    }
}
