/*
 * Multiplexes client streams over one Bluetooth SPP socket using framed messages that, as parsed
 * here, start with a two-byte port and a one-byte type code. connect() moves to CONNECTING and
 * starts an SppConnectThread whose callbacks either set the socket and start a ReadLoopThread or
 * fall back to DISCONNECTED. The read loop reassembles frames from the input stream and passes
 * data, closes and heartbeats to the ConnectionListener. The send methods build frames in reused
 * buffers under the shared lock. disconnect() marks DISCONNECTING before closing the socket, so
 * the read loop's resulting exception is not reported as an error.
 */
package de.tellero.viwi.proxy;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

import viwi.HttpUtils;
import viwi.ViwiLog;

public class SppProxyConnection implements SppConnectThread.ConnectCallback {

    /**
     * Lifecycle: DISCONNECTED to CONNECTING in connect(), then CONNECTED via onConnected() or back
     * to DISCONNECTED via onError(); disconnect() goes from CONNECTED through DISCONNECTING to
     * DISCONNECTED.
     */
    public static enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    private class ReadLoopThread extends Thread {
        /**
         * Holds bytes received but not yet consumed as whole frames and is kept between socket
         * reads; bytes that do not fit stay in the incoming chunk until parsed frames free room.
         */
        private final ByteBuffer messageBuffer = ByteBuffer.allocate(MessageType.DATA.getHeaderSize());

        ReadLoopThread() {
            super("SPPProxyConnection-ReadLoop");
        }

        /**
         * Copies the bytes between position and limit, then rewinds the buffer to position zero.
         */
        private byte[] readBytes(ByteBuffer buffer) {
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes).rewind();
            return bytes;
        }

        /**
         * Feeds one chunk from the socket into messageBuffer, taking only as much as fits. It then
         * alternates between parsing at most one frame and topping up with more of the chunk. The
         * loop stops at the first incomplete frame. Any bytes of the chunk still not taken at that
         * point cannot be placed, so both buffers are dumped and an IOException ends the read
         * loop.
         */
        private void processBytes(byte[] bytes, int length) throws IOException {
            ByteBuffer dataBuffer = ByteBuffer.wrap(bytes, 0, length);
            if (messageBuffer.remaining() >= dataBuffer.remaining()) {
                //this buffer is smaller then what is left of the messageBuffer -> ok just use the simple put()
                messageBuffer.put(dataBuffer);
            } else {
                //this buffer is larger - in order to prevent an overflow exception we need to use the iterative approach
                int sizeToPush = messageBuffer.remaining();
                for (int i = 0; i < sizeToPush; ++i) {
                    messageBuffer.put(dataBuffer.get());
                }
            }
            boolean messagesWereComplete;
            // Example: a chunk holding a 3-byte CLOSE frame followed by 2 bytes of the next frame.
            // The first pass consumes the CLOSE frame and compact() moves the 2 bytes to the
            // front. The second pass finds fewer than 3 bytes, rewinds and stops, and the 2 bytes
            // wait for the next read.
            do {
                // flip() makes the written region readable for parsing; compact() afterwards moves
                // unread bytes to the front and returns to write mode.
                messageBuffer.flip();
                messagesWereComplete = parseMessage();
                messageBuffer.compact();
                if (dataBuffer.hasRemaining()) {
                    //there is more left in the buffer which we have not yet handled
                    if (messageBuffer.remaining() >= dataBuffer.remaining()) {
                        //there is room left right now in this message buffer, do the normal putting
                        messageBuffer.put(dataBuffer);
                    } else {
                        //should not happen: only as much as still fits is moved into the message buffer
                        ViwiLog.warn("This should not occur!");
                        int sizeToPush = messageBuffer.remaining();
                        for (int i = 0; i < sizeToPush; ++i) {
                            messageBuffer.put(dataBuffer.get());
                        }
                    }
                }
            } while (messagesWereComplete);

            // check that all bytes were handled (either put into messageBuffer or already processed)
            if (dataBuffer.hasRemaining()) {
                final byte[] messageBufferContents = readBytes(messageBuffer);
                final byte[] unhandledBytes = readBytes(dataBuffer);

                MessageDumper.getInstance().dumpMessagesBuffer(messageBufferContents, unhandledBytes);
                MessageDumper.getInstance().writeDumpFile();

                // unhandled bytes: log an error and the buffer dumps,
                // then throw an IOException (thus close the connection)
                String warnMsg = String.format(
                        "The received data buffer contains %s unhandled bytes. Bytes in messages buffer: %s",
                        dataBuffer.remaining(), messageBuffer.position());
                ViwiLog.error(warnMsg);

                messageBuffer.flip(); // set pointer back to start

                ViwiLog.error("Messages buffer dump: "+HttpUtils.toHexString(messageBufferContents));
                ViwiLog.error("Remaining buffer dump: "+HttpUtils.toHexString(unhandledBytes));
                // run() catches this and reports it to the listener unless a disconnect is under
                // way.
                throw new IOException(warnMsg);
            }
        }

