/*
 * Chains two connectors so that the combined connection comes up in order: connect starts only the
 * NavKit connector, and NavKit's connected callback then starts the Reflection connector. The
 * manager counts as connected only once both flags are set, and it hands out the Reflection
 * connector's framework. The per-connect listeners are kept in fields so that a later connect or
 * disconnect can detach exactly those instances. An unexpected NavKit drop tears down Reflection,
 * and an unexpected Reflection drop disconnects NavKit. Both drop paths call informListeners.
 */
package com.obsatro.reflectioncontext.connection;

import com.obsatro.reflection2.ReflectionFramework;

import logging.core.Logger;

/**
 * An NavKitManager is responsible for connecting to NavKit before connecting to Reflection.
 *
 */
public class NavKitManager extends BaseConnector<ReflectionFramework> {

    /**
     * Only this connector's events are used, never its connection object, which is why its type
     * parameter stays open.
     */
    private final Connector<?> navKitConnector;
    private final Connector<ReflectionFramework> reflectionConnector;
    /**
     * The inner listeners and disconnect write both flags, and isConnected needs both to be true.
     */
    private boolean navKitConnected;
    private boolean reflectionConnected;
    /**
     * The listener field is null before the first connect and after disconnect; it is non-null
     * while that listener is attached.
     */
    private ConnectorListener navKitConnectorListener;
    private ConnectorListener reflectionConnectorListener;

    public NavKitManager(Connector<?> navKitConnector, Connector<ReflectionFramework> reflectionConnector) {
        Logger.info("NavKitManager");
        this.navKitConnector = navKitConnector;
        this.reflectionConnector = reflectionConnector;
    }

    @Override
    public void connect() {
        Logger.info("connect");
        if (isConnected()) {
            Logger.warning("Trying to connect, but there is already a connection. Ignoring");
            return;
        }
        // Detach the previous listener so that only one NavKit listener is attached; otherwise the
        // old instance would keep reacting to NavKit events.
        if (navKitConnectorListener != null) {
            Logger.debug("navKitConnectorListener is not null. First removing previous listener, then creating a new one");
            navKitConnector.removeListener(navKitConnectorListener);
        }
        navKitConnectorListener = new NavKitConnectorListener();
        navKitConnector.addListener(navKitConnectorListener);
        // Reflection is not started here; NavKitConnectorListener.onConnected starts it once
        // NavKit reports connected.
        navKitConnector.connect();
    }

    @Override
    public void disconnect() {
        Logger.info("disconnect");
        // Listeners are removed before the connectors are told to disconnect, so any disconnect
        // event those calls produce is not handled as an unexpected drop.
        if (reflectionConnectorListener != null) {
            reflectionConnector.removeListener(reflectionConnectorListener);
            reflectionConnectorListener = null;
        }
        if (navKitConnectorListener != null) {
            navKitConnector.removeListener(navKitConnectorListener);
            navKitConnectorListener = null;
        }
        // Reflection is closed before NavKit, the reverse of the connect order.
        reflectionConnector.disconnect();
        navKitConnector.disconnect();
        navKitConnected = false;
        reflectionConnected = false;
    }

    @Override
    public ReflectionFramework getConnectionObject() {
        return reflectionConnector.getConnectionObject();
    }

    @Override
    public boolean isConnected() {
        return reflectionConnected && navKitConnected;
    }

    /**
     * Auto-reconnect listener registered on this manager itself. A disconnect event that arrives
     * before any connected event is ignored once; after that, every disconnect event triggers a
     * full disconnect followed by connect.
     */
    ConnectorListener autoReconnectListener = new ConnectorListener() {
        private boolean isInitialized;

        @Override
        public void onConnected() {
            Logger.info("autoReconnectListener onConnected");
            isInitialized = true;
        }

        @Override
        public void onDisconnected() {
            Logger.info("autoReconnectListener onDisconnected");
            if (isInitialized) {
                // Calling disconnect first clears both flags and detaches the old listeners, so
                // the isConnected guard in connect lets the reconnect proceed with fresh
                // listeners.
                NavKitManager.this.disconnect();
                NavKitManager.this.connect();
            }
            isInitialized = true;
        }
    };

    public void setAutoReconnect(boolean autoReconnect) {
        Logger.info("setAutoReconnect");
        if (autoReconnect) {
            addListener(autoReconnectListener);
        } else {
            removeListener(autoReconnectListener);
        }
    }

    private class NavKitConnectorListener implements ConnectorListener {
        /**
         * False until the first callback, so a disconnect event arriving before anything else is
         * not reported as unexpected.
         */
        boolean isInitialized = false;

        @Override
        public void onConnected() {
            Logger.info("navKitConnectorListener onConnected");
            // This guard stops repeated connected events from detaching and restarting the
            // Reflection connector.
            if (!navKitConnected) {
                navKitConnected = true;
                if (reflectionConnectorListener != null) {
                    Logger.debug("reflectionConnectorListener is not null. First removing previous listener, " +
                            "then creating a new one");
                    reflectionConnector.removeListener(reflectionConnectorListener);
                }
                // Reflection is started only after NavKit is up, and a fresh listener is attached
                // for each start.
                reflectionConnectorListener = new ReflectionConnectorListener();
                reflectionConnector.addListener(reflectionConnectorListener);
                reflectionConnector.connect();
            }
            isInitialized = true;
        }

        @Override
        public void onDisconnected() {
            Logger.info("navKitConnectorListener onDisconnected");
            if (isInitialized) {
                Logger.error("#########################");
                Logger.error("## NavKit disconnected ##");
                Logger.error("##      unexpectedly   ##");
                Logger.error("#########################");
                navKitConnected = false;
                reflectionConnected = false;
                // Reflection is only disconnected when a Reflection listener is attached, meaning
                // this manager started it after NavKit connected.
                if (reflectionConnectorListener != null) {
                    reflectionConnector.removeListener(reflectionConnectorListener);
                    reflectionConnectorListener = null;
                    reflectionConnector.disconnect();
                }
                // By this point isConnected returns false, so listeners see the combined
                // connection as down.
                informListeners();
            }
            isInitialized = true;
        }
    }

    private class ReflectionConnectorListener implements ConnectorListener {
        boolean isInitialized = false;

        @Override
        public void onConnected() {
            Logger.info("reflectionConnectorListener onConnected");
            // The NavKit flag is required too, so a late Reflection connect that arrives after
            // NavKit has dropped does not mark the manager connected.
            if (!reflectionConnected && navKitConnected) {
                reflectionConnected = true;
                // This is the only place the manager turns connected and notifies its listeners of
                // it.
                informListeners();
            }
            isInitialized = true;
        }

        @Override
        public void onDisconnected() {
            Logger.info("reflectionConnectorListener onDisconnected");
            if (isInitialized) {
                Logger.error("#############################");
                Logger.error("## Reflection disconnected ##");
                Logger.error("##       unexpectedly      ##");
                Logger.error("#############################");
                // navKitConnected stays true here; only the NavKit listener or disconnect clears
                // it.
                reflectionConnected = false;
                informListeners();
                if (navKitConnected) {
                    navKitConnector.disconnect();
                }
            }
            isInitialized = true;
        }
    }
}
