/*
 * Drives WebSocketConnection against a MockWebServer that upgrades one request to a web socket.
 * Frames the client sends land in atServer. The test plays the head unit by sending JSON replies
 * through serverSide, and what those replies trigger in the subscription's callback and listener
 * lands in atClient as short strings. Each step sends one frame, polls the matching queue for up
 * to five seconds and checks the result before the next step, so message order is checked one
 * message at a time.
 */
package app.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.connection.WebSocketConnection;
import app.events.EventId;
import app.events.EventSubscription;
import app.events.SubscriptionCallback;
import app.events.SubscriptionListener;
import app.events.Unsubscription;

/**
 * Subscribing and unsubscribing an event over the web socket channel, against a loopback server
 * that answers like the head unit.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketConnectionTest {

    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> atServer = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> atClient = new LinkedBlockingQueue<>();
    /**
     * Set on the server's thread in onOpen and read on the test thread, hence volatile; it is set
     * by the time the client's first frame has reached atServer.
     */
    private volatile WebSocket serverSide;

    @Before
    public void setUp() throws Exception {
        // A single upgrade response is enqueued, so each test opens exactly one connection to this
        // server.
        server.enqueue(new MockResponse().withWebSocketUpgrade(new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                serverSide = webSocket;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                atServer.add(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the client's close frame with a normal close so that disconnect can
                // finish the closing handshake.
                webSocket.close(1000, null);
            }
        }));
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void subscriptionAndUnsubscriptionTravelAsJson() throws Exception {
        WebSocketConnection connection = new WebSocketConnection(
                URI.create("ws://" + server.getHostName() + ":" + server.getPort() + "/"),
                new ListenerDispatcher(new VehicleIdentity("WVWZZZ1JZ3W386752", "app")));
        // The URI is plain ws on loopback, so no TLS is used.
        connection.setSecure(false);
        assertTrue(connection.connectAndWait());
        assertTrue(connection.isOpen());

        EventSubscription subscription = new EventSubscription("/car/speed/", "s1");
        // Fields and interval both show up in the subscribe message; without them, as in the
        // second test, only type and event are sent.
        subscription.setFields(new String[]{"value", "unit"});
        subscription.setInterval(500);
        subscription.setCallback(new SubscriptionCallback() {
            @Override
            public void onSubscribed(EventId eventId) {
                atClient.add("subscribed " + eventId.getName());
            }

            @Override
            public void onUnsubscribed(EventId eventId) {
                atClient.add("unsubscribed " + eventId.getName());
            }

            @Override
            public void onSubscribeError(EventId eventId, Exception e) {
                atClient.add("subscribe error");
            }

            @Override
            public void onUnsubscribeError(EventId eventId, Exception e) {
                atClient.add("unsubscribe error");
            }
        });
        subscription.setListener(new SubscriptionListener() {
            @Override
            public void onMessage(EventId eventId, String code, String message) {
                atClient.add("error " + code + " " + message);
            }

            @Override
            public void onSubscribed(EventId eventId, String data) {
                atClient.add("data " + data);
            }
        });

        connection.subscribe(subscription);
        JSONObject subscribe = new JSONObject(atServer.poll(5, TimeUnit.SECONDS));
        assertEquals("subscribe", subscribe.getString("type"));
        // The event string joins the path, the fields after a question mark with commas between
        // them, and the id after a hash.
        assertEquals("/car/speed/?fields=value,unit#s1", subscribe.getString("event"));
        assertEquals(500, subscribe.getInt("interval"));
        // Exactly three keys, type, event and interval, and nothing else is sent.
        assertEquals(3, subscribe.length());

        // A subscribe reply with status ok reaches onSubscribed, which gets the bare path as the
        // event name.
        serverSide.send("{\"type\":\"subscribe\",\"status\":\"ok\",\"event\":\"/car/speed/?fields=value,unit#s1\"}");
        assertEquals("subscribed /car/speed/", atClient.poll(5, TimeUnit.SECONDS));
        // Data events carry path and id without the fields part, and the data object reaches the
        // listener as its JSON text.
        serverSide.send("{\"type\":\"data\",\"status\":\"ok\",\"event\":\"/car/speed/#s1\",\"data\":{\"value\":42}}");
        assertEquals("data {\"value\":42}", atClient.poll(5, TimeUnit.SECONDS));
        // An error message gives the listener the code as text and data.message as the message,
        // here 503 and busy.
        serverSide.send("{\"type\":\"error\",\"status\":\"error\",\"code\":503,\"event\":\"/car/speed/#s1\",\"data\":{\"message\":\"busy\"}}");
        assertEquals("error 503 busy", atClient.poll(5, TimeUnit.SECONDS));

        // The unsubscription goes through send directly, and its event has no fields part.
        connection.send(new Unsubscription("/car/speed/", "s1"));
        JSONObject unsubscribe = new JSONObject(atServer.poll(5, TimeUnit.SECONDS));
        assertEquals("unsubscribe", unsubscribe.getString("type"));
        assertEquals("/car/speed/#s1", unsubscribe.getString("event"));

        // An ok acknowledgement reaches onUnsubscribed on the same subscription's callback.
        serverSide.send("{\"type\":\"unsubscribe\",\"status\":\"ok\",\"event\":\"/car/speed/#s1\"}");
        assertEquals("unsubscribed /car/speed/", atClient.poll(5, TimeUnit.SECONDS));
        connection.disconnect();
    }

    @Test
    public void failedSubscriptionReachesTheCallback() throws Exception {
        WebSocketConnection connection = new WebSocketConnection(
                URI.create("ws://" + server.getHostName() + ":" + server.getPort() + "/"),
                new ListenerDispatcher(new VehicleIdentity("VIN", "app")));
        assertTrue(connection.connectAndWait());
        EventSubscription subscription = new EventSubscription("/media/player/", "s2");
        subscription.setCallback(new SubscriptionCallback() {
            @Override
            public void onSubscribed(EventId eventId) {
                atClient.add("subscribed");
            }

            @Override
            public void onUnsubscribed(EventId eventId) {
            }

            @Override
            public void onSubscribeError(EventId eventId, Exception e) {
                atClient.add("subscribe error " + eventId.getName());
            }

            @Override
            public void onUnsubscribeError(EventId eventId, Exception e) {
            }
        });
        connection.subscribe(subscription);
        JSONObject subscribe = new JSONObject(atServer.poll(5, TimeUnit.SECONDS));
        assertEquals("/media/player/#s2", subscribe.getString("event"));
        // Only type and event are present, since neither fields nor an interval were set.
        assertEquals(2, subscribe.length());
        // A subscribe reply with status error goes to onSubscribeError; this subscription has a
        // callback but no listener.
        serverSide.send("{\"type\":\"subscribe\",\"status\":\"error\",\"code\":404,\"event\":\"/media/player/#s2\"}");
        assertEquals("subscribe error /media/player/", atClient.poll(5, TimeUnit.SECONDS));
        connection.disconnect();
    }
}
