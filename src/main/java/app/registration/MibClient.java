/*
 * Connects a client to the vehicle unit. connect fetches the VIN over plain HTTP on the plain
 * port, looks up stored credentials for it or runs a registration, opens a WebSocketClient on the
 * secure port and then registers with ClientManager. A State field guarded by lock moves through
 * disconnected, connecting, connected, waiting-for-reconnect, reconnecting and disconnecting, and
 * connect, close, reconnect and the listener callbacks all change it under that lock. The inner
 * ChannelListener turns connection callbacks into StatusListener log lines and ConnectionListener
 * events, and one of them starts reconnect. execute, subscribe and sendMessage reuse the open
 * connection's HTTP client and web socket.
 */
package app.registration;

import android.util.Log;

import app.tls.LoggingRedirectStrategy;
import app.connection.WebSocketConnection;
import app.connection.WebSocketMessage;
import app.credential.Credentials;
import app.events.EventSubscription;
import app.events.Unsubscription;
import app.websocket.ConnectionListener;
import app.websocket.VehicleIdentity;
import app.websocket.WebSocketClient;
import app.websocket.WebSocketListener;

import viwi.HttpUtils;
import viwi.ViwiLog;
import viwi.Viwi;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandlerHC4;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

class MibClient implements Client {

    /**
     * Built by ClientBuilder for this client alone and never replaced, so host, ports and flags
     * stay fixed for the client's life.
     */
    private final ClientConfig config;
    /**
     * Guards state and connection across connect, close, reconnect and the channel listener's
     * disconnect handling; all of these take it before reading or changing state.
     */
    private final Object lock = new Object();
    private WebSocketClient connection;
    private State state;
    /**
     * Cached after the first successful fetch, so a later connect skips the HTTP lookup and
     * reconnect compares the vehicle's current VIN against it.
     */
    private String vin;
    /**
     * Must be set through createListener before connect, because openConnection attaches it to
     * every new connection.
     */
    private WebSocketListener listener;
    private StatusListener statusListener;
    private ConnectionListener stateListener;

    MibClient(final ClientConfig config) {
        this.config = config;
        this.state = State.STATE_DISCONNECTED;
    }

    /**
     * Always throws an unchecked IllegalStateException, so connect with a non-secure config stops
     * here.
     */
    private WebSocketClient createPlainConnection() {
        throw new IllegalStateException("TLS disabled connections are not supported.");
    }

    /**
     * Each connect or reconnect builds its own client and closes it in a finally block. The client
     * uses the system default SSL context with strict hostname checks and a redirect strategy that
     * reports to the status listener.
     */
    private CloseableHttpClient createHttpClient() {
        final SSLContext sslcontext = SSLContexts.createSystemDefault();

        SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                sslcontext,
                SSLConnectionSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return HttpClientBuilder.create()
                .setRedirectStrategy(new LoggingRedirectStrategy(statusListener))
                .setSSLSocketFactory(sslsf)
                .setRetryHandler(new DefaultHttpRequestRetryHandlerHC4() {
                    @Override
                    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
                        ViwiLog.debug("Call retryRequest.");
                        // The retry decision, including the cap on attempts, comes from the
                        // library's default handler; when it allows a retry, the thread waits 2
                        // seconds first, and an interrupt during that wait is only printed and the
                        // retry still happens.
                        if (super.retryRequest(exception, executionCount, context)) {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                        return false;
                    }
                })
                .build();
    }

    /**
     * connect treats a null result as no stored credentials and starts a registration instead.
     */
    private Credentials findCredentials(final String vin) {
        return Viwi.getService().get(vin);
    }

    /**
     * Always uses the secure port whatever the secure flag says, and passes the cached vin field,
     * not anything from the credentials, together with the username as client id.
     */
    private void openConnection(final Credentials credentials) throws ClientException {
        final String clientId = credentials.getUsername();
        ViwiLog.debug("Connect to mib using username '%s'", clientId);
        final String host = config.getHost();
        final int port = config.getSecurePort();
        // This flag from isVerifyTls becomes the connection's last constructor argument.
        final boolean trustAll = config.isVerifyTls();

        connection = new WebSocketClient(host, port, vin, clientId, trustAll);
        connection.addListener(listener);
        connection.connect();
    }

    @Override
    public WebSocketClient getConnection() {
        return connection;
    }

    @Override
    public Client.State getState() {
        return state;
    }

