/*
 * Exception carrying an error text and an optional cause; it is passed to listeners and callbacks
 * as an object, not thrown.
 */
package app.connection;

/**
 * An error on the web socket channel, as handed to the listeners (the message of a failed
 * connection, or an error answer of the server).
 */
public class WebSocketMessage extends Exception {

    public WebSocketMessage(String message, Throwable cause) {
        super(message, cause);
    }
}
