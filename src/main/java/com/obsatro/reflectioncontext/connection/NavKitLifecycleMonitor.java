package com.obsatro.reflectioncontext.connection;

/**
 * Interface for the {@link NavKitLifecycleMonitor}.
 * The job of the the {@link NavKitLifecycleMonitor} is to notify interested parties about the state
 * of the NavKit.
 */
public interface NavKitLifecycleMonitor {
    /**
     * Register the specified listener.
     * 
     * @param navKitLifecycleListener
     *            The listener to register.
     */
    void addListener(NavKitLifecycleListener navKitLifecycleListener);

    /**
     * Retrieve the responsiveness of the navKit.
     * 
     * @return True, if it is responsive. False, if we stopped receiving heartbeats.
     */
    boolean isResponsive();

    /**
     * Retrieve the NavKit state.
     * 
     * @return True, if the NavKit is in standby mode. False, if NavKit is in active mode.
     */
    boolean isStandby();

    /**
     * The context is about to be destroyed and all memory references must be freed manually in
     * order to allow it to start up later in the same application context.
     */
    void onDestroy();

    /**
     * Unregister the given listener.
     * 
     * @param navKitLifecycleListener
     *            The listener to unregister.
     */
    void removeListener(NavKitLifecycleListener navKitLifecycleListener);

    /**
     * Set the NavKit in active mode.
     * Registers for heartbeats.
     * 
     * @see NavKitLifecycleMonitor#setNavKitStandby()
     */
    void setNavKitActive();

    /**
     * Set the NavKit in standby mode.
     * Stops monitoring the heartbeat registry.
     * 
     * @see NavKitLifecycleMonitor#setNavKitActive()
     */
    void setNavKitStandby();
}
