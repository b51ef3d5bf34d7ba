/*
 * Callbacks through which the proxy connection reports received data, client closes, heartbeats,
 * connection changes and errors.
 */
package de.tellero.viwi.proxy;

public interface ConnectionListener {

    void onData(int port, byte[] data);

    void onConnected();

    void onDisconnected();

    void onClientClosed(int port);

    void onHeartbeat();

    void onError(String message, Exception e);
}
