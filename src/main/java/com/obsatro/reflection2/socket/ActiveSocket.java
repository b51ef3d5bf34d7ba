/*
 * Connects to a Unix domain socket in the filesystem namespace and moves raw bytes over it through
 * data streams. connect parses the location, opens the socket and wraps its streams, so it must
 * have returned true before read or write are used, since both streams are only set there. The
 * connected flag is shared state: connect sets it from the socket, disconnect clears it, and read
 * clears it on end of stream or on an unexpected error. isValid reports that flag, and failures in
 * read and write are reported through return values rather than thrown.
 */
package com.obsatro.reflection2.socket;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.obsatro.reflection2.log.ReflectionLogger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;

/**
 * A socket that can actively connect.
 */
public final class ActiveSocket {

    /** Tag used in logging. */
    private static final String  TAG                = "ActiveSocket";

    /** Internal socket. */
    private LocalSocket          socket             = null;

    /** Internal inputStream. */
    private DataInputStream      inputStream        = null;
    /**
     * Set together with inputStream once a connect succeeds; write sends through it.
     */
    private DataOutputStream     outputStream       = null;

    /* Flag indicating if the connection of the socket is valid */
    private boolean              connected          = false;

    private static boolean debugEnabled;

    /**
     * Logs the first length bytes as unpadded hex, each masked to 0..255 first, so byte -1 prints
     * as "ff " and byte 10 as "a ".
     */
    private static void logBytes(final byte[] bytesToSend, int length) {
        StringBuilder stringToLog = new StringBuilder();

        for (int i = 0; i < length; i++) {
            int number = bytesToSend[i] & 0xff;
            stringToLog.append(Integer.toHexString(number)).append(" ");
        }
        ReflectionLogger.getLogger().v(TAG, "Socket.write: " + stringToLog.toString());
    }

    /**
     * Closes a socket whose connection attempt failed; disconnect() may have closed it already.
     */
    private void closeFailedSocket(final LocalSocket failed) {
        try {
            failed.close();
        } catch (IOException ex) {
            ReflectionLogger.getLogger().w(TAG, "Exception while closing socket after failed connect", ex);
        }
        // Clearing the field keeps a later disconnect from closing this socket a second time.
        socket = null;
    }

    /**
     * Connect to Local Unix Domain Socket.
     * @param locationId String formatted "UDS:" + <the path>
     * @return true if connection has been successful.
     * @throws IOException if connecting failed.
     */
    public boolean connect(final String locationId) throws IOException {
        String socketPath = null;

        // Only the "UDS:" form is accepted: "UDS:/tmp/nav" gives the path "/tmp/nav", and any
        // other prefix returns false with no state changed.
        if (locationId.startsWith("UDS:")) {
            socketPath = locationId.substring(4, locationId.length());
        }
        if (null == socketPath) {
            return false;
        }
        final LocalSocket newSocket = new LocalSocket();
        try {
            // The field points at the new socket while it connects; both failure branches reset it
            // to null through closeFailedSocket.
            socket = newSocket;
            LocalSocketAddress address = new LocalSocketAddress(socketPath,
                    LocalSocketAddress.Namespace.FILESYSTEM);
            // Actively connect to a local socket.
            socket.connect(address);
        } catch (ConnectException ce) {
            // A refused connect is reported as false, while any other IOException is rethrown
            // after the socket is closed.
            ReflectionLogger.getLogger().i(TAG, "ConnectException: " + ce.getMessage());
            ReflectionLogger.getLogger().v(TAG, "ConnectException ignored");
            closeFailedSocket(newSocket);
            return false;
        } catch (IOException ioe) {
            closeFailedSocket(newSocket);
            throw ioe;
        }
        outputStream = new DataOutputStream(
                socket.getOutputStream());
        inputStream = new DataInputStream(socket.getInputStream());

        // Taken from the socket itself rather than assumed true after connect returned.
        connected = socket.isConnected();

        if (connected) {
            ReflectionLogger.getLogger().d(TAG, "Connected to " + socketPath);
        }

        return connected;
    }

    /**
     * Shuts down input, then output, then closes, logging and ignoring each failure so the later
     * steps still run. It can be called before connect or twice, and it always returns true.
     */
    public boolean disconnect() {
        if (socket != null) {
            try {
                try {
                    socket.shutdownInput();
                } catch (IOException ex) {
                    ReflectionLogger.getLogger().w(TAG, "Exception while shutdownInput on disconnecting", ex);
                }
                try {
                    socket.shutdownOutput();
                } catch (IOException ex) {
                    ReflectionLogger.getLogger().w(TAG, "Exception while shutdownOutput on disconnecting", ex);
                }
            } finally {
                try {
                    socket.close();
                } catch (IOException ex) {
                    ReflectionLogger.getLogger().w(TAG, "Exception while closing socket on disconnecting", ex);
                }
                socket = null;
            }
        }

        // Clearing this first lets read treat an IOException raised by the closed socket as
        // expected and stay silent.
        connected = false;

        return true;
    }

    public boolean isValid() {
        return connected;
    }

    /**
     * Returns the count from the stream, or -1 on end of stream or on an IOException, and never
     * throws; only the flag changes, the socket stays open until disconnect.
     */
    public int read(byte[] bytes, int offset, int length) {
        boolean disconnect = false;
        int ret = -1;
        try {
            ret = inputStream.read(bytes, offset, length);

            if (ret < 0) {
                ReflectionLogger.getLogger().w(TAG, "Read result = -1, disconnecting....");
                disconnect = true;
            }
        } catch (final IOException ex) {
            // The exception follows our own disconnect, so the flag is already false and nothing
            // is logged.
            if (!connected) {
                // we called disconnect and then exception was raised
            } else {
                ReflectionLogger.getLogger().w(TAG, "Exception during read, disconnecting....." + ex);
                disconnect = true;
            }
        }
        if (disconnect) {
            connected = false;
        }
        return ret;
    }

    /**
     * Sends bytes 0 to length-1 and returns false on an IOException, logging the bytes in hex; the
     * connected flag is left unchanged.
     */
    public boolean write(final byte[] bytesToSend, final int length) {
        try {
            outputStream.write(bytesToSend, 0, length);
            return true;
        } catch (final IOException e) {
            ReflectionLogger.getLogger().e(TAG, "IOException in Write(): " + e.getMessage(), e);
            logBytes(bytesToSend, length);
            return false;
        }
    }
}
