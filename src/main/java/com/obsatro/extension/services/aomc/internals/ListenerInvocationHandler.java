/*
 * Backs a dynamic proxy of a callback interface. toString, equals and hashCode are answered
 * locally from the interface class and the request id. Every other call is packed with its
 * arguments into a JSON message, which goes to the ProxyCallbackListener given at construction,
 * and the call returns null to its caller.
 */
package com.obsatro.extension.services.aomc.internals;

import com.obsatro.extension.services.aomc.api.ApiMessage;
import com.obsatro.extension.services.aomc.api.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONObject;

public class ListenerInvocationHandler implements InvocationHandler
{
    private static final String        TAG = "ListenerInvocationHandler";

    private final Class<?>             mTypeClass;
    private final int                  mClientRequestId;
    private final int                  mClientApiLevel;

    private final ProxyCallbackListener mProxyCallbackListener;

    public ListenerInvocationHandler(int requestId, ProxyCallbackListener proxyCallbackListener, final Class<?> typeClass, int clientApiLevel)
    {
        mClientRequestId = requestId;
        mProxyCallbackListener = proxyCallbackListener;
        mTypeClass = typeClass;
        mClientApiLevel = clientApiLevel;
    }

    /**
     * Two proxies are equal only when both use this handler and share the same interface class
     * object and request id. args[0] must be confirmed as a proxy first, because
     * Proxy.getInvocationHandler throws for any other object.
     */
    private Object invokeEquals(Object[] args)
    {
        // args[0] is only equal if it is another proxy of this class
        if (args[0] == null || !Proxy.isProxyClass(args[0].getClass()) || !(Proxy.getInvocationHandler(args[0]) instanceof ListenerInvocationHandler))
        {
            return false;
        }
        ListenerInvocationHandler si = (ListenerInvocationHandler) Proxy.getInvocationHandler(args[0]);

        if (mTypeClass != si.mTypeClass)
        {
            if (Log.V)
            {
                Log.v(TAG, "not equal (different class-types)");
            }

            return false;
        }

        if (mClientRequestId != si.mClientRequestId)
        {
            if (Log.V)
            {
                Log.v(TAG, "not equal (different request-ids)");
            }

            return false;
        }

        if (Log.V)
        {
            Log.v(TAG, "objects are equal");
        }

        return true;
    }

    private Object invokeHashCode()
    {
        // Combines the same two fields that equals checks, so equal proxies hash alike; for
        // example, request id 5 gives (17*31+5)*31 = 16492 plus the hash of the class's toString.
        int result = 17;
        result = 31 * result + mClientRequestId;

        return result * 31 + mTypeClass.toString().hashCode();
    }

    private Object invokeToString()
    {
        return new StringBuilder().append("ListenerInvocationHandler type[").append(mTypeClass.getName()).append("] requestId[").append(mClientRequestId).append("]").toString();
    }

    @Override
    public Object invoke(@SuppressWarnings("unused") Object proxy, Method m, Object[] args)
    {
        final String methodNam = m.getName();

        if (Log.V)
        {
            Log.v(TAG, "invoke m[" + methodNam + "]");
        }

        // Generic methods associated with the java-object
        if (methodNam.equals("toString"))
        {
            return invokeToString();
        }
        else if (methodNam.equals("equals"))
        {
            return invokeEquals(args);
        }
        else if (methodNam.equals("hashCode"))
        {
            return invokeHashCode();
        }

        // All other methods are packed into a message for the callback listener
        final JSONObject jsonObj = ReflectionObjectBuilder.packJSONObject(mClientRequestId, m, args, true, mClientApiLevel);
        // The same client level goes to both packJSONObject and the message.
        final ApiMessage msg = new ApiMessage(jsonObj, mClientApiLevel);

        // onReady runs on the thread that called the proxy method, before that call returns.
        mProxyCallbackListener.onReady(msg);
        return null;
    }
}
