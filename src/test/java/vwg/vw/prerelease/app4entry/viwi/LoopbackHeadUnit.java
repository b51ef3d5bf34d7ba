/*
 * Builds the head unit from three listeners on loopback: a MockWebServer on 4080, a second
 * MockWebServer on a free port, and a ServerSocket on 4443. The 4443 socket is reached only after
 * serve's handshake, which then copies bytes both ways to the free-port server. The constructor
 * disables the app's ProxyService, takes the file lock, then calls open. Server threads write
 * requests, events, pin and sockets while the test thread reads them, so these are concurrent
 * collections or volatile. Queue answers and set resources before the app asks for them, call
 * pairAndStart once, and call close last.
 */
package vwg.vw.prerelease.app4entry.viwi;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import app.registration.ClientManager;
import app.registration.HeadUnitHandshake;
import de.tellero.viwi.proxy.ProxyService;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.RecoveryPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.popup.BaseEvent;
import vwg.vw.prerelease.app4entry.popup.MapMarker;

/**
 * The car's head unit as the app reaches it through the Bluetooth proxy's local ports on loopback (plain 4080,
 * secure 4443, fixed in the app). The plain port gives the VIN and the registration's credentials location; each
 * secure connection speaks the wolfSSL stand-in's handshake (a PIN for a new phone, the stored credentials after
 * that, as in app/registration/ClientRegistrationTest) and is then piped to {@link #car}, which answers the ViWi
 * resources (queued answers, else the car's data) and the event web socket, which confirms each (un)subscription. A file lock keeps the fixed ports to one
 * JVM at a time. It holds the proxy's ports in the place of the app's proxy service, which is switched off.
 */
public class LoopbackHeadUnit implements Closeable {

    /**
     * Sent as the plain server's /car/info/vin body and passed to every handshake, so the app gets
     * the same VIN both ways.
     */
    public static final String VIN = "WVWZZZ1JZ3W386752";
    /**
     * USER and PASSWORD are joined with a comma as the body of /auth/credentials/42 and are also
     * given to each handshake as the stored credentials.
     */
    static final String USER = "app-7";
    static final String PASSWORD = "s3cret";

    /** The requests the app sent: "METHOD path" and the body, if any, after a space. */
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /** The web socket messages the app sent. */
    public final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    /** The PIN the head unit shows for the last registration. */
    public volatile String pin;
    /**
     * Takes a free port, so it can be reached only through the piped 4443 connections, which serve
     * opens to car.getPort().
     */
    final MockWebServer car = new MockWebServer();
    private final MockWebServer plain = new MockWebServer();
    /**
     * Keyed by the exact "METHOD path" text, with or without the query; each queue answers one
     * request in order and then falls back to the resources.
     */
    private final Map<String, Queue<MockResponse>> answers = new ConcurrentHashMap<>();
    /** The car's resources by path, as the data of a GET; the car has one engine and one audio positioner. */
    public final Map<String, String> resources = new ConcurrentHashMap<>();
    /**
     * Copy-on-write because onOpen adds from a server thread while push and dropSockets iterate on
     * the test thread.
     */
    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    /**
     * Held for the whole life of this object; lock() blocks until another JVM's head unit releases
     * it, so the fixed ports are never shared.
     */
    private final FileLock lock;
    private final ServerSocket secure;