    /**
     * The message is dropped without notice when there is no connection or web socket yet.
     */
    @Override
    public void sendMessage(Unsubscription unSubscription) {
        if (connection != null && connection.getWebSocket() != null) {
            connection.getWebSocket().send(unSubscription);
        }
    }

    /**
     * Does nothing when no status listener was set, so all status reporting is optional.
     */
    private void notifyStatus(int level, String message) {
        if (statusListener != null) {
            statusListener.onLog(level, message);
        }
    }

    private void notifyVerbose(String message) {
        this.notifyStatus(Log.VERBOSE, message);
    }

    private String fetchVin(CloseableHttpClient httpClient) throws SocketTimeoutException {
        final int income = config.getPlainPort();
        final String carInfoUrl = "http://" + config.getHost() + ":" + income + "/car/info/vin";

        notifyVerbose("GET VIN: " + carInfoUrl);
        CloseableHttpResponse response = null;
        try {
            final HttpGet httpGet = new HttpGet(carInfoUrl);
            httpGet.getParams().setBooleanParameter("http.connection.stalecheck", false);
            final int timeoutMillis=8000;
            httpGet.getParams().setIntParameter("http.connection.timeout", timeoutMillis);
            httpGet.getParams().setIntParameter("http.socket.timeout", timeoutMillis);
            // Asks the server to close the connection after the response, so nothing is reused
            // between fetches.
            httpGet.setHeader("Connection", "close");
            response = httpClient.execute(httpGet);
            final int code = response.getStatusLine().getStatusCode();
            if (code >= 200 && code < 300) {
                notifyVerbose("--> response status: " + code);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    // chomp removes one trailing line break, e.g. a body "ABC\n" yields "ABC".
                    return StringUtils.chomp(EntityUtils.toString(entity));
                }
            } else {
                notifyStatus(Log.INFO, "error retrieving VIN, response code: " + code);
            }
        } catch (Throwable t) {
            ViwiLog.errorWithCause(t, "Error retrieving VIN");
            notifyStatus(Log.INFO, "error retrieving VIN");
            notifyVerbose("error retrieving VIN, exception: " + ExceptionUtils.getStackTrace(t));
            // A timeout is rethrown so that reconnect can tell it apart from a missing VIN;
            // connect catches it and treats it like null.
            if (t instanceof SocketTimeoutException) {
                throw (SocketTimeoutException) t;
            }
        } finally {
            // The response is closed on every path, including the early return and the rethrow.
            HttpUtils.closeQuietly(response);
        }

