/*
 * Keeps one OkHttp web socket and a map of subscriptions, sends subscribe and unsubscribe JSON
 * over the socket, and routes each answer to the matching subscription's state, callback and
 * listener. connectAndWait must run first: it builds the client, starts the socket and blocks on a
 * one-shot latch that onOpen or onFailure releases, and subscribe, send and afterReconnect all use
 * the socket it stores. The OkHttp callbacks run on the client's own threads, which is why the map
 * is concurrent and the socket and open flag are volatile. A replacement channel is made with the
 * copy constructor, and afterReconnect on it needs connectAndWait to have run.
 */
package app.connection;

import app.events.EventId;
import app.events.EventSubscription;
import app.events.SubscriptionCallback;
import app.events.SubscriptionListener;
import app.events.Unsubscription;
import app.tls.PinPrompt;
import app.websocket.ListenerDispatcher;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import viwi.ViwiLog;

/**
 * The web socket channel to the MIB: sends subscribe and unsubscribe messages and hands the
 * answers to each subscription's listener and callback. A secure channel runs over the given
 * PinPrompt socket, which does the TLS-PSK handshake itself.
 * <p>
 * The dispatcher's event names do not say what they report; this class fires them as the client
 * reads them: notifyWebSocketReady = open, notifyMessageReceived = error,
 * notifyWebSocketOpened = closed (starts the reconnect), notifyHandshakeStarted = resubscribing
 * failed. Likewise a subscription's data arrives through SubscriptionListener.onSubscribed and an
 * error answer through onMessage(event, code, message), as its users read them.
 */
public class WebSocketConnection extends WebSocketListener {

    /**
     * Upper bound on the wait in connectAndWait; if it passes without onOpen or onFailure, the
     * method returns whatever the open flag holds then.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 30;

    private final URI uri;
    private final ListenerDispatcher dispatcher;
    /**
     * Entries are added by subscribe and the copy constructor, and removed on a refused subscribe
     * answer, an accepted unsubscribe answer, or a JSON error while a subscribe message is built.
     */
    private final Map<EventId, EventSubscription> subscriptions = new ConcurrentHashMap<>();
    /**
     * Counted down by onOpen or onFailure; once it reaches zero, any later await on this instance
     * returns at once.
     */
    private final CountDownLatch connected = new CountDownLatch(1);
    private PinPrompt pinPrompt;
    private boolean secure;
    /**
     * Null until connectAndWait; subscribe, send and afterReconnect call methods on it.
     */
    private volatile WebSocket webSocket;
    /**
     * Written on OkHttp threads in onOpen, onClosed and onFailure and read by the caller after the
     * latch, so it is volatile.
     */
    private volatile boolean open;

    public WebSocketConnection(URI uri, ListenerDispatcher dispatcher) {
        this.uri = uri;
        this.dispatcher = dispatcher;
    }

    /**
     * A new channel to the same address that takes over the subscriptions of the old one, so that
     * afterReconnect can send them again.
     */
    public WebSocketConnection(WebSocketConnection previous) {
        this(previous.uri, previous.dispatcher);
        // putAll copies references, so both channels hold the same EventSubscription objects, and
        // state changes made through one show in the other.
        subscriptions.putAll(previous.subscriptions);
    }

    public void setPinPrompt(PinPrompt pinPrompt) {
        this.pinPrompt = pinPrompt;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
     * Opens the channel and waits until it is open or has failed.
     *
     * @return true if the channel is open
     */
    public boolean connectAndWait() throws InterruptedException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().retryOnConnectionFailure(false);
        String url = uri.toString();
        if (secure) {
            // The PinPrompt socket speaks TLS itself, so the client must see a plain "ws" address.
            url = "ws" + StringUtils.removeStart(url, "wss");
            // The factory returns the one PinPrompt socket, which the client connects to the host
            // and port of the rewritten address; an address without an explicit port therefore
            // gets the ws default port, not the wss one.
            builder.socketFactory(new PinPromptSocketFactory(pinPrompt));
        }
        // newWebSocket returns at once and connects in the background; this object receives every
        // callback for the socket.
        webSocket = builder.build().newWebSocket(new Request.Builder().url(url).build(), this);
        // The await result is ignored; only the open flag decides the return value, so a timeout
        // and a failure both give false unless onOpen ran in the meantime.
        connected.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        return open;
    }

    /**
     * Sends every subscription of the previous channel again.
     */
    public void afterReconnect() {
        // Each subscription is marked waiting before its message goes out; the subscribe answer
        // handled in onMessage later marks it subscribed or unsubscribed.
        for (EventSubscription subscription : subscriptions.values()) {
            subscription.markWaitingForResubscribe();
            try {
                // On the first message the socket refuses, or the first one that cannot be built,
                // the dispatcher is told and the loop stops, so later subscriptions keep their
                // previous state.
                if (!webSocket.send(subscription.toSubscribeJson())) {
                    dispatcher.notifyHandshakeStarted();
                    return;
                }
            } catch (JSONException e) {
                dispatcher.notifyHandshakeStarted();
                return;
            }
        }
    }

