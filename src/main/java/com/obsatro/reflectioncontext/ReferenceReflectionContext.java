package com.obsatro.reflectioncontext;

import com.obsatro.reflectioncontext.connection.NavKitLifecycleMonitor;
import com.obsatro.reflectioncontext.connection.NavKitManager;
import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

/**
 * The {@link ReferenceReflectionContext} gives access to the NavKit connection,
 * its lifecycle and the reflection listeners.
 */
public interface ReferenceReflectionContext {

    /**
     * Retrieve the {@link NavKitLifecycleMonitor}.
     * 
     * @return The lifecycle monitor.
     */
    public NavKitLifecycleMonitor getNavKitLifecycleMonitor();

    /**
     * Returns the manager that owns the NavKit connection.
     */
    NavKitManager getNavKitManager();

    /**
     * Returns the entry point for reflection calls.
     */
    public ReflectionInteraction getReflectionInteraction();

    /**
     * Returns the registry the other parts register their listeners with.
     */
    public ReflectionListenerRegistry getReflectionListenerRegistry();

    /**
     * This call must be made when the context is destroyed to ensure that everything gets cleaned
     * up.
     */
    void onDestroy();
}
