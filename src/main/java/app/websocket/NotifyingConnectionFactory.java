/*
 * Wraps another HttpConnectionFactory so that each time the HTTP connection manager needs a new
 * low-level connection, the dispatcher's listeners are notified first. The connection itself is
 * built by the wrapped factory with the unchanged route and config.
 */
package app.websocket;

import viwi.ViwiLog;

import org.apache.http.config.ConnectionConfig;
import org.apache.http.conn.HttpConnectionFactory;
import org.apache.http.conn.ManagedHttpClientConnection;
import org.apache.http.conn.routing.HttpRoute;

class NotifyingConnectionFactory implements HttpConnectionFactory<HttpRoute, ManagedHttpClientConnection> {

    private final HttpConnectionFactory<HttpRoute, ManagedHttpClientConnection> factory;
    private final ListenerDispatcher dispatcher;

    NotifyingConnectionFactory(HttpConnectionFactory<HttpRoute, ManagedHttpClientConnection> factory, ListenerDispatcher dispatcher){
        this.factory = factory;
        this.dispatcher = dispatcher;
    }
    @Override
    public ManagedHttpClientConnection create(HttpRoute route, ConnectionConfig config) {
        ViwiLog.debug("Create new low level HTTP connection.");
        // Fired before delegating, so listeners are told even if the wrapped factory then fails.
        dispatcher.notifyClientClosed();
        return factory.create(route, config);
    }
}