        return null;
    }

    @Override
    public void close() {
        // Returns early when already disconnected or disconnecting, so repeated calls close the
        // connection and unregister only once.
        synchronized (lock) {
            if (state == State.STATE_DISCONNECTED || state == State.STATE_DISCONNECTING) {
                return;
            }
            this.state = State.STATE_DISCONNECTING;
            if (connection != null) {
                connection.close();
            }
        }
        // Unregistering happens after the client's lock is released.
        ClientManager.getInstance().unregisterClient(this);
    }

    @Override
    public void connect() throws ClientException {
        // The lock is held for the whole connect, including the HTTP fetch and any registration,
        // so close, reconnect and the channel listener's disconnect handling wait until it
        // finishes.
        synchronized (lock) {
            // Only a disconnected client may connect; any other state, including connected, fails
            // with WRONG_CLIENT_STATE.
            if (state != State.STATE_DISCONNECTED) {
                throw new ClientException(String.format("Could not connect to MIB. Wrong state: %s.", state), ClientException.ErrorCode.WRONG_CLIENT_STATE);
            }
            state = State.STATE_CONNECTING;
            if (!config.isSecure()) {
                createPlainConnection();
            }
            final CloseableHttpClient httpClient = createHttpClient();
            try {
                if (StringUtils.isBlank(vin)) {
                    try {
                        vin = fetchVin(httpClient);
                    } catch (SocketTimeoutException e) {
                        // vin stays null and is handled below
                    }
                    notifyStatus(Log.INFO, "retrieved VIN: " + vin);
                    if (vin == null) {
                        state = State.STATE_DISCONNECTED;
                        notifyStatus(Log.INFO, "Could not get VIN using path: /car/info/vin");
                        throw new ClientException("Could not get VIN using path: /car/info/vin", ClientException.ErrorCode.VIN_REQUEST_ERROR);
                    }
                }
                notifyStatus(Log.INFO, "Connect to mib using vin " + vin);
                ViwiLog.debug("Connect to mib using vin '%s'", vin);
                final Credentials credentials = findCredentials(vin);
                final Credentials actualCredentials;
                // With no stored credentials, a RegistrationProcess runs on the same HTTP client
                // and its credentials are used for this connection.
                if (credentials == null) {
                    ViwiLog.debug("No credentials for vin '%s' found --> perform registration.", vin);
                    actualCredentials = new RegistrationProcess(vin, config, statusListener).register(stateListener, httpClient);
                } else {
                    actualCredentials = credentials;
                }

                this.openConnection(actualCredentials);
                // CONNECTED and registration with the manager are reached only if openConnection
                // returned without throwing.
                state = State.STATE_CONNECTED;
                ClientManager.getInstance().registerClient(this);
            } catch (ClientException ex) {
                ViwiLog.errorWithCause(ex, "Could not connect to MIB.");
                // Any ClientException from the VIN check, registration or connection resets the
                // state so that connect can be called again.
                state = State.STATE_DISCONNECTED;
                throw ex;
            } finally {
                HttpUtils.closeQuietly(httpClient);
            }
        }
    }

    @Override
    public CloseableHttpResponse execute(HttpRequestBase httpRequest) throws ClientException {
        // Requires an open connection with an HTTP client; otherwise it fails with
        // WRONG_CLIENT_STATE before the request is touched.
        if (connection == null || connection.getHttpClient() == null) {
            throw new ClientException("The ViwiClient (http) is not connected to the backend.", ClientException.ErrorCode.WRONG_CLIENT_STATE);
        }

        try {
            String scheme;
            if (config.isSecure()) {
                scheme = "https";
            } else {
                scheme = "http";
            }
            int port = config.getPort();
            String host = config.getHost();

            final URIBuilder uriBuilder = new URIBuilder(httpRequest.getURI())
                    .setScheme(scheme)
                    .setHost(host)
                    .setPort(port);
            httpRequest.setURI(uriBuilder.build());
            httpRequest.getParams().setBooleanParameter("http.connection.stalecheck", false);
            return connection.getHttpClient().execute(httpRequest);
        } catch (Throwable t) {
            // Any failure, including runtime ones, is wrapped with GENERAL_ERROR through the
            // two-argument constructor. On success the caller receives the response and must close
            // it.
            throw new ClientException("Could not execute request. Reason: " + t.getMessage(), t);
        }
    }

    @Override
    public void subscribe(EventSubscription s) {
        ViwiLog.verbose("subscribing %s with client %s", s.getName(), hashCode());
        // The subscription is skipped without notice unless a web socket exists and is open.
        if (connection != null && connection.getWebSocket() != null) {
            WebSocketConnection webSocketConnection = connection.getWebSocket();
            if (webSocketConnection.isOpen()) {
                webSocketConnection.subscribe(s);
            }
        }

    }

    void createListener() {
        listener = new ChannelListener();
    }

    /**
     * Maps connection callbacks to status log lines. onMessageReceived, onHandshakeStarted and
     * onWebSocketOpened also call the state listener, so these need a non-null one.
     */
    private class ChannelListener implements WebSocketListener {
        @Override
        public void onWebSocketReady(VehicleIdentity identity) {
            notifyStatus(Log.INFO, "Web socket connection established");
        }

        @Override
        public void onWebSocketClosing(VehicleIdentity identity) {
            notifyVerbose("Opening web socket connection");
        }

        @Override
        public void onHttpChannelReady(VehicleIdentity identity) {
            notifyStatus(Log.INFO, "HTTP connection established");
        }

        @Override
        public void onMessageReceived(VehicleIdentity identity, WebSocketMessage message) {
            notifyStatus(Log.INFO, "Error on web socket: " + ExceptionUtils.getMessage(message));
            // The received message is handed to the state listener together with this client.
            stateListener.onMessageReceived(MibClient.this, message);
        }

        @Override
        public void onHttpChannelClosing(VehicleIdentity identity) {
            notifyVerbose("Closing HTTP connection");
        }

        @Override
        public void onClientClosed() {
            notifyStatus(Log.DEBUG, "A new low level HTTP connection was created.");
        }

        @Override
        public void onHandshakeStarted(VehicleIdentity identity) {
            notifyStatus(Log.INFO, "Error while resubscribing after reconnect");
            // Reports this client as disconnected to the state listener without changing state.
            stateListener.onDisconnected(MibClient.this);
        }

        @Override
        public void onHttpChannelClosed(VehicleIdentity identity) {
            notifyVerbose("Closing web socket connection");
        }

        @Override
        public void onHttpChannelOpening(VehicleIdentity identity) {
            notifyStatus(Log.INFO, "HTTP connection closed");
        }

        @Override
        public void onWebSocketStarting(VehicleIdentity identity) {
            notifyVerbose("Opening HTTP connection");
        }

        @Override
        public void onWebSocketOpened(VehicleIdentity identity) {
            notifyStatus(Log.INFO, "Web socket connection closed");

            boolean notifyDisconnect = false;
            synchronized (lock) {
                // Only a connected client reacts. With TLS verification off it moves to
                // disconnected and is unregistered; otherwise it moves to waiting-for-reconnect
                // and tries a reconnect at once.
                if (state == State.STATE_CONNECTED) {
                    if (!config.isVerifyTls()) {
                        state = State.STATE_DISCONNECTED;
                        notifyDisconnect = true;
                        stateListener.onDisconnected(MibClient.this);
                    } else {
                        state = State.STATE_WAITING_FOR_RECONNECT;
                        stateListener.onClosed(MibClient.this);
                        // The lock is reentrant, so reconnect can take it again on this thread
                        // while it is already held.
                        reconnect();
                    }
                }
            }

            // Unregistering is done after the lock is released, using the flag set inside it.
            if (notifyDisconnect) {
                ClientManager.getInstance().unregisterClient(MibClient.this);
            }
        }

        @Override
        public void onError(VehicleIdentity identity, Exception exception) {
            notifyStatus(Log.INFO, "Error on HTTP channel: " + ExceptionUtils.getMessage(exception));
        }
    }

    public void reconnect() {
        synchronized (lock) {
            // The log line reads connection.getIdentity(), so this needs a connection from an
            // earlier successful connect.
            ViwiLog.verbose("Reconnecting client %s in state %s", connection.getIdentity(), this.state.name());
            if (this.state == State.STATE_WAITING_FOR_RECONNECT) {
                ViwiLog.verbose("state is STATE_WAITING_FOR_RECONNECT");
                // When the manager is inactive, the state stays waiting-for-reconnect and a later
                // ClientManager.reconnectClients pass can try again.
                if (ClientManager.getInstance().isActive()) {
                    ViwiLog.verbose("SPP is connected, new state: %s", State.STATE_RECONNECTING);
                    this.state = State.STATE_RECONNECTING;
                    stateListener.onConnecting(this);
                    CloseableHttpClient httpClient = createHttpClient();
                    try {
                        // A fresh HTTP client is used for this check and closed in the finally
                        // block.
                        String vinFromVehicle = fetchVin(httpClient);
                        if (vinFromVehicle == null) {
                            ViwiLog.verbose("VIN could not be retrieved while reconnecting, new state: %s", State.STATE_WAITING_FOR_RECONNECT);
                            // A missing VIN returns the client to waiting-for-reconnect rather
                            // than closing it, so it can be retried.
                            this.state = State.STATE_WAITING_FOR_RECONNECT;
                            stateListener.onClosed(this);
                            stateListener.onError(this, ConnectionListener.ErrorType.VIN_REQUEST_TIMEOUT);
                        } else {
                            // The vehicle's VIN must match the cached one, e.g. a cached "ABC" and
                            // a fetched "ABD" give WRONG_VIN and close.
                            if (StringUtils.equals(vinFromVehicle, vin)) {
                                ViwiLog.verbose("VIN is the same: OK");
                                // Only a successful restart of the existing connection makes the
                                // client connected again; a failed restart reports GENERAL and
                                // closes.
                                if (connection.restart()) {
                                    this.state = State.STATE_CONNECTED;
                                    stateListener.onPinCompleted(this);
                                } else {
                                    stateListener.onError(this, ConnectionListener.ErrorType.GENERAL);
                                    close();
                                }
                            } else {
                                ViwiLog.verbose("VIN is the same: NOK");
                                stateListener.onError(this, ConnectionListener.ErrorType.WRONG_VIN);
                                close();
                            }
                        }
                    } catch (SocketTimeoutException e) {
                        // A timeout closes the client, unlike a null VIN, which keeps it waiting
                        // for another reconnect.
                        stateListener.onError(this, ConnectionListener.ErrorType.VIN_REQUEST_TIMEOUT);
                        close();
                    } finally {
                        HttpUtils.closeQuietly(httpClient);
                    }
                } else {
                    ViwiLog.info("Reconnect not possible. SPP disconnected. Stay waiting for reconnect.");
                }
            }
        }
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    void setStateListener(ConnectionListener stateListener) {
        this.stateListener = stateListener;
    }
}
