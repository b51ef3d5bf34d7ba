/*
 * Bridges local TCP clients to a remote peer over a Bluetooth SPP link. Two loopback listeners
 * accept clients; each client's bytes go out through SppProxyConnection tagged with the client's
 * remote port, and data and close notices from the link are routed back to the matching socket.
 * One selector thread (MainLoopThread) does all accepting, reading and writing, while SPP
 * callbacks and heartbeat timers hand it work through a locked queue and wake the selector.
 * Startup has two phases: startServer/startWithDevices choose devices and connect, then
 * onConnected opens sockets, starts the loop and timers. Each state change goes to the
 * ProxyServerListener.
 */
package de.tellero.viwi.proxy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.SparseArray;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import viwi.HttpUtils;
import viwi.ViwiLog;

/**
 * <p>
 * Proxy server forwarding data packages received from an SPP connection to local TCP client connections and vice versa.
 * </p>
 *
 *
 * @see ProxyServerConfig
 * @see ProxyServerListener
 * @see ConnectionListener
 *
 */
public class BluetoothProxyServer implements ConnectionListener {

    /**
     * Created in onConnected; holds both listeners and every accepted client channel, and is woken
     * from other threads by enqueue and stopLoop.
     */
    private Selector selector;
    private ProxyServerConfig config;

    /**
     * Allocated in onConnected with 65535 bytes and reused for every client read, so one sendData
     * call carries at most that many bytes.
     */
    private ByteBuffer readBuffer;

    private ServerSocketChannel httpsChannel;
    private ServerSocketChannel httpChannel;

    /**
     * Copied from the config in startWithDevices; used to bind the listeners and, in acceptClient,
     * to tell which listener a client reached.
     */
    private int httpsPort;
    private int httpPort;

    private Timer heartbeatSendTimer;
    private Timer heartbeatCheckTimer;
    /**
     * Epoch milliseconds, both starting at 0: onHeartbeat sets lastHeartbeatReceived, and the
     * verifier sets lastHeartbeatChecked whenever it finds a newer heartbeat.
     */
    private long lastHeartbeatReceived;
    private long lastHeartbeatChecked;

    /**
     * Keyed by the client's remote TCP port, which is also the client's id in connect, data and
     * close messages on the SPP link.
     */
    private final SparseArray<SocketChannel> clientChannels = new SparseArray<>(10);

    private SppProxyConnection connection;
    private MainLoopThread mainLoop;
    /**
     * Assigned only in setState, under stateLock.
     */
    private ServerState state = ServerState.STOPPED;
    private final Object stateLock = new Object();

    private final ProxyServerListener listener;

    public enum ServerState {
        STOPPED,
        STARTING,
        STARTED,
        STOPPING
    }

