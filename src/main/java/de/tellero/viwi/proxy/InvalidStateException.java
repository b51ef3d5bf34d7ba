/*
 * Signals that a connection operation was refused in the current state, keeping that state
 * alongside the message.
 */
package de.tellero.viwi.proxy;

public class InvalidStateException extends Exception {

    private final SppProxyConnection.ConnectionState state;

    public InvalidStateException(String message, SppProxyConnection.ConnectionState state) {
        super(message);
        this.state = state;
    }
}
