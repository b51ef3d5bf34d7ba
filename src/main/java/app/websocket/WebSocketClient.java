/*
 * Manages one vehicle's connection to a server in two stages: connect first sends an HTTPS GET
 * through a freshly built Apache HttpClient and only if that succeeds opens a WSS connection to
 * the same host and port. Both stages report progress and failures through a ListenerDispatcher
 * bound to the client's VehicleIdentity, which callers subscribe to via addListener. restart
 * rebuilds the HTTP client and retries the web socket with growing pauses, and close shuts the
 * HTTP client before the web socket.
 */
package app.websocket;

import app.tls.PinPrompt;
import app.tls.SecureSocketFactory;
import app.connection.WebSocketConnection;
import app.registration.ClientException;
import viwi.HttpUtils;
import viwi.ViwiLog;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.conn.ManagedHttpClientConnectionFactory;
import org.apache.http.util.EntityUtils;

public class WebSocketClient {

    protected ListenerDispatcher dispatcher;
    private VehicleIdentity identity;
    private String host;
    private int port;
    private CloseableHttpClient httpClient;
    private WebSocketConnection webSocket;
    /**
     * Decides both whether a new web socket is derived from the existing one and the flag passed
     * to setSecure on every connection.
     */
    private boolean secure;

    /**
     * Counts consecutive failed reconnect attempts; reset to 0 on success and once the retries have
     * run out, so that each restart has its retries.
     */
    private int reconnectCount;

    public WebSocketClient(String host, int port, String vin, String appId, boolean useSecure){
        identity = new VehicleIdentity(vin, appId);
        dispatcher = new ListenerDispatcher(identity);
        this.host = host;
        this.port = port;
        reconnectCount = 0;
        secure = useSecure;
    }

    /**
     * Does nothing before the first connect; a failure while closing is reported to listeners but
     * not rethrown, so close still goes on to the web socket. The field keeps the closed client.
     */
    private void closeHttpChannel(){
        if(httpClient != null) {
            dispatcher.notifyHttpChannelClosing();
            try {
                httpClient.close();
                dispatcher.notifyHttpChannelOpening();
            } catch (IOException e) {
                dispatcher.notifyError(e);
            }
        }
    }

    /**
     * The field still points at the disconnected connection afterwards, which createWebSocket may
     * derive the next one from when secure is set.
     */
    private void closeWebSocket(){
        if(webSocket != null) {
            dispatcher.notifyHttpChannelClosed();
            webSocket.disconnect();
        }
    }

    private CloseableHttpClient openHttpChannel() throws ClientException {
        dispatcher.notifyWebSocketStarting();
        final URI httpUri = buildHttpUri();
        // A new client with its own connection manager is built on every call.
        final CloseableHttpClient client = createHttpClient();
        httpRequest(client, httpUri);
        return client;
    }

    private void httpRequest(final CloseableHttpClient client, URI uri) throws ClientException {
        CloseableHttpResponse response = null;

        try {
            final HttpGet getRequest = new HttpGet(uri);
            // Stale-connection checking is off and the connect and read waits are each capped at
            // 8000 ms, so an unreachable server fails the request instead of hanging.
            getRequest.getParams().setBooleanParameter("http.connection.stalecheck", false);
            getRequest.getParams().setIntParameter("http.connection.timeout", 8000);
            getRequest.getParams().setIntParameter("http.socket.timeout", 8000);
            response = client.execute(getRequest);
            // read the body, its content is not used
            EntityUtils.toString(response.getEntity());
            dispatcher.notifyHttpChannelReady();
        } catch (Exception e) {
            dispatcher.notifyError(e);
            throw new ClientException("Could not connect http channel.", e, ClientException.ErrorCode.HTTP_CONNECTION_ERROR);
        } finally {
            HttpUtils.closeQuietly(response);
        }
    }

    private WebSocketConnection openWebSocket() throws ClientException {
        dispatcher.notifyWebSocketClosing();
        URI webSocketUri = buildWebSocketUri();
        final WebSocketConnection connection = createWebSocket(webSocketUri);
        try {
            // A false result and an interrupt both end in WEBSOCKET_CONNECTION_ERROR, so callers
            // see one error code for either case.
            if(!connection.connectAndWait()){
                ViwiLog.error("Error connecting websocket");
                throw new ClientException("Could not connect web socket channel.", ClientException.ErrorCode.WEBSOCKET_CONNECTION_ERROR);
            }
        } catch (InterruptedException e) {
            ViwiLog.errorWithCause(e, "Error connecting websocket");
            throw new ClientException("Could not connect web socket channel.", e, ClientException.ErrorCode.WEBSOCKET_CONNECTION_ERROR);
        }
        return connection;
    }

