package app.websocket;

import app.registration.Client;
import app.registration.Registration;
import app.connection.WebSocketMessage;

/**
 * Interface that listens on viwi client connections.
 */
public interface ConnectionListener {

    /**
     * Reasons passed to onError; GENERAL covers any error not mapped to the other two.
     */
    enum ErrorType {
        /**
         * The connected instrument cluster sends another VIN than this connection expects.
         */
        WRONG_VIN,
        /**
         * There is no answer from the instrument cluster.
         */
        VIN_REQUEST_TIMEOUT,
        /**
         * The error could not be mapped to a known type.
         */
        GENERAL
    }

    /**
     * A message was received from the backend.
     *
     * @param client  never <code>null</code>
     * @param message a message, never null
     */
    void onMessageReceived(Client client, WebSocketMessage message);

    /**
     * A new connection to a cluster was established
     *
     * @param client never <code>null</code>
     */
    void onConnected(Client client);

    /**
     * Client was disconnected from backend.
     *
     * @param client never <code>null</code>
     */
    void onDisconnected(Client client);

    /**
     * The client was closed.
     *
     * @param client never <code>null</code>
     */
    void onClosed(Client client);

    /**
     * An error occurred. The error type maps some common occurred errors to some enumerated values.
     */
    void onError(Client client, ErrorType errorType);

    /**
     * Client is connecting to server.
     *
     * @param client never <code>null</code>
     */
    void onConnecting(Client client);

    /**
     * Server requested a pin code from the connected client (registration).
     *
     * @param registration Represents a registration request.
     */
    void onPinRequested(Registration registration);

    /**
     * Pin completion succeeded. The client is now registered
     *
     * @param client never <code>null</code>
     */
    void onPinCompleted(Client client);
}
