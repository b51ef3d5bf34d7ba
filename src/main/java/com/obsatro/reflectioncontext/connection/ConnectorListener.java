package com.obsatro.reflectioncontext.connection;

/**
 * Listener to the Connection.
 */
public interface ConnectorListener {

    /**
     * The connection has been established.
     */
    void onConnected();

    /**
     * The connection has been disconnected.
     * Note, the connection may be auto-reconnecting, but the connection was still disconnected.
     */
    void onDisconnected();

}
