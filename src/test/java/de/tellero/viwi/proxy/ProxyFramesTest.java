/*
 * Tests SppProxyConnection's frame encoding and decoding and BluetoothProxyServer's stop paths
 * over Robolectric's shadow Bluetooth adapter, device and socket. The outgoing test reads from the
 * shadow socket's output sink what the connection wrote. The incoming test writes bytes into the
 * socket's input feeder and waits up to five seconds for each event that RecordingListener queues.
 * The server tests watch for a failure through a latch or check the state right after
 * startWithDevices returns.
 */
package de.tellero.viwi.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;


/**
 * The SPP frames between the phone and the car, and the proxy server's heartbeat check, over
 * Robolectric's Bluetooth socket.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyFramesTest {

    private static final UUID SPP = UUID.fromString("3728ED40-E416-11E4-80A0-0002A5D5C51B");

    private BluetoothDevice device;

    @Before
    public void setUp() {
        // Bluetooth is enabled for every test; the last test turns it off again.
        Shadow.<ShadowBluetoothAdapter>extract(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    }

    @Test
    public void outgoingFramesCarryPortTypeAndLengthInNetworkOrder() throws Exception {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP);
        SppProxyConnection connection = new SppProxyConnection(new RecordingListener());
        // The socket is handed to the connection directly, with no connect step.
        connection.onConnected(socket);

        connection.sendConnectMessage(50000, 443);
        connection.sendData(50000, new byte[]{'a', 'b', 'c'}, 3);
        connection.sendCloseMessage(50000);
        connection.sendHeartbeat();

        // 19 bytes: 5 for connect, 8 for data with its 3 payload bytes, 3 for close and 3 for the
        // heartbeat.
        byte[] written = new byte[5 + 8 + 3 + 3];
        // readFully waits until all 19 bytes have been written.
        new DataInputStream(Shadow.<ShadowBluetoothSocket>extract(socket).getOutputStreamSink()).readFully(written);
        // Frames appear in call order. Port 50000 and remote port 443 appear as big-endian
        // two-byte values, and the data frame's length 3 appears as two bytes before its payload.
        assertArrayEquals(new byte[]{
                (byte) 0xC3, 0x50, 0x01, 0x01, (byte) 0xBB,
                (byte) 0xC3, 0x50, 0x00, 0x00, 0x03, 'a', 'b', 'c',
                (byte) 0xC3, 0x50, 0x02,
                0x00, 0x00, 0x03}, written);
    }

    @Test
    public void incomingFramesAreDecodedAlsoWhenSplitAcrossReads() throws Exception {
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP);
        RecordingListener listener = new RecordingListener();
        SppProxyConnection connection = new SppProxyConnection(listener);
        connection.onConnected(socket);

        OutputStream car = Shadow.<ShadowBluetoothSocket>extract(socket).getInputStreamFeeder();
        // The first write holds the data frame's header but only "he" of its five payload bytes,
        // so the decoder must keep state across reads.
        car.write(new byte[]{(byte) 0xC3, 0x50, 0x00, 0x00, 0x05, 'h', 'e'});
        car.flush();
        // The rest of the payload shares this write with a heartbeat and a close frame, and all
        // three events must come out in order.
        car.write(new byte[]{'l', 'l', 'o', 0x00, 0x00, 0x03, (byte) 0xC3, 0x50, 0x02});
        car.flush();

        // poll returns null after five seconds with nothing, so a missing event fails the
        // assertion instead of hanging.
        assertEquals("50000:hello", listener.events.poll(5, TimeUnit.SECONDS));
        assertEquals("heartbeat", listener.events.poll(5, TimeUnit.SECONDS));
        assertEquals("closed:50000", listener.events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void serverStopsWhenNoHeartbeatArrivesInTime() throws Exception {
        final CountDownLatch failed = new CountDownLatch(1);
        // The listener stores the exception here; the latch's countdown makes it visible to the
        // test thread after await returns.
        final Exception[] failure = new Exception[1];
        BluetoothProxyServer server = new BluetoothProxyServer(new ProxyServerListener() {
            @Override
            public void onStateChanged(BluetoothProxyServer.ServerState oldState, BluetoothProxyServer.ServerState newState) {
            }

            @Override
            public void onFailure(String message, Exception e) {
                failure[0] = e;
                failed.countDown();
            }

            @Override
            public void onBluetoothUnavailable() {
            }

            @Override
            public void onNoDeviceFound() {
            }
        });
        ProxyServerConfig config = new ProxyServerConfig();
        // Free local ports are taken for HTTP and HTTPS, so the server can bind them on this
        // machine.
        config.setHttpPort(freePort());
        config.setHttpsPort(freePort());
        // Heartbeat sending is off and the verify interval is short, so the heartbeat check runs
        // out quickly and ends in ProxyTimeoutException.
        config.setHeartbeatSendEnabled(false);
        config.setHeartbeatVerifyInterval(300);

        server.startWithDevices(Collections.singletonList(device), config);

        // The ten-second wait bounds the test if no failure is reported.
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertTrue(failure[0] instanceof ProxyTimeoutException);
        // After the timeout the server is both stopped and not started.
        assertTrue(server.isStopped());
        assertFalse(server.isStarted());
    }

    @Test
    public void serverThatCouldNotOpenBluetoothIsBackToStopped() throws Exception {
        // With Bluetooth off, startWithDevices cannot open a connection.
        Shadow.<ShadowBluetoothAdapter>extract(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // A dynamic proxy makes every listener method a no-op, since only the server state is
        // checked.
        BluetoothProxyServer server = new BluetoothProxyServer((ProxyServerListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ProxyServerListener.class}, (proxy, method, args) -> null));
        server.startWithDevices(Collections.singletonList(device), new ProxyServerConfig());
        // Checked right after the call returns, so the return to stopped happens within
        // startWithDevices.
        assertTrue(server.isStopped());
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose a free port; the socket is closed before the number is
        // returned, so the server can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static class RecordingListener implements ConnectionListener {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();

        @Override
        public void onData(int clientPort, byte[] data) {
            // Payloads here are ASCII, so decoding with the platform charset gives back the
            // written text.
            events.add(clientPort + ":" + new String(data));
        }

        @Override
        public void onClientClosed(int clientPort) {
            events.add("closed:" + clientPort);
        }

        @Override
        public void onHeartbeat() {
            events.add("heartbeat");
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected() {
        }

        @Override
        public void onError(String detail, Exception e) {
            // Errors are queued too, so an unexpected error shows up as a mismatched event.
            events.add("error:" + detail);
        }
    }
}
