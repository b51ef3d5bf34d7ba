/*
 * Keeps the connection listeners for a connector and tells them the state that isConnected
 * reports. Subclasses call informListeners after the state changes.
 */
package com.obsatro.reflectioncontext.connection;

import java.util.ArrayList;
import java.util.List;

/**
 * @see Connector
 */
public abstract class BaseConnector<T> implements Connector<T> {
    /** The list of registered listeners */
    private final List<ConnectorListener> connectorListenerList = new ArrayList<ConnectorListener>();

    /**
     * A null listener is ignored; a new one is told the current state at once. The list allows
     * duplicates, so adding a listener twice doubles its callbacks.
     */
    @Override
    public void addListener(ConnectorListener connectorListener) {
        if (null != connectorListener) {
            this.connectorListenerList.add(connectorListener);
            if (isConnected()) {
                connectorListener.onConnected();
            } else {
                connectorListener.onDisconnected();
            }
        }
    }

    protected void informListeners() {
        // Iterates a copy so that listeners may add or remove listeners during a callback.
        final List<ConnectorListener> connectorListenerListCopy = new ArrayList<ConnectorListener>(connectorListenerList);

        // Read once so every listener gets the same callback, even if the state changes during the
        // loop.
        final boolean isConnected = isConnected();

        if (isConnected) {
            for (ConnectorListener connectorListener : connectorListenerListCopy) {
                connectorListener.onConnected();
            }
        } else {
            for (ConnectorListener connectorListener : connectorListenerListCopy) {
                connectorListener.onDisconnected();
            }
        }
    }

    @Override
    public void removeListener(ConnectorListener connectorListener) {
        if (null != connectorListener) {
            // Removes only the first occurrence of a listener that was added twice.
            connectorListenerList.remove(connectorListener);
        }
    }
}
