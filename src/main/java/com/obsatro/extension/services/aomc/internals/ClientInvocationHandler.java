package com.obsatro.extension.services.aomc.internals;

import android.content.Context;

import com.obsatro.extension.services.aomc.Build;
import com.obsatro.extension.services.aomc.Client;
import com.obsatro.extension.services.aomc.ErrorCallback;
import com.obsatro.extension.services.aomc.api.ApiMessage;
import com.obsatro.extension.services.aomc.api.InternalException;
import com.obsatro.extension.services.aomc.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Only this (top-level) class knows about the existence of DynamicProxies.
 * It takes care of mapping to the internal representation so that the rest
 * of the code is working with the incoming data and internal classes.
 *
 * This class implements invocation-handling.
 */

public class ClientInvocationHandler implements InvocationHandler, RequestClient.ClientRequestCallback {

    private static final String TAG = "ClientInvocationHandler";
    private final RequestClient mServiceClient;
    /** An object for keeping track of client callbacks */
    private final ClientCallbackRegistry mCallbackRegistry = new ClientCallbackRegistry();
    /** Keeps track of whether this handler has been closed */
    private final AtomicBoolean mClosed = new AtomicBoolean(false);
    /**
     * Keeps track of which methods that have checked for whether one of the
     * arguments implements a Listener interface.
     */
    private final Map<Method, Boolean> mListenerCheckDone = new HashMap<Method, Boolean>();

    /**
     * Create a new {@code ClientInvocationHandler}.
     * This ClientInvocationHandler will do all server communication
     * by using the (passed-in) RequestClient.
     *
     * @param serviceClient the RequestClient to use for communication
     */
    public ClientInvocationHandler(final RequestClient serviceClient) {
        mServiceClient = serviceClient;
        mServiceClient.registerClientRequestCallback(this);
    }

    /**
     * Create a new {@code ClientInvocationHandler}.
     * This ClientInvocationHandler will do all server communication
     * via its own RequestClient
     *
     * @param context to which bind the service
     * @param errorCallback to return possible errors that can occur
     */
    public ClientInvocationHandler(final Context context, final ErrorCallback errorCallback) {
        mServiceClient = new ApiServiceClient(context, errorCallback);
        // init must run before registering the callback, in this order; the other constructor
        // assumes the client passed in is already initialised.
        mServiceClient.init();
        mServiceClient.registerClientRequestCallback(this);
    }

    /**
     * Closes the service client and drops all registered callbacks.
     */
    public void close() {
        // getAndSet makes close idempotent, so a later onError or a second close does nothing.
        if (!mClosed.getAndSet(true)) {
            mServiceClient.close();
            mCallbackRegistry.close();
        }
    }

    /**
     * Handles calls on the proxied interfaces and sends them as requests into the service.
     *
     * @param proxy the object that the method is called on
     * @param method the method to be invoked
     * @param args the actual arguments that the method is called with
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        final String methodName = method.getName();

        // Object methods are answered locally and never reach the service, even after close.
        if (methodName.equals("toString")) {
            return getInterfaceNameFromProxy(proxy.getClass());
        } else if (methodName.equals("equals")) {
            // Equality is identity only; any other object, including another proxy for the same
            // interface, is unequal.
            if (args[0 /*otherObject*/] == proxy) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        } else if (methodName.equals("hashCode")) {
            // The hash depends only on the interface name, so every proxy of one interface hashes
            // the same, which is consistent with the identity-based equals.
            return (17 * 31) + getInterfaceNameFromProxy(proxy.getClass()).hashCode();
        }

        // After close or an error, calls are silently dropped and return null.
        if (mClosed.get()) {
            return null;
        }

        // find the listener among the arguments - if there is one.
        // It is needed for ServiceClient to be able to filter responses for this listener only.
        Object callback = null;
        // A method called with no arguments passes a null args array, which makes this loop throw
        // NullPointerException.
        for (Object arg : args) {
            if (arg != null && ReflectionUtils.isListenerClass(arg.getClass())) {
                callback = arg;
                break;
            }
        }

        // Every proxied call must carry a listener, because replies are routed through it; the
        // first listener argument found is the one used.
        if (null == callback) {
            throw new IllegalArgumentException("Listener must not be null");
        }

        if (! method.isAnnotationPresent(ApiType.class)) {
            throw new InternalException("API ("+methodName+") is not annotated with an ApiType");
        }
        ApiType apiType = method.getAnnotation(ApiType.class);
        // The callback must be registered before the request is sent, so that a fast reply can
        // already find it.
        final int requestId = mCallbackRegistry.registerCallback(apiType, callback);

        JSONObject message = ReflectionObjectBuilder.packJSONObject(requestId, method, args);
        if (Log.D) {Log.d(TAG, "serviceRequest for m["+methodName+"] requestId["+requestId+"]");}
        mServiceClient.serviceRequest(new ApiMessage(message, Build.Version.API_LEVEL));

        // Results come back only through the listener, so proxied methods are expected to return
        // void.
        return null /*void*/;
    }

    private static boolean checkIfMethodHasListener(Method method) {
        final Class<?>[] paramClasses = method.getParameterTypes();
        // Has a Listener been found among the parameters?
        boolean hadListener = false;
        for (Class<?> argClass : paramClasses) {
            if (ReflectionUtils.isListenerClass(argClass)) {
                hadListener = true;
            }
        }
        return hadListener;
    }

    private static String getInterfaceNameFromProxy(Class<?> clazz) {
        // The interface is found through the Client getter whose return type the proxy class
        // implements; a proxy of any other interface throws.
        for( Method method: Client.class.getMethods()) {
            Class<?> retClass = method.getReturnType();
            if (retClass.isAssignableFrom(clazz)) {
                return retClass.getName();
            }
        }
        throw new InternalException("Client does not have a method to return a '"+clazz.getName()+"'");
    }

    @Override
    public void onError() {
        // An error from the service closes this handler just as close does, but it does not close
        // the service client.
        if (!mClosed.getAndSet(true)) {
            mCallbackRegistry.close();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReply(ApiMessage msg) {
        final JSONObject jsonObj = msg.getObject();

        // get the unique request-ID from the JSONObject so we know which Listener to inform
        final int requestId = ReflectionUtils.getRequestId(jsonObj);
        if (Log.D){Log.d(TAG,"onReply requestId["+requestId+"]");}
        try {

            // For ONESHOT requests this lookup also removes the entry, so a failed invoke cannot
            // be retried.
            final Object callbackObj = mCallbackRegistry.getCallback(requestId);

            if (null != callbackObj) {
                // find the method on the client-class and invoke the client function
                try {
                    ReflectionInvoker.invokeReply(jsonObj, callbackObj, Build.Version.API_LEVEL);
                } catch (Throwable t) {
                    if (ReflectionUtils.isInternalException(t.getClass())) {
                        if(Log.E) { Log.e(TAG, "Internal Error when invoking Reply", t); }
                    }
                    throw ReflectionUtils.createExceptionForInvokeError(t, jsonObj, callbackObj.getClass().getName());
                }

            } else {
                // no callback was registered so nothing bad happend
                if(Log.E) { Log.e(TAG, "  received reply without a client callback registered requestId["+requestId+"]"); }
                if (Log.JSON) {
                    if(Log.D) {
                        ReflectionUtils.dumpObject(TAG, jsonObj);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
