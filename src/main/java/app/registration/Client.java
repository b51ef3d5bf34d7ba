/*
 * Contract for a client that talks to the MIB over HTTP and a web socket: connect opens both,
 * execute sends HTTP requests over them, subscribe and sendMessage carry subscription traffic, and
 * close shuts everything down. getState reports progress as one of the State values, which span
 * the initial disconnected state, connecting, connected, closing on request, and waiting for and
 * running a reconnect after a lost web socket.
 */
package app.registration;

import app.events.EventSubscription;
import app.events.Unsubscription;
import app.websocket.WebSocketClient;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public interface Client {

    /**
     * Returns the web socket side of the client, typed as WebSocketClient.
     */
    WebSocketClient getConnection();

    /**
     * Gets current state.
     * @return current state
     */
    State getState();

    /**
     * Send a Viwi message.
     *
     * @param message the unsubscription to send
     */
    void sendMessage(Unsubscription message);

    /**
     * Closes all open connections (http and websocket) to the mib.
     */
    void close();

    /**
     * Opens all connections (http and websocket) to the mib.
     * @throws ClientException if the connection could not be established
     */
    void connect() throws ClientException;

    /**
     * Execute a http(s) request with this request.
     *
     * @param httpRequest the HttpRequestBase to be executed.
     * @return CloseableHttpResponse the http response
     * @throws ClientException Is thrown if the client is not connected or the request fails.
     */
    CloseableHttpResponse execute(HttpRequestBase httpRequest) throws ClientException;

    /**
     * Sends a subscription to the connected server.
     *
     * @param listener The subscription to send.
     */
    void subscribe(EventSubscription listener);

    enum State {
        /**
         * Initial state, no connection active.
         */
        STATE_DISCONNECTED,
        /**
         * Connecting to the MIB (VIN request, registration, connections).
         */
        STATE_CONNECTING,
        /**
         * All connections are open and ready for communication.
         */
        STATE_CONNECTED,
        /**
         * The connection was closed by {@link Client#close()}.
         */
        STATE_DISCONNECTING,
        /**
         * Reconnecting after the web socket connection was lost.
         * <p>
         * On success, the new state is {@link #STATE_CONNECTED}.
         * If the VIN cannot be retrieved, the state switches back to {@link #STATE_WAITING_FOR_RECONNECT}.
         */
        STATE_RECONNECTING,
        /**
         * The web socket connection was lost. A reconnection is pending but not started yet.
         */
        STATE_WAITING_FOR_RECONNECT
    }
}