        /**
         * Tries to read one frame from messageBuffer in read mode: two port bytes and one type
         * byte, and for DATA two length bytes followed by that many payload bytes. On a complete
         * frame, the consumed bytes lie before the position, so compact() drops them, and true is
         * returned. On any shortfall or an unknown type code, the position is rewound to zero so
         * compact() keeps every byte, and the caller stops parsing until more data arrives.
         */
        private boolean parseMessage() {
            boolean isMessageComplete = true;
            if (messageBuffer.remaining() >= 3) {
                byte[] portBytes = new byte[2];
                messageBuffer.get(portBytes);
                int clientPort = ByteUtils.toInt(portBytes);
                final byte shortMessageType = messageBuffer.get();
                final MessageType messageType = MessageType.fromCode(shortMessageType);
                if (messageType != null) {
                    ViwiLog.verbose("MIB-->Client (type=%s, port=%s)", messageType.getCode(), clientPort);
                } else {
                    ViwiLog.warn("MIB-->Client (type=unkown[%s], port=%s)", shortMessageType, clientPort);
                }

                if (MessageType.DATA == messageType) {
                    if (messageBuffer.remaining() > 2) {
                        byte[] messageLengthBytes = new byte[2];
                        messageBuffer.get(messageLengthBytes);
                        int messageLength = ByteUtils.toInt(messageLengthBytes);
                        // Example: length bytes decoding to 10 with only 7 bytes left means the
                        // payload is split across reads, so the whole frame is parsed again after
                        // the next chunk arrives.
                        if (messageLength <= messageBuffer.remaining()) {
                            //yea we can read out the message
                            byte[] data = new byte[messageLength];
                            messageBuffer.get(data);
                            MessageDumper.getInstance().dumpIncoming(clientPort, messageType, messageLength, data);
                            listener.onData(clientPort, data);
                        } else {
                            //we do not have enough bytes to handle the data package as of now. Wait for more data.
                            isMessageComplete = false;
                        }
                    } else {
                        //we do not have enough bytes to even check the length of the data package. Wait for more data
                        isMessageComplete = false;
                    }
                } else if (MessageType.CLOSE == messageType) {
                    // CLOSE, CONNECT and heartbeat frames carry nothing after the type byte, so
                    // three bytes complete them.
                    MessageDumper.getInstance().dumpIncoming(clientPort, messageType, 0, ArrayUtils.EMPTY_BYTE_ARRAY);
                    listener.onClientClosed(clientPort);
                } else if (MessageType.CONNECT == messageType) {
                    MessageDumper.getInstance().dumpIncoming(clientPort, messageType, 0, ArrayUtils.EMPTY_BYTE_ARRAY);
                    ViwiLog.warn("Received connect message for client with port %s", clientPort);
                } else if (MessageType.HEARTBEAT == messageType) {
                    ViwiLog.info("Received heartbeat message");
                    listener.onHeartbeat();
                } else {
                    // The frame is left unconsumed, so its bytes stay in messageBuffer and parsing
                    // makes no progress past them.
                    ViwiLog.error("Received proxy message with unknown message type '%s'", HttpUtils.toHexString(new byte[]{shortMessageType}));
                    isMessageComplete = false;
                }
            } else {
                isMessageComplete = false;
            }
            if (!isMessageComplete) {
                messageBuffer.rewind();
            }
            return isMessageComplete;
        }

