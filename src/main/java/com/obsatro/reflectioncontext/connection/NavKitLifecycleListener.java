package com.obsatro.reflectioncontext.connection;

/**
 * The NavKit life cycle has changed.
 */
public interface NavKitLifecycleListener {

    /**
     * NavKit is set to active.
     * 
     * @see NavKitLifecycleMonitor#setNavKitActive()
     */
    void onActive();

    /**
     * NavKit life cycle was unable to change state.
     * 
     * @param message
     *            The failure message.
     */
    void onFail(String message);

    /**
     * NavKit is unresponsive.
     */
    void onFlatline();

    /**
     * Heartbeat was received. NavKit is in either Active or Standby mode.
     */
    void onHeartbeat();

    /**
     * NavKit is set to standby.
     * 
     * @see NavKitLifecycleMonitor#setNavKitStandby()
     */
    void onStandby();

}
