package com.obsatro.reflectioncontext.connection;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleMale;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import logging.core.Logger;

/**
 * See {@link NavKitLifecycleMonitor} for more information.
 */
public final class NavKitLifecycleMonitorImpl implements NavKitLifecycleMonitor {

    /**
     * (M) The male face of the Reflection iface.
     * Listens to heartbeats and reports of the NavKit.
     */
    private final class NavKitLifecycleMale
            implements iNavKitLifecycleMale, ReflectionListener {

        @Override
        public void Heartbeat(short count) {
            // Any heartbeat marks NavKit responsive again, even after a flatline.
            isResponsive = true;
            // Restarts the timeout only while monitoring is enabled, as set by setNavKitActive and
            // cleared by setNavKitStandby.
            handleHeartbeat(shouldMonitor);
        }

        @Override
        public void Report(long requestId, short state) {
            // State 2 is active and 1 is standby; any other value changes nothing but still resets
            // the timer.
            if (state == 2) { // active
                isStandby = false;

                for (NavKitLifecycleListener navKitLifecycleListener : listeners) {
                    navKitLifecycleListener.onActive();
                }
            } else if (state == 1) { // standby
                isStandby = true;

                for (NavKitLifecycleListener navKitLifecycleListener : listeners) {
                    navKitLifecycleListener.onStandby();
                }
            }

            handleHeartbeat(shouldMonitor);
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler iface) {
            // The id is fetched on each activation and used for every Activate and StandBy call.
            requestId = reflectionListenerRegistry.getUniqueId(navKitLifecycleMale);
            navKitLifecycleFemale = (iNavKitLifecycleFemale) iface;
            handleHeartbeat(shouldMonitor);
        }

        @Override
        public void onInterfaceDeactivated() {
            navKitLifecycleFemale = null;
            // Stops the timer without scheduling a new one, so no flatline follows a deactivation.
            handleHeartbeat(false);
            onFail("onInterfaceDeactivated");
        }
    }

    /**
     * (M) The heartbeat timeout has expired.
     * Set the isResponsive flag to false.
     * Notify the listeners.
     */
    private class HeartbeatRunnable implements Runnable {

        @Override
        public void run() {
            Logger.warn("NavKit is unresponsive");

            // Runs on the scheduler thread, not the caller's thread.
            NavKitLifecycleMonitorImpl.this.isResponsive = false;

            for (NavKitLifecycleListener navKitLifecycleListener : listeners) {
                navKitLifecycleListener.onFlatline();
            }
        }
    }

    /** Timeout of 66 seconds. */
    private final long heartbeatTimeoutMS = 66000L;

    /** NavKit lifecycle male. */
    private final NavKitLifecycleMale navKitLifecycleMale = new NavKitLifecycleMale();
    /** The female face of the Reflection iface. Handles the actual behavior of NavKit. */
    private iNavKitLifecycleFemale navKitLifecycleFemale;
    /**
     * Interface providing methods to generate Unique ID's and access listeners and their
     * dispatchers.
     */
    private final ReflectionListenerRegistry reflectionListenerRegistry;
    /** A unique id for Reflective calls in navKitLifecycle. */
    private long requestId;
    /** Scheduler for this heartbeat timeout */
    private ScheduledExecutorService scheduler;

    /** Is the communication output from NavKit up and working */
    private boolean isResponsive = true;
    /** Is the NavKit in standby mode? */
    private boolean isStandby = false;

    /** The registered listeners. */
    private final List<NavKitLifecycleListener> listeners = new ArrayList<NavKitLifecycleListener>();
    /** TRUE if we should monitor the heartbeat. */
    private boolean shouldMonitor;

    /**
     * Constructor.
     * 
     * @param reflectionListenerRegistry
     *            The registry with listeners
     */
    public NavKitLifecycleMonitorImpl(ReflectionListenerRegistry reflectionListenerRegistry) {
        this.reflectionListenerRegistry = reflectionListenerRegistry;

        this.reflectionListenerRegistry.addListener(navKitLifecycleMale);
        this.shouldMonitor = true;

        /* at start, assume that Navkit is responsive!
         * (the timeout will kick in anytime if it's not the case) */

        handleHeartbeat(true);
    }