    public void disconnect() {
        if (webSocket != null) {
            // 1000 is the WebSocket normal closure code; without a started socket nothing is
            // closed.
            webSocket.close(1000, null);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void subscribe(EventSubscription subscription) {
        EventId eventId = new EventId(subscription.getName(), subscription.getSessionId());
        // The entry is stored before sending, so an answer arriving on an OkHttp thread already
        // finds it.
        subscriptions.put(eventId, subscription);
        try {
            webSocket.send(subscription.toSubscribeJson());
        } catch (JSONException e) {
            // Only a JSON error while building the message undoes the entry and reaches the
            // callback.
            subscriptions.remove(eventId);
            if (subscription.getCallback() != null) {
                subscription.getCallback().onSubscribeError(eventId, e);
            }
        }
    }

    public void send(Unsubscription unsubscription) {
        try {
            // The map is not touched here; the entry goes only when an unsubscribe answer with
            // status ok arrives in onMessage.
            webSocket.send(unsubscription.toUnsubscribeJson());
        } catch (JSONException e) {
            EventId eventId = new EventId(unsubscription.getName(), unsubscription.getSessionId());
            EventSubscription subscription = subscriptions.get(eventId);
            // A JSON error reaches the stored subscription's callback, if there is one.
            if (subscription != null && subscription.getCallback() != null) {
                subscription.getCallback().onUnsubscribeError(eventId, e);
            }
        }
    }

    @Override
    public void onOpen(WebSocket socket, Response response) {
        // The flag is set before the latch is released, so connectAndWait reads true once await
        // returns.
        open = true;
        dispatcher.notifyWebSocketReady();
        connected.countDown();
    }

    /**
     * Answers carry the subscription's event as "name#session", e.g.
     * {"type":"subscribe","status":"ok","event":"/car/speed/#s1"} or
     * {"type":"data","status":"ok","event":"/car/speed/#s1","data":{...}}.
     */
    @Override
    public void onMessage(WebSocket socket, String text) {
        try {
            JSONObject message = new JSONObject(text);
            String type = message.optString("type");
            String event = message.optString("event");
            boolean ok = "ok".equals(message.optString("status"));
            // Splits at the first "#": "/car/speed/#s1" gives name "/car/speed/" and session "s1";
            // an event without "#" keeps the whole text as name and an empty session, and an
            // absent event gives two empty strings.
            EventId eventId = new EventId(StringUtils.substringBefore(event, "#"), StringUtils.substringAfter(event, "#"));
            EventSubscription subscription = subscriptions.get(eventId);
            if (subscription == null) {
                ViwiLog.warn("Message for unknown subscription: %s", text);
                return;
            }
            SubscriptionListener listener = subscription.getListener();
            SubscriptionCallback callback = subscription.getCallback();
            // subscribe and unsubscribe answers go to the callback; every other type goes to the
            // listener, and with no listener it is dropped.
            if ("subscribe".equals(type)) {
                if (ok) {
                    subscription.markSubscribed();
                } else {
                    // A refused subscribe leaves the map, so a later channel made by the copy
                    // constructor will not send it again.
                    subscriptions.remove(eventId);
                    subscription.markUnsubscribed();
                }
                if (callback != null) {
                    if (ok) {
                        callback.onSubscribed(eventId);
                    } else {
                        callback.onSubscribeError(eventId, new WebSocketMessage(text, null));
                    }
                }
            } else if ("unsubscribe".equals(type)) {
                // A refused unsubscribe keeps both the entry and its state.
                if (ok) {
                    subscriptions.remove(eventId);
                    subscription.markUnsubscribed();
                }
                if (callback != null) {
                    if (ok) {
                        callback.onUnsubscribed(eventId);
                    } else {
                        callback.onUnsubscribeError(eventId, new WebSocketMessage(text, null));
                    }
                }
            } else if (listener != null) {
                if ("data".equals(type) && ok) {
                    // Only a data message with status ok takes this path; the data value, object
                    // or not, is passed as text, and an absent data key gives the string "null".
                    listener.onSubscribed(eventId, String.valueOf(message.opt("data")));
                } else {
                    JSONObject data = message.optJSONObject("data");
                    // The error text is data.message when data is an object (or "" if it has no
                    // message), otherwise the whole raw message; code is "" when absent.
                    listener.onMessage(eventId, message.optString("code"), data != null ? data.optString("message") : text);
                }
            }
        } catch (JSONException e) {
            ViwiLog.warnWithCause(e, "Could not read web socket message: %s", text);
        }
    }

    @Override
    public void onClosing(WebSocket socket, int code, String reason) {
        // Answers the server's close at once with normal closure, which then leads to onClosed.
        socket.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket socket, int code, String reason) {
        open = false;
        // This fires the closed event whether the server or disconnect began the close.
        dispatcher.notifyWebSocketOpened();
    }

    @Override
    public void onFailure(WebSocket socket, Throwable t, Response response) {
        // wasOpen separates a failed connect from a lost connection: both report the error and
        // release the latch, but only a lost one also fires the closed event.
        boolean wasOpen = open;
        open = false;
        dispatcher.notifyMessageReceived(new WebSocketMessage("Web socket failure: " + t.getMessage(), t));
        if (wasOpen) {
            dispatcher.notifyWebSocketOpened();
        }
        connected.countDown();
    }

    /**
     * Hands the PinPrompt socket to the web socket client; its connect() runs the handshake.
     */
    private static class PinPromptSocketFactory extends SocketFactory {

        /**
         * The single socket this factory hands out; its connect() is where the handshake happens.
         */
        private final PinPrompt socket;

        PinPromptSocketFactory(PinPrompt socket) {
            this.socket = socket;
        }

        @Override
        public Socket createSocket() {
            // Every call returns the same instance, unconnected here, for the client to connect.
            return socket;
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            // The connected variants throw, since the client gets its socket through the
            // no-argument form and connects it itself.
            throw new IOException("Only unconnected sockets are made here.");
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            throw new IOException("Only unconnected sockets are made here.");
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            throw new IOException("Only unconnected sockets are made here.");
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            throw new IOException("Only unconnected sockets are made here.");
        }
    }
}
