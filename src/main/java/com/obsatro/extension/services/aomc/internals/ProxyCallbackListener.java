package com.obsatro.extension.services.aomc.internals;

import com.obsatro.extension.services.aomc.api.ApiMessage;

/**
 * Gets the messages packed by ListenerInvocationHandler from callback invocations.
 */
public interface ProxyCallbackListener
{
    /**
     * Called with the message packed from a callback invocation.
     * 
     * @param apiMessage
     *            The {@link ApiMessage} to deliver
     */
    public void onReady(ApiMessage apiMessage);
}
