/*
 * Receives the proxy server's state changes, missing-adapter and no-device notices, and failures
 * with their cause.
 */
package de.tellero.viwi.proxy;

public interface ProxyServerListener {
    void onStateChanged(BluetoothProxyServer.ServerState oldState, BluetoothProxyServer.ServerState newState);
    void onBluetoothUnavailable();
    void onNoDeviceFound();
    void onFailure(String s, Exception e);
}
