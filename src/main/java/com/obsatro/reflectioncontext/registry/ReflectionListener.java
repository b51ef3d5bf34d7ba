package com.obsatro.reflectioncontext.registry;

import com.obsatro.reflection2.ReflectionHandler;

/**
 * Listener interface for a Reflection interface proxy.
 */
public interface ReflectionListener {
    /**
     * Callback method that is called when the Reflection interface became available.
     *
     * @param reflectionHandler the ReflectionHandler which is valid when the callback is received.
     */
    void onInterfaceActivated(ReflectionHandler reflectionHandler);

    /**
     * Callback method that is called when the Reflection interface is no longer available.
     */
    void onInterfaceDeactivated();
}