    public LoopbackHeadUnit() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // With the app's own proxy service disabled, only this class listens on the proxy's ports;
        // DONT_KILL_APP keeps the running test app alive.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, ProxyService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        lock = FileChannel.open(new File(System.getProperty("java.io.tmpdir"), "app4entry-head-unit.lock").toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        try {
            secure = open();
        } catch (IOException | RuntimeException e) {
            lock.channel().close();
            throw e;
        }
    }

    private ServerSocket open() throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        plain.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is the VIN followed by a newline.
                if (request.getPath().equals("/car/info/vin")) {
                    return new MockResponse().setBody(VIN + "\n");
                }
                // Every other plain path gets a 303 pointing at /auth/credentials/42, a path that
                // only the car server answers, so the credentials are read over the secure pipe.
                return new MockResponse().setResponseCode(303).setHeader("content-location", "/auth/credentials/42");
            }
        });
        plain.start(loopback, 4080);
        car.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            // Open sockets are kept so that push and dropSockets can reach them.
                            sockets.add(webSocket);
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            // The raw message is recorded before any reply, so a test can wait on
                            // events without waiting for the confirmation.
                            events.add(text);
                            // The reply runs on its own thread so that the 100 ms pause does not
                            // hold up the socket's reader. It echoes type and event with status
                            // ok: {"type":"subscribe","event":"/radio/tuners/t1#s1"} gets
                            // {"type":"subscribe","status":"ok","event":"/radio/tuners/t1#s1"}. A
                            // message that is not JSON, or lacks either field, throws on that
                            // thread, and no reply is sent.
                            daemon(() -> {
                                try {
                                    // a car takes a moment to confirm
                                    Thread.sleep(100);
                                    JSONObject message = new JSONObject(text);
                                    webSocket.send(new JSONObject().put("type", message.getString("type"))
                                            .put("status", "ok").put("event", message.getString("event")).toString());
                                } catch (JSONException | InterruptedException e) {
                                    throw new IllegalStateException(e);
                                }
                            });
                        }
                    });
                }
                // The credentials fetch is answered before the recording step, so it never shows
                // up in requests.
                if (request.getPath().equals("/auth/credentials/42")) {
                    return new MockResponse().setBody(USER + "," + PASSWORD);
                }
                String call = request.getMethod() + " " + request.getPath();
                // Requests for "/" are neither recorded nor body-read. Others are recorded as
                // "METHOD path body", for example "POST /radio/tuners/t1 {\"station\":\"s2\"}", or
                // as "GET /car/info/" when the body is empty.
                if (!request.getPath().equals("/")) {
                    String body = request.getBody().readUtf8();
                    requests.add(body.isEmpty() ? call : call + " " + body);
                }
                Queue<MockResponse> queued = answers.get(call);
                // "GET /radio/presets?x=1" first looks for that exact key and then for "GET
                // /radio/presets"; poll uses up the queued answer.
                if (queued == null) queued = answers.get(call.split("\\?")[0]);
                MockResponse answer = queued == null ? null : queued.poll();
                // Without a queued answer, any method gets the resource stored for the path
                // without its query, wrapped as {"status":"ok","data":...}; an unknown path gets
                // "data":[].
                return answer != null ? answer : new MockResponse().setBody("{\"status\":\"ok\",\"data\":"
                        + resources.getOrDefault(request.getPath().split("\\?")[0], "[]") + "}");
            }
        });
        // Port 0 picks a free port, which serve reads back through getPort.
        car.start(loopback, 0);
        // The default engine and positioner are stored before the app connects; tests may replace
        // them with their own data before pairAndStart.
        resources.put("/car/engines/", "[{\"id\":\"e1\",\"name\":\"engine\",\"uri\":\"/car/engines/e1\","
                + "\"engineType\":\"petrol\",\"engineSpeed\":800,\"coolantTemperature\":90,\"coolantTemperatureUnit\":\"C\"}]");
        resources.put("/mixer/positioners", "[{\"id\":\"p1\",\"name\":\"front\",\"uri\":\"/mixer/positioners/p1\","
                + "\"balance\":0,\"fader\":0}]");
        ServerSocket secure = new ServerSocket();
        // SO_REUSEADDR must be set before bind. With it, port 4443 can be bound again while the
        // previous test's connections still hold it.
        secure.setReuseAddress(true);
        secure.bind(new InetSocketAddress(loopback, 4443));
        // Each accepted connection gets its own thread. Closing secure makes accept throw, which
        // ends this loop.
        daemon(() -> {
            try {
                while (true) {
                    Socket socket = secure.accept();
                    daemon(() -> serve(socket));
                }
            } catch (IOException closed) {
                // the head unit is switched off
            }
        });
        return secure;
    }

    /**
     * Pairs the phone with the car (Bluetooth on, the car bonded), has the user accept the PIN the app shows, starts
     * the app as the splash screen does and waits until the start-up sync is over and the app is quiet. Returns the PIN the app showed.
     */
    public String pairAndStart() {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("WT12");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        // A one-element array, so the anonymous listener can set the PIN. If no MapMarker is
        // started, the method returns null.
        String[] shown = new String[1];
        ServiceLocator.get(TaskQueue.class).addListener(new TaskQueue.TaskQueueListener() {
            @Override
            public void onTaskStarted(TaskQueue queue, BaseEvent task) {
                // The PIN is read, the marker is accepted, and the task is removed from the queue
                // as soon as it starts.
                if (task instanceof MapMarker) {
                    shown[0] = ((MapMarker) task).getMarker().getPin();
                    ((MapMarker) task).getMarker().accept();
                    queue.remove(task);
                }
            }

            @Override
            public void onTaskFinished(TaskQueue queue, BaseEvent task) {
            }

            @Override
            public void onActiveChanged(TaskQueue queue, boolean active) {
            }
        });
        AppRun.startServices();
        AppInitializer initializer = ServiceLocator.get(AppInitializer.class);
        // Runs after startServices, because the initializer is fetched from ServiceLocator; only
        // the end of IN_PROGRESS is awaited, not which state follows.
        initializer.startWithErrorHandler(new RecoveryPresenter());
        AppRun.await(() -> initializer.getState() != AppInitializer.InitState.IN_PROGRESS);
        // the screens' own first requests follow the start: wait until the app is quiet
        long[] lastSeen = {System.nanoTime(), 0};
        AppRun.await(() -> {
            if (requests.size() != lastSeen[1]) {
                lastSeen[1] = requests.size();
                lastSeen[0] = System.nanoTime();
            }
            return System.nanoTime() - lastSeen[0] > TimeUnit.MILLISECONDS.toNanos(500);
        });
        return shown[0];
    }

    /** Queues an answer to "METHOD path" (with or without its query); unanswered calls get the car's data. */
    public LoopbackHeadUnit answer(String call, int status, String body, String... headers) {
        MockResponse response = new MockResponse().setResponseCode(status).setBody(body);
        // headers are name and value pairs; an odd count reads past the end of the array and
        // throws.
        for (int i = 0; i < headers.length; i += 2) response.setHeader(headers[i], headers[i + 1]);
        // Answers for one call are queued in order, and a queue is created on first use; returning
        // this allows calls to be chained.
        answers.computeIfAbsent(call, key -> new ConcurrentLinkedQueue<>()).add(response);
        return this;
    }

    /** Queues an answer that the head unit takes a second to give. */
    public void slowAnswer(String call, String body) {
        answer(call, 200, body);
        // Every answer still queued for this call gets the one-second delay, not only the one just
        // added.
        for (MockResponse response : answers.get(call)) response.setHeadersDelay(1, TimeUnit.SECONDS);
    }

    /** Sends a message to the app over every open event web socket. */
    public void push(String message) {
        for (WebSocket socket : sockets) socket.send(message);
    }

    /** Drops the event web sockets, as a head unit going away does. */
    public void dropSockets() {
        // Close code 1001 means going away. Clearing the list means push reaches nothing until the
        // app opens a new socket and onOpen adds it.
        for (WebSocket socket : sockets) socket.close(1001, "going away");
        sockets.clear();
    }

    /**
     * Switches the head unit off as the proxy does when the car goes: the car link stops reconnecting and the app's
     * queued requests are dropped, so this app can't reach the next test's head unit on the same ports.
     */
    @Override
    public void close() throws IOException {
        try {
            // The app's reconnecting is switched off first, so the shutdowns below cannot set off
            // new connections to this test's ports.
            ClientManager.getInstance().deactivate();
            ServiceLocator.get(ActionExecutor.class).cancelAll();
            dropSockets();
            // Closing secure only ends the accept loop. Links already piped end when car.shutdown
            // closes their inner sockets, which makes copy close both sides.
            secure.close();
            plain.shutdown();
            car.shutdown();
            // the app's last callbacks of this link (its closed sockets) land in this test, not in the next test's app
            long quiet = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(500);
            AppRun.await(() -> System.nanoTime() > quiet);
        } finally {
            // In finally, so the lock is released even when a shutdown step throws.
            lock.channel().close();
        }
    }

    private void serve(Socket socket) {
        try {
            // The handshake answers with either a new PIN or the stored USER and PASSWORD; null
            // ends serve with nothing piped.
            HeadUnitHandshake handshake = HeadUnitHandshake.serve(socket, VIN, USER, PASSWORD);
            if (handshake == null) {
                return;
            }
            // Only a new registration replaces pin, so a reconnect leaves the same String in
            // place.
            if (handshake.pin != null) {
                pin = handshake.pin;
            }
            Socket inner = new Socket(InetAddress.getByName("127.0.0.1"), car.getPort());
            // The car-to-app direction gets its own thread while this thread copies app to car.
            // Whichever ends first closes both sockets, which ends the other copy's read.
            daemon(() -> copy(inner, socket));
            copy(socket, inner);
        } catch (Exception e) {
            close(socket);
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            byte[] buffer = new byte[8192];
            InputStream in = from.getInputStream();
            // Each chunk of up to 8192 bytes is written and flushed as soon as it is read; -1
            // means the peer closed its side.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                to.getOutputStream().write(buffer, 0, n);
                to.getOutputStream().flush();
            }
        } catch (IOException ended) {
            // one side went away
        }
        close(from);
        close(to);
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run);
        // Daemon threads do not keep the JVM running when accept, copy or reply threads are still
        // blocked after the tests end.
        thread.setDaemon(true);
        thread.start();
    }
}