        @Override
        public void run() {
            // The array is reused for every read, so bytesRead, not the array length, bounds what
            // processBytes looks at, at most 4096 bytes per read.
            byte[] bytes = new byte[4096];
            try {
                for (int bytesRead = socket.getInputStream().read(bytes); bytesRead != -1; bytesRead = socket.getInputStream().read(bytes)) {
                    processBytes(bytes, bytesRead);
                }
                // End of stream is reported as an error whatever the current state.
                if (listener != null) {
                    listener.onError("The read operation on the bluetooth socket returned with [-1].", null);
                }
            } catch (IOException e) {
                ViwiLog.verbose("Got Exception in state: " + state.name());
                // if we are disconnecting or disconnected already,
                // this exception was expected, and we don't notify any error
                if ((ConnectionState.DISCONNECTING != state) && (ConnectionState.DISCONNECTED != state)) {
                    ViwiLog.verbose("Notify error");
                    String msg = "Error during read operation on bluetooth socket in state " + state.name();
                    if (listener != null) {
                        listener.onError(msg, e);
                    }
                } else {
                    ViwiLog.verbose("We are disconnecting, don't notify error.");
                }
            }
        }
    }

    /**
     * Send-side frame buffers, one per message type, reused for every send; they are filled and
     * written only while holding lock, which keeps frames from interleaving on the socket.
     */
    private final ByteBuffer dataBuffer = ByteBuffer.allocate(MessageType.DATA.getHeaderSize());
    private final ByteBuffer connectBuffer = ByteBuffer.allocate(MessageType.CONNECT.getHeaderSize());
    private final ByteBuffer closeBuffer = ByteBuffer.allocate(MessageType.CLOSE.getHeaderSize());
    private final ByteBuffer heartbeatBuffer = ByteBuffer.allocate(MessageType.HEARTBEAT.getHeaderSize());
    /**
     * Guards state, socket and the send buffers; listener callbacks in onConnected(), onError()
     * and disconnect() are made outside it.
     */
    private final Object lock = new Object();

    private ReadLoopThread readLoop;
    private BluetoothSocket socket;
    private ConnectionListener listener;

    /**
     * Also read by the read loop when a socket error occurs, to decide whether to report it.
     */
    private ConnectionState state;

    public SppProxyConnection(ConnectionListener listener) {
        readLoop = new ReadLoopThread();
        this.listener = listener;
        // Starts as DISCONNECTED, the only state from which connect() proceeds.
        this.state = ConnectionState.DISCONNECTED;
    }

    /**
     * Expects a buffer filled by put() calls after clear(); flip() limits the write to exactly the
     * bytes put since then.
     */
    private void writeBuffer(ByteBuffer inBuffer) throws IOException {
        inBuffer.flip();
        byte[] sendData = new byte[inBuffer.remaining()];
        inBuffer.get(sendData);
        socket.getOutputStream().write(sendData);
    }

    @Override
    public void onError(Exception e) {
        synchronized (lock) {
            this.state = ConnectionState.DISCONNECTED;
        }
        if (listener != null) {
            listener.onError("Error during bluetooth connection setup.", e);
        }
    }

    @Override
    public void onConnected(BluetoothSocket newSocket) {
        synchronized (lock) {
            ViwiLog.debug("Bluetooth connection created.");
            this.state = ConnectionState.CONNECTED;
            this.socket = newSocket;
            readLoop = new ReadLoopThread();
            readLoop.start();
        }

        if (listener != null) {
            listener.onConnected();
        }
    }

    /**
     * Allowed only from CONNECTED, so a call during CONNECTING throws.
     */
    public void disconnect() throws InvalidStateException {
        ViwiLog.debug("Close bluetooth connection.");
        if (ConnectionState.CONNECTED != state) {
            String msg = String.format("Current state %s does not allow to close the bluetooth connection.", state);
            throw new InvalidStateException(msg, state);
        }

        // DISCONNECTING is set before the socket is closed because closing makes the blocked read
        // in the read loop throw, and this state tells the loop not to report that as an error.
        synchronized (lock) {
            this.state = ConnectionState.DISCONNECTING;
        }

        // Close failures are only logged; the state still ends at DISCONNECTED and the listener is
        // still told of the disconnect.
        try {
            socket.getInputStream().close();
            socket.getOutputStream().close();
            socket.close();
        } catch (IOException e) {
            ViwiLog.warnWithCause(e, "Could not close bluetooth socket.");
        }
        synchronized (lock) {
            MessageDumper.getInstance().clearDump();
            this.state = ConnectionState.DISCONNECTED;
        }
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    /**
     * Check and state change happen under lock, so two concurrent calls cannot both leave
     * DISCONNECTED and start two connect threads. A disabled adapter is refused even when
     * DISCONNECTED. The call returns at once, and the result arrives later through onConnected()
     * or onError().
     */
    public void connect(final List<BluetoothDevice> devices) throws InvalidStateException {
        synchronized (lock) {
            ViwiLog.debug("Start bluetooth connection setup.");
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if ((ConnectionState.DISCONNECTED != state) || !mBluetoothAdapter.isEnabled()) {
                String msg = String.format("Current state %s does not allow to connect a new bluetooth connection "
                        + "or bluetooth adapter is not enabled.", state);
                throw new InvalidStateException(msg, state);
            }
            this.state = ConnectionState.CONNECTING;

            // preparation and connection try is done in background thread
            final SppConnectThread thread = new SppConnectThread(devices, this);
            thread.start();
        }
    }

    /**
     * Sends a frame of port and CLOSE type code with no payload. Throws InvalidStateException
     * unless CONNECTED; an IOException from the write goes to the caller.
     */
    public void sendCloseMessage(int port) throws InvalidStateException, IOException {
        ViwiLog.verbose("Client-->MIB (type=2, port=%s)", port);

        synchronized (lock) {
            if (ConnectionState.CONNECTED != state) {
                String msg = String.format("Current state %s does not allow to send data.", state);
                throw new InvalidStateException(msg, state);
            }

            closeBuffer.clear();
            closeBuffer.put(ByteUtils.toBytes(port));
            closeBuffer.put(MessageType.CLOSE.getCode());

            MessageDumper.getInstance().dumpOutgoing(port, MessageType.CLOSE, 0, ArrayUtils.EMPTY_BYTE_ARRAY);
            writeBuffer(closeBuffer);
        }
    }

    /**
     * Same framing as a close message, with the bytes of tmptctt appended after the type code.
     */
    public void sendConnectMessage(int port, int tmptctt) throws InvalidStateException, IOException {
        ViwiLog.verbose("Client-->MIB (type=1, port=%s)", port);

        synchronized (lock) {
            if (ConnectionState.CONNECTED != state) {
                String msg = String.format("Current state %s does not allow to send data.", state);
                throw new InvalidStateException(msg, state);
            }

            connectBuffer.clear();
            connectBuffer.put(ByteUtils.toBytes(port));
            connectBuffer.put(MessageType.CONNECT.getCode());
            connectBuffer.put(ByteUtils.toBytes(tmptctt));

            MessageDumper.getInstance().dumpOutgoing(port, MessageType.CONNECT, 0, ArrayUtils.EMPTY_BYTE_ARRAY);
            writeBuffer(connectBuffer);
        }
    }

    /**
     * Splits data from index 0 up to length into DATA frames whose payload is at most 65535 bytes,
     * matching the two-byte length field the reader decodes. Example: length 70000 gives a
     * 65535-byte frame and then a 4465-byte frame, while length 0 sends nothing. All chunks are
     * written under one hold of lock, so frames from other senders cannot fall between them.
     */
    public void sendData(int port, byte[] data, int length) throws InvalidStateException, IOException {
        ViwiLog.verbose("Client-->MIB (type=0, port=%s)", port);

        synchronized (lock) {
            if (ConnectionState.CONNECTED != state) {
                String msg = String.format("Current state %s does not allow to send data.", state);
                throw new InvalidStateException(msg, state);
            }

            int offset = 0;
            while (offset != length) {
                int bytesToSend = Math.min(length - offset, 65535); //at most an unsigned short per chunk

                byte[] bytes = new byte[bytesToSend];
                System.arraycopy(data, offset, bytes, 0, bytesToSend);

                dataBuffer.clear();
                dataBuffer.put(ByteUtils.toBytes(port));
                dataBuffer.put(MessageType.DATA.getCode());
                dataBuffer.put(ByteUtils.toBytes(bytesToSend));
                dataBuffer.put(bytes);

                MessageDumper.getInstance().dumpOutgoing(port, MessageType.DATA, length, bytes);
                writeBuffer(dataBuffer);

                offset += bytesToSend;
            }
        }
    }

    /**
     * Heartbeats use port zero, written as two zero bytes, followed by the HEARTBEAT code; unlike
     * the other sends, they are not passed to MessageDumper.
     */
    public void sendHeartbeat() throws InvalidStateException, IOException {
        synchronized (lock) {
            if (ConnectionState.CONNECTED != state) {
                String msg = String.format("Current state %s does not allow to send heartbeat.", state);
                throw new InvalidStateException(msg, state);
            }

            heartbeatBuffer.clear();
            heartbeatBuffer.put((byte) 0);
            heartbeatBuffer.put((byte) 0);
            heartbeatBuffer.put(MessageType.HEARTBEAT.getCode());

            writeBuffer(heartbeatBuffer);
        }
    }
}
