package com.obsatro.extension.services.aomc.internals;

import android.content.Context;

import com.obsatro.extension.services.aomc.Client;
import com.obsatro.extension.services.aomc.ErrorCallback;
import com.obsatro.extension.services.aomc.Utils;
import com.obsatro.extension.services.aomc.api.util.Log;
import com.obsatro.extension.services.aomc.api.util.LogUtils;

import java.lang.reflect.Proxy;

/**
 * Implementation of the Client. It exposes the service interfaces as dynamic proxies.
 *
 */
public class ClientImpl implements Client {
    private static final String TAG = "ClientImpl";
    private final ClientInvocationHandler mClientInvocationHandler;
    private final Utils mUtils;


    /**
     * Create the client instance
     *
     * @param context  to which bind the service
     * @param errorCallback to return possible errors that can occur
     */
    public ClientImpl(Context context, ErrorCallback errorCallback) {
        if (Log.D) {Log.d(TAG, "constructor");}
        // Flag files are applied before anything else runs, so the logging of later steps follows
        // them; the D check just above still uses the compiled default.
        LogUtils.setupLogs();
        mClientInvocationHandler = new ClientInvocationHandler(context, errorCallback);

        // Wrap the service interfaces with dynamic proxies.
        mUtils = (Utils) createProxyInstance(Utils.class);
    }

    /**
     * Creates a dynamic proxy that supports the interface using mClientInvocationHandler.
     *
     * @param iface The interface to be wrapped
     * @return A dynamic proxy that uses mClientInvocationHandler
     */
    private Object createProxyInstance(final Class<?> iface) {
        // The interface's own class loader is used so the proxy can be cast to that interface.
        return Proxy.newProxyInstance(
                iface.getClassLoader(),
                new Class[]{iface},
                mClientInvocationHandler);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        if (Log.D) {Log.d(TAG, "close");}
        mClientInvocationHandler.close();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Utils getUtils() {
        return mUtils;
    }
}