    public BluetoothProxyServer(ProxyServerListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("ProxyServerListener must not be null");
        }
        this.listener = listener;
    }

    private class MainLoopThread extends Thread {

        /**
         * Inverted flag: false while the loop should run, true once stopLoop or a loop IOException
         * requests the exit; volatile because stopServer sets it from other threads.
         */
        private volatile boolean running;
        /**
         * Filled by SPP callbacks and timers; guarded by its own monitor, which both enqueue and
         * the loop take.
         */
        private final Deque<ProxyMessage> pendingMessages;

        private MainLoopThread() {
            super("SPPProxyServer-MainLoop");
            pendingMessages = new ArrayDeque<>();
        }

        /**
         * Waking the blocked select lets the message run promptly instead of after the next socket
         * event.
         */
        public void enqueue(ProxyMessage message) {
            synchronized (pendingMessages) {
                pendingMessages.add(message);
                if (selector != null) {
                    selector.wakeup();
                }
            }
        }

        /**
         * Only flags and wakes; the loop thread itself closes the registered channels and the
         * selector.
         */
        public void stopLoop() {
            running = true;
            if (selector != null) {
                selector.wakeup();
            }
        }

        public boolean isStopRequested() {
            return running;
        }

        @Override
        public void run() {
            // Kept locally so the selector this loop started with is the one closed on exit.
            final Selector loopSelector = selector;
            while (!running) {
                try {
                    int selected = 0;
                    try {
                        // Blocks until a channel is ready or wakeup is called; a
                        // CancelledKeyException counts as zero ready keys.
                        selected = selector.select();
                    } catch (CancelledKeyException ignored) {
                    }

                    // Closes every still-registered channel, listeners and clients alike, before
                    // leaving.
                    if (running) {
                        ViwiLog.debug("We are marked to stop. Closing channels.");
                        for (SelectionKey key : selector.keys()) {
                            key.channel().close();
                        }
                        break;
                    }

                    // Queued messages run before this pass's selected keys, so remote closes and
                    // forwarded data apply first.
                    synchronized (pendingMessages) {
                        if (pendingMessages.size() > 0) {
                            for (ProxyMessage message : pendingMessages) {
                                switch (message.getType()) {
                                    case FORWARD_DATA:
                                        forwardToClient(message.getClientPort(), message.getData());
                                        break;
                                    case CLOSE_CONNECTION:
                                        closeClientFromRemote(message.getClientPort());
                                        break;
                                    case SEND_HEARTBEAT:
                                        sendHeartbeat();
                                        break;
                                }
                            }
                            // Cleared after the whole batch while the lock is held, so concurrent
                            // enqueue calls wait until it is done.
                            pendingMessages.clear();
                        }
                    }

                    if (selected > 0) {
                        Set<SelectionKey> selectedKeys = selector.selectedKeys();
                        Iterator iterator = selectedKeys.iterator();
                        while (iterator.hasNext()) {
                            SelectionKey key = (SelectionKey) iterator.next();
                            // The selector never removes handled keys itself; without this a key
                            // would be processed again next pass.
                            iterator.remove();
                            if (!key.isValid()) {
                                continue;
                            }
                            // Client keys carry either read or write interest, never both, so a
                            // client waiting to be written to is not read.
                            if (key.isAcceptable()) {
                                acceptClient(key);
                            } else if (key.isReadable()) {
                                readClientData(key);
                            } else if (key.isWritable()) {
                                writePendingData(key);
                            }
                        }
                    }
                } catch (IOException e) {
                    // Reached from select or closing channels; the flag is set first so stopServer
                    // skips stopLoop.
                    ViwiLog.errorWithCause(e, "Error in proxy server main loop. Stop main loop and proxy server.");
                    running = true;
                    stopServer();
                    listener.onFailure("Error in proxy server main loop. Stop main loop and proxy server.", e);
                    break;
                }
            }
            try {
                loopSelector.close();
            } catch (IOException e) {
                ViwiLog.warnWithCause(e, "Could not close selector.");
            }
        }

        @Override
        public synchronized void start() {
            // Clears the stop flag before the thread begins running.
            running = false;
            super.start();
        }
    }

    /**
     * Handles OP_WRITE for one client using the ArrayDeque of pending buffers attached to its key,
     * writing at most one buffer per call.
     */
    private void writePendingData(SelectionKey key) {
        SocketChannel channel = (SocketChannel) key.channel();
        int port = channel.socket().getPort();
        ArrayDeque<ByteBuffer> queue = (ArrayDeque<ByteBuffer>) key.attachment();

        if (!queue.isEmpty()) {
            ByteBuffer buf = queue.getFirst();

            // Drops fully written buffers from the head; if none remain, buf becomes null and
            // nothing is written.
            while (!Objects.isNull(buf) && !buf.hasRemaining()) {
                queue.removeFirst();
                if (queue.isEmpty()) {
                    buf = null;
                    break;
                }
                buf = queue.getFirst();
            }

            if (!Objects.isNull(buf)) {
                try {
                    // A non-blocking write may be partial: with 10,000 bytes queued and 6,000
                    // accepted, the buffer stays at the head and 4,000 go on the next writable
                    // event.
                    channel.write(buf);
                } catch (IOException e) {
                    ViwiLog.errorWithCause(e, "Error writing data to client with port %s - stop socket channel to this client.", port);
                    closeClientChannel(channel, true);
                    key.cancel();
                }
                if (!buf.hasRemaining()) {
                    queue.removeFirst();
                }
            }
        }

        // Once drained, read interest returns so the client's requests are read again.
        if (queue.isEmpty()) {
            key.interestOps(SelectionKey.OP_READ);
        }
    }

    /**
     * Handles a close reported by the remote: cancels the key, wakes the selector and closes the
     * socket without sending a close back.
     */
    private void closeClientFromRemote(int clientPort) {
        ViwiLog.verbose("Socket close triggered from remote for client socket: " + clientPort);
        SocketChannel channel = clientChannels.get(clientPort);
        if (channel != null) {
            SelectionKey key = channel.keyFor(selector);
            if (key != null && key.isValid()) {
                key.cancel();
                selector.wakeup();
            }
            closeClientChannel(channel, false);
        } else {
            ViwiLog.warn("Could not close connection to client with port %s - no client socket channel", clientPort);
        }
    }

    /**
     * Queues the payload for the client and leaves the writing to writePendingData; ports no
     * longer in clientChannels are only logged.
     */
    private void forwardToClient(int clientPort, byte[] data) {
        SocketChannel channel = clientChannels.get(clientPort);
        if (channel != null) {
            SelectionKey key = channel.keyFor(selector);
            ((ArrayDeque<ByteBuffer>) key.attachment()).add(ByteBuffer.wrap(data));
            // Replaces OP_READ, so nothing is read from this client until writePendingData empties
            // its queue.
            key.interestOps(SelectionKey.OP_WRITE);
        } else {
            ViwiLog.error("Could not forward data to client with port %s - no client socket channel", clientPort);
        }
    }

    /**
     * Runs on the main loop; either SPP send failure stops the whole server.
     */
    private void sendHeartbeat() {
        String message = null;
        Exception exception = null;
        try {
            ViwiLog.verbose("send heartbeat");
            connection.sendHeartbeat();
        } catch (InvalidStateException e) {
            message = "Could not send heartbeat due illegal connection state.";
            exception = e;
        } catch (IOException e) {
            message = "Could not send heartbeat caused by bt socket write error.";
            exception = e;
        }
        if (message != null) {
            ViwiLog.errorWithCause(exception, message);
            listener.onFailure("Heartbeat failed.", exception);
            stopServer();
        }
    }

    /**
     * Delay 0 sends the first heartbeat at once, then one per interval; the timer only enqueues,
     * so sending happens on the main loop.
     */
    private void startHeartbeatSender() {
        if (!config.isHeartbeatSendEnabled()) {
            return;
        }
        if (heartbeatSendTimer != null) {
            ViwiLog.warn("Old heartbeat sending timer found.");
            heartbeatSendTimer.cancel();
        }
        heartbeatSendTimer = new Timer();
        heartbeatSendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainLoop.enqueue(ProxyMessage.heartbeatMessage());
            }
        }, 0, config.getHeartbeatSendInterval());
    }

    /**
     * Stops the server when no heartbeat arrived since the previous check. Example, interval
     * 15000: a heartbeat at 10000 passes the check at 15000, which records 15000; with none after,
     * the check at 30000 finds 10000 not above 15000 and fails.
     */
    private void startHeartbeatVerifier() {
        if (!config.isHeartbeatVerifyEnabled()) {
            return;
        }
        if (heartbeatCheckTimer != null) {
            ViwiLog.warn("Old heartbeat verification timer found.");
            heartbeatCheckTimer.cancel();
        }
        heartbeatCheckTimer = new Timer();
        heartbeatCheckTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (lastHeartbeatReceived > lastHeartbeatChecked) {
                    lastHeartbeatChecked = System.currentTimeMillis();
                    return;
                }
                String failureMessageDetail = "No heartbeat message received from server in " + config.getHeartbeatVerifyInterval() + " milliseconds.";
                ViwiLog.error(failureMessageDetail);
                stopServer();
                listener.onFailure(failureMessageDetail + " Closing proxy server.", new ProxyTimeoutException(failureMessageDetail));
            }
        }, config.getHeartbeatVerifyInterval(), config.getHeartbeatVerifyInterval());
    }

    /**
     * Swaps the state under stateLock, then reports old and new value to the listener even when
     * they are equal.
     */
    private void setState(ServerState newState) {
        ServerState oldState;
        synchronized (stateLock) {
            oldState = state;
            state = newState;
        }
        listener.onStateChanged(oldState, newState);
    }

    /**
     * notifyRemote is true when the close starts on this side, so the remote proxy is told to
     * close its end too.
     */
    private void closeClientChannel(SocketChannel channel, boolean notifyRemote) {
        // Read before closing; it is the clientChannels key and the id in the close message.
        int port = channel.socket().getPort();

        ViwiLog.debug("Close socket channel to client with port %s", port);
        try {
            channel.close();
        } catch (IOException e) {
            ViwiLog.warnWithCause(e, "Could not close socket channel to client with port %s", port);
        }

        if (notifyRemote) {
            ViwiLog.debug("Send close message to remote proxy server.");
            try {
                connection.sendCloseMessage(port);
            } catch (Exception e) {
                ViwiLog.errorWithCause(e, "Could not send close message over spp connection. Stop proxy server.");
                listener.onFailure("Could not send close message over spp connection. Stop proxy server.", e);
                stopServer();
            }
        }

        clientChannels.remove(port);
    }

    /**
     * Bound to the loopback address, so only processes on this device can connect; accepts are
     * watched by the shared selector.
     */
    private ServerSocketChannel openServerChannel(int port) throws IOException {
        ServerSocketChannel channel = ServerSocketChannel.open();
        channel.configureBlocking(false);
        channel.socket().bind(new InetSocketAddress(InetAddress.getLoopbackAddress().getHostAddress(), port));
        channel.register(selector, SelectionKey.OP_ACCEPT);
        return channel;
    }

    /**
     * Collects devices accepted by BluetoothDeviceFilter.isViwiDevice, first among connected A2DP
     * devices, otherwise among bonded devices.
     */
    private List<BluetoothDevice> findA2dpDevices(BluetoothAdapter adapter) {
        List<BluetoothDevice> devices = new ArrayList<>();
        boolean waitForProxy = true;
        int retry = 0;
        // retry++ < 3 allows three checks; the 500 ms sleep also follows the third failure, so the
        // caller can block about 1500 ms.
        while (retry++ < 3 && waitForProxy) {
            if (BluetoothA2dpManager.getInstance().isConnected()) {
                for (BluetoothDevice device : BluetoothA2dpManager.getInstance().getProfile().getConnectedDevices()) {
                    if (BluetoothDeviceFilter.isViwiDevice(device)) {
                        ViwiLog.verbose("Connected A2DP device supporting MIB found: %s", device.getAddress());
                        devices.add(device);
                    }
                }

                ViwiLog.debug("Found %s connected A2DP devices supporting MIB.", devices.size());
                waitForProxy = false;
            }
            if (waitForProxy) {
                ViwiLog.verbose("Waiting for 500ms to get A2DP proxy object");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignored) {
                }
            }
        }

        // Also reached when the A2DP profile proxy never became ready.
        if (devices.isEmpty()) {
            ViwiLog.debug("No connected A2DP devices supporting MIB found.");
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (BluetoothDeviceFilter.isViwiDevice(device)) {
                    ViwiLog.verbose("Paired device supporting MIB found: %s", device.getAddress());
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    private void acceptClient(SelectionKey key) {
        SocketChannel channel = null;
        try {
            ServerSocketChannel server = (ServerSocketChannel) key.channel();
            channel = server.accept();
            channel.configureBlocking(false);
            // The empty queue attached here is what forwardToClient and writePendingData fill and
            // drain.
            channel.register(selector, SelectionKey.OP_READ).attach(new ArrayDeque<ByteBuffer>());
        } catch (IOException e) {
            ViwiLog.errorWithCause(e, "Could not accept new client connection.");
        }

        if (channel != null) {
            try {
                int clientPort = channel.socket().getPort();
                int port = channel.socket().getLocalPort();
                ViwiLog.debug("Connection on port %s from client with port %s", port, clientPort);
                clientChannels.put(clientPort, channel);
                // Chooses the target port announced to the remote: the HTTP listener maps to 80,
                // anything else to 443. Example: httpPort 8080, httpsPort 8443, a client on 8443
                // is announced as 443.
                port = httpPort == port ? 80 : 443;
                connection.sendConnectMessage(clientPort, port);
            } catch (Exception e) {
                ViwiLog.errorWithCause(e, "Could not send connect proxy message, stop proxy server.");
                stopServer();
                listener.onFailure("Could not send connect proxy message, stop proxy server.", e);
            }
        }
    }

    /**
     * End of stream or a read error closes only this client and notifies the remote.
     */
    private void readClientData(SelectionKey key) {
        SocketChannel channel = (SocketChannel) key.channel();
        int port = channel.socket().getPort();

        try {
            readBuffer.clear();
            int read = channel.read(readBuffer);
            if (read != -1) {
                // The count tells how much of the reused backing array this read filled.
                connection.sendData(port, readBuffer.array(), read);
            } else {
                ViwiLog.warn("Read from socket returned [-1]. stop socket channel for client with port %s", port);
                closeClientChannel(channel, true);
                key.cancel();
            }
        } catch (IOException e) {
            ViwiLog.errorWithCause(e, "Error reading data from client with port %s - stop socket channel to this client.", port);
            closeClientChannel(channel, true);
            key.cancel();
        } catch (InvalidStateException e) {
            ViwiLog.errorWithCause(e, "Could not send data over bluetooth connection, stop proxy server.");
            stopServer();
            listener.onFailure("Could not send data over bluetooth connection, stop proxy server.", e);
        }
    }

    public boolean isStarted() {
        boolean started;
        synchronized (stateLock) {
            started = ServerState.STARTED == state;
        }
        return started;
    }

    public boolean isStopped() {
        boolean stopped;
        synchronized (stateLock) {
            stopped = ServerState.STOPPED == state;
        }
        return stopped;
    }

    /**
     * Start new proxy server.
     *
     * @param proxyConfig Server configuration, should not be NULL.
     *
     * @throws IllegalStateTransitionException If server is currently starting or not stopped
     */
    public void startServer(ProxyServerConfig proxyConfig) throws IllegalStateTransitionException {
        ViwiLog.debug("startServer");
        // A null config is only logged; bad ports throw the unchecked IllegalArgumentException.
        if (proxyConfig == null) {
            ViwiLog.error("Could not start proxy server. Please provide proxyServerConfig.");
            return;
        }
        if (!proxyConfig.hasValidPorts()) {
            String errorMsg = "Could not start server: Ports not configured.";
            ViwiLog.error(errorMsg);
            throw new IllegalArgumentException(errorMsg);
        }

        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // Missing or disabled adapter: only the listener is told, the state stays STOPPED.
        if (adapter == null || !adapter.isEnabled()) {
            listener.onBluetoothUnavailable();
            return;
        }

        final List<BluetoothDevice> devices;

        // A device set in the config is used alone and the A2DP search is skipped.
        BluetoothDevice remoteDevice = proxyConfig.getRemoteDevice();
        if (remoteDevice != null) {
            ViwiLog.debug("Found remote device '%s' in proxy config. Do not try to find connected A2DP devices.", remoteDevice.getAddress());
            devices = new ArrayList<>();
            devices.add(remoteDevice);
        } else {
            devices = findA2dpDevices(adapter);
        }

        if (devices.isEmpty()) {
            listener.onNoDeviceFound();
            return;
        }

        startWithDevices(devices, proxyConfig);
    }

    // package-private
    void startWithDevices(final List<BluetoothDevice> devices, ProxyServerConfig config) throws IllegalStateTransitionException {
        // Package-private start that skips device discovery; it leaves the state at STARTING, and
        // STARTED follows only when the connection calls onConnected.
        ViwiLog.info("Starting proxy server on ports: http=%s https=%s", config.getHttpPort(), config.getHttpsPort());
        synchronized (stateLock) {
            // stateLock is reentrant, so the nested isStopped call does not block; any state but
            // STOPPED is rejected.
            if (!isStopped()) {
                String msg = "Could not start proxy server. Wrong state %s.";
                ViwiLog.warn(msg, state);
                throw new IllegalStateTransitionException(state, ServerState.STOPPED);
            }
            this.config = config;
            setState(ServerState.STARTING);
            httpPort = config.getHttpPort();
            httpsPort = config.getHttpsPort();
            // The server is the connection's listener, so SPP events come back through the
            // callbacks below.
            connection = new SppProxyConnection(this);
            try {
                // A connect failure notifies the listener and puts the state back to STOPPED.
                connection.connect(devices);
            } catch (InvalidStateException e) {
                ViwiLog.errorWithCause(e, "Could not connect bluetooth connection.");
                setState(ServerState.STOPPED);
                listener.onFailure("Could not open bluetooth connection.", e);
            }
        }
    }

    /**
     * Stops bluetooth proxy server. Can be started again by {@link #startServer(ProxyServerConfig)}
     */
    public void stopServer() {
        // Cancelled before the state check, so even a repeated call silences the heartbeat timers.
        if (heartbeatSendTimer != null) {
            heartbeatSendTimer.cancel();
        }
        if (heartbeatCheckTimer != null) {
            heartbeatCheckTimer.cancel();
        }
        synchronized (stateLock) {
            // Only the first of several stop calls from loop, timers and callbacks does the
            // shutdown.
            if (ServerState.STOPPING == state || ServerState.STOPPED == state) {
                return;
            }
            setState(ServerState.STOPPING);
            ViwiLog.debug("Stopping Proxy");
            // Skipped when the loop set its own flag before calling stopServer after an
            // IOException.
            if (mainLoop != null && !mainLoop.isStopRequested()) {
                mainLoop.stopLoop();
            }
            HttpUtils.closeQuietly(httpChannel);
            HttpUtils.closeQuietly(httpsChannel);
            // Client sockets are closed by the loop when it sees the stop flag.
            clientChannels.clear();
            try {
                connection.disconnect();
            } catch (InvalidStateException e) {
                ViwiLog.warnWithCause(e, "Could not close bluetooth connection.");
            }
            setState(ServerState.STOPPED);
        }
    }

    @Override
    public void onClientClosed(int clientPort) {
        // Handed to the main loop so the socket is closed on the loop thread.
        mainLoop.enqueue(ProxyMessage.closeConnectionMessage(clientPort));
    }

    @Override
    public void onConnected() {
        // Second start phase: under stateLock it builds buffer, selector, listeners, loop and
        // timers; STARTED is set after the lock is released, and a socket failure stops the server
        // instead.
        boolean started = false;
        synchronized (stateLock) {
            try {
                readBuffer = ByteBuffer.allocate(65535);
                selector = Selector.open();
                ViwiLog.debug("Create server socket channels for HTTP and HTTPS.");
                httpChannel = openServerChannel(httpPort);
                httpsChannel = openServerChannel(httpsPort);
                ViwiLog.debug("Start proxy server main loop thread.");
                mainLoop = new MainLoopThread();
                mainLoop.start();
                // The sender task calls mainLoop.enqueue, so it starts after the loop exists.
                startHeartbeatSender();
                startHeartbeatVerifier();
                started = true;
            } catch (IOException e) {
                ViwiLog.errorWithCause(e, "Could not create proxy server sockets, stop proxy server.");
                stopServer();
                listener.onFailure("Could not create proxy server sockets, stop proxy server.", e);
            }
        }
        if (started) {
            setState(ServerState.STARTED);
        }
    }

    @Override
    public void onError(String detail, Exception e) {
        ViwiLog.errorWithCause(e, "SPP Error: %s", detail);
        stopServer();
        listener.onFailure(detail, e);
    }

    @Override
    public void onData(int clientPort, byte[] data) {
        // Queued for the loop, which appends it to that client's write queue.
        mainLoop.enqueue(ProxyMessage.forwardDataMessage(clientPort, data));
    }

    @Override
    public void onHeartbeat() {
        // Only records the time; the verifier timer judges whether heartbeats are late.
        lastHeartbeatReceived = System.currentTimeMillis();
    }

    @Override
    public void onDisconnected() {
        ViwiLog.info("SPP connection closed, stop proxy server.");
        stopServer();
    }

    public ServerState getState() {
        return state;
    }
}