    /**
     * Check if NavKit is alive.
     * 
     * @param startMonitoring
     *            The timer should be started.
     */
    private void handleHeartbeat(boolean startMonitoring) {
        // Each call replaces the pending timeout, so at most one scheduler is alive at a time.
        if (this.scheduler != null) {
            this.scheduler.shutdownNow();
            this.scheduler = null;
        }

        /* If responsive, notify listeners. */
        if (isResponsive) {
            for (NavKitLifecycleListener navKitLifecycleListener : listeners) {
                navKitLifecycleListener.onHeartbeat();
            }
        }

        if (startMonitoring) {
            // A new single-thread scheduler is made per call; shutdownNow above ends the old one.
            this.scheduler = Executors.newScheduledThreadPool(1);
            // If no heartbeat arrives within 66 s, listeners receive onFlatline.
            this.scheduler.schedule(new HeartbeatRunnable(), heartbeatTimeoutMS, TimeUnit.MILLISECONDS);
        }
    }

    private void onFail(String message) {
        for (NavKitLifecycleListener navKitLifecycleListener : listeners) {
            navKitLifecycleListener.onFail(message);
        }
    }

    @Override
    public void addListener(NavKitLifecycleListener navKitLifecycleListener) {
        // Unlike BaseConnector, a null listener here is an error.
        if (null == navKitLifecycleListener) {
            throw new IllegalArgumentException("listener can not be null");
        }

        listeners.add(navKitLifecycleListener);

        // A new listener gets the current responsiveness and mode at once.
        if (isResponsive) {
            navKitLifecycleListener.onHeartbeat();
        } else {
            navKitLifecycleListener.onFlatline();
        }

        if (isStandby) {
            navKitLifecycleListener.onStandby();
        } else {
            navKitLifecycleListener.onActive();
        }
    }

    @Override
    public boolean isResponsive() {
        return isResponsive;
    }

    @Override
    public boolean isStandby() {
        return isStandby;
    }

    @Override
    public void onDestroy() {
        // Cancels the timer so its thread does not outlive the context.
        handleHeartbeat(false);

        this.reflectionListenerRegistry.removeListener(this.navKitLifecycleMale);
    }

    @Override
    public void removeListener(NavKitLifecycleListener navKitLifecycleListener) {
        if (null == navKitLifecycleListener) {
            throw new IllegalArgumentException("listener can not be null");
        }

        listeners.remove(navKitLifecycleListener);
    }

    @Override
    public void setNavKitActive() {
        // Before the interface is activated, the request is dropped with only a warning.
        if (null == navKitLifecycleFemale) {
            Logger.warn("navKitLifecycleFemale is null");
            return;
        }

        try {
            navKitLifecycleFemale.Activate(requestId);
        } catch (ReflectionMarshalFailureException e) {
            Logger.error(e, "ReflectionMarshalFailureException occurred: ");
            onFail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            Logger.error(e, "ReflectionChannelFailureException occurred: ");
            onFail("ReflectionChannelFailureException");
        }

        // Set even if the call failed, so the next heartbeat restarts the timeout.
        shouldMonitor = true;
    }

    @Override
    public void setNavKitStandby() {
        if (null == navKitLifecycleFemale) {
            Logger.warn("navKitLifecycleFemale is null");
            return;
        }

        try {
            navKitLifecycleFemale.StandBy(requestId);
        } catch (ReflectionMarshalFailureException e) {
            Logger.error(e, "ReflectionMarshalFailureException occurred: ");
            onFail("ReflectionMarshalFailureException");
        } catch (ReflectionChannelFailureException e) {
            Logger.error(e, "ReflectionChannelFailureException occurred: ");
            onFail("ReflectionChannelFailureException");
        }

        // Set even if the call failed; later heartbeats stop rearming the timer, though the one
        // already pending still runs.
        shouldMonitor = false;
    }
}
