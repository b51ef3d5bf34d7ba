/*
 * Builds the single reflection context: a NavKitManager from the given connector and a
 * ReflectionConnector from the settings, then a decorator factory, a listener registry over the
 * manager, and a lifecycle monitor and an interaction layer over the registry. Construction order
 * follows these dependencies, and the connection is started before the registry exists. A static
 * running flag allows one live instance per loaded class; onDestroy tears the parts down and
 * clears the flag so a new instance can be built.
 */
package com.obsatro.reflectioncontext;

import com.obsatro.reflectioncontext.connection.Connector;
import com.obsatro.reflectioncontext.connection.NavKitLifecycleMonitor;
import com.obsatro.reflectioncontext.connection.NavKitLifecycleMonitorImpl;
import com.obsatro.reflectioncontext.connection.NavKitManager;
import com.obsatro.reflectioncontext.connection.ReflectionConnector;
import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.interaction.ReflectionInteractionImpl;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistryImpl;
import com.obsatro.reflectioncontext.registry.decorators.DecoratorFactory;

import logging.core.Logger;

/**
 * @see ReferenceReflectionContext
 */
public class ReferenceReflectionContextImpl implements ReferenceReflectionContext {
    /** Validation flag (runtime validation). */
    private static boolean running = false;

    private final NavKitManager navKitManager;
    private final DecoratorFactory decoratorFactory;
    private final ReflectionListenerRegistry reflectionListenerRegistry;
    private final NavKitLifecycleMonitor navKitLifecycleMonitor;
    private final ReflectionInteraction reflectionInteraction;

    /**
     * Constructor.
     * 
     * @param settings
     *            The configuration of the context.
     * @param connector
     *            The connector.
     */
    public ReferenceReflectionContextImpl(ReferenceReflectionContextSettings settings, Connector<?> connector) {
        Logger.debug("ReferenceReflectionContextImpl");

        // Checked before anything is built, so a second instance throws without opening a
        // connection.
        if (running) {
            throw new IllegalStateException("Only one instance of the ReferenceReflectionContext may be created per application. "
                    + "If you receive this exception, then you did not destroy the previous instance correctly.");
        }

        this.navKitManager = new NavKitManager(connector, new ReflectionConnector(settings.getReflectionConfig()));
        // Auto-reconnect is set before connect is called.
        this.navKitManager.setAutoReconnect(settings.isAutoReconnect());
        this.navKitManager.connect();

        this.decoratorFactory = new DecoratorFactory(settings);
        this.reflectionListenerRegistry = new ReflectionListenerRegistryImpl(navKitManager, decoratorFactory);
        this.navKitLifecycleMonitor = new NavKitLifecycleMonitorImpl(reflectionListenerRegistry);
        this.reflectionInteraction = new ReflectionInteractionImpl(reflectionListenerRegistry);

        // Set only after every part has been built, so a constructor that throws part way leaves
        // the flag false.
        running = true;
    }

    /**
     * Each getter returns the instance made in the constructor; the same object is returned for
     * the life of the context.
     */
    @Override
    public NavKitLifecycleMonitor getNavKitLifecycleMonitor() {
        return navKitLifecycleMonitor;
    }

    @Override
    public NavKitManager getNavKitManager() {
        return navKitManager;
    }

    @Override
    public ReflectionInteraction getReflectionInteraction() {
        return reflectionInteraction;
    }

    @Override
    public ReflectionListenerRegistry getReflectionListenerRegistry() {
        return reflectionListenerRegistry;
    }

    @Override
    public void onDestroy() {
        Logger.debug("onDestroy");

        // Listener-side parts go first; auto-reconnect is turned off before disconnect is called,
        // and the manager is the last part shut down.
        this.navKitLifecycleMonitor.onDestroy();
        this.decoratorFactory.onDestroy();
        this.reflectionListenerRegistry.onDestroy();
        this.navKitManager.setAutoReconnect(false);
        this.navKitManager.disconnect();

        // Cleared so that the constructor check passes for the next instance.
        running = false;
        
        Logger.debug("onDestroy - Done");
    }
}