    /**
     * Tries once and on failure waits reconnectCount * 3000 ms before calling itself again; with
     * the limit of 3 a call makes at most four attempts, sleeping 18 s in total, then returns
     * false.
     */
    private boolean reconnect(){
        try {
            webSocket = openWebSocket();
            ViwiLog.verbose("websocketclient created for %s", identity);
            reconnectCount = 0;
            webSocket.afterReconnect();
            return true;
        } catch (ClientException e) {
            ViwiLog.warn("Could not reconnect WebSocket client.");
            reconnectCount++;
            if(reconnectCount <= 3){
                int waitTime = reconnectCount * 3000; // 3 seconds, then 6 seconds, then 9 seconds
                try {
                    Thread.sleep(waitTime);
                } catch (InterruptedException e2) {
                    ViwiLog.warnWithCause(e, "WebSocket reconnect call interrupted.");
                }
                return reconnect();
            }else {
                reconnectCount = 0;
                return false;
            }
        }
    }

    public void addListener(WebSocketListener listener){
        if(listener != null){
            dispatcher.addListener(listener);
        }
    }

    public void close(){
        closeHttpChannel();
        closeWebSocket();
    }

    /**
     * If the HTTP stage throws, no web socket is attempted and httpClient keeps its previous value
     * because the assignment never happens.
     */
    public void connect() throws ClientException {
        httpClient = openHttpChannel();
        webSocket = openWebSocket();
    }

    protected CloseableHttpClient createHttpClient(){
        Registry<ConnectionSocketFactory> registry = RegistryBuilder
        .<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.INSTANCE)
                .register("https", new SecureSocketFactory())
                .build();
        NotifyingConnectionFactory connectionFactory =
                new NotifyingConnectionFactory(ManagedHttpClientConnectionFactory.INSTANCE, dispatcher);

        // The basic manager holds a single connection, each new one passing through
        // NotifyingConnectionFactory; disabling automatic retries makes one failed request surface
        // as an error instead of being replayed.
        BasicHttpClientConnectionManager connectionManager = new
                BasicHttpClientConnectionManager(registry, connectionFactory
                    );

        return HttpClients.custom().setConnectionManager(connectionManager).disableAutomaticRetries().build();
    }

    protected WebSocketConnection createWebSocket(URI webSocketUri){
        final WebSocketConnection webSocketConnection;
        // a secure web socket is constructed from the existing one instead of opening a new one
        if(secure && webSocket != null) {
            webSocketConnection = new WebSocketConnection(webSocket);
        }else{
            webSocketConnection = new WebSocketConnection(webSocketUri, dispatcher);
        }
        // A new PinPrompt is attached every time, including when the connection is derived from
        // the existing one.
        PinPrompt consumer = new PinPrompt("Secure-WSS-Socket");
        webSocketConnection.setPinPrompt(consumer);
        webSocketConnection.setSecure(secure);
        return webSocketConnection;
    }

    protected URI buildHttpUri(){
        try {
            // Only one specific VIN, compared case-insensitively, gets the "/api/v2/" path; every
            // other VIN, including null, uses "/".
            final String path = "WVWZZZAAZCD000000".equalsIgnoreCase(identity.getVin()) ? "/api/v2/" : "/";
            return new URIBuilder().setScheme("https").setHost(this.host).setPort(this.port).setPath(path).build();
        } catch (URISyntaxException e) {
            return null;
        }

    }

    protected URI buildWebSocketUri(){
        try {
            // Always the root path over wss on the HTTP stage's host and port, whatever the VIN.
            return new URIBuilder().setScheme("wss").setHost(this.host).setPort(this.port).setPath("/").build();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public VehicleIdentity getIdentity() {
        return identity;
    }

    public CloseableHttpClient getHttpClient() {
        return httpClient;
    }

    public WebSocketConnection getWebSocket() {
        return webSocket;
    }

    public boolean restart(){
        // Only replaces an HTTP client that already existed, and the new one sends no request; the
        // result is that of the web socket retries alone.
        if(httpClient != null) {
            HttpUtils.closeQuietly(httpClient);
            httpClient = createHttpClient();
        }
        return reconnect();
    }

}
