/*
 * Checked exception recording two server states; startWithDevices throws it with the current state
 * and STOPPED when asked to start while not stopped.
 */
package de.tellero.viwi.proxy;

public class IllegalStateTransitionException extends Exception {

    private final BluetoothProxyServer.ServerState fromState;
    private final BluetoothProxyServer.ServerState toState;

    public IllegalStateTransitionException(BluetoothProxyServer.ServerState fromState, BluetoothProxyServer.ServerState toState) {
        this.fromState = fromState;
        this.toState = toState;
    }
}
