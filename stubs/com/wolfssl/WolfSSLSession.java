// Stand-in for the wolfSSL JNI wrapper's session (see WolfSSL.java). It encrypts nothing: after
// a small handshake of its own, read and write pass the bytes unchanged over the socket. The
// handshake, one text line each way (hex values):
//   client: HELLO <cipher list> <client random>
//   server: HELLO <cipher> <server random> <PSK hint or ->
//   client: PSK <identity> <SHA-256 of key, client random, server random>   (PSK ciphers)
//           CERT                                                            (other ciphers)
//   server: FINISHED
// The client and server write keys are the two randoms. A peer standing in for the head unit
// speaks the server side of it.
package com.wolfssl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class WolfSSLSession {

    private static final int RANDOM_LENGTH = 16;
    private static final int PSK_MAX_LENGTH = 64;
    private static final int IDENTITY_MAX_LENGTH = 128;

    private WolfSSLContext context;
    private String cipherList;
    private InputStream in;
    private OutputStream out;
    private byte[] clientRandom;
    private byte[] serverRandom;
    private int lastError;

    public WolfSSLSession(WolfSSLContext context) throws WolfSSLException {
        if (context == null) {
            throw new WolfSSLException("No context");
        }
        this.context = context;
        this.cipherList = context.cipherList;
    }

    public int setCipherList(String list) {
        // Only a null or empty list fails here; wolfSSL also fails when no cipher name in the list
        // is known to it.
        if (list == null || list.isEmpty()) {
            return WolfSSL.SSL_FAILURE;
        }
        cipherList = list;
        return WolfSSL.SSL_SUCCESS;
    }

    /**
     * Takes the socket's own streams. A Socket subclass that overrides getInputStream (as the
     * app's TLS sockets do) is read through java.net.Socket's methods, like its super calls.
     */
    public int setFd(Socket socket) {
        try {
            Class<?> caller = socket.getClass();
            if (caller == Socket.class) {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } else {
                while (caller.getSuperclass() != Socket.class) {
                    caller = caller.getSuperclass();
                }
                MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(caller, MethodHandles.lookup());
                MethodHandle getIn = lookup.findSpecial(Socket.class, "getInputStream",
                        MethodType.methodType(InputStream.class), caller);
                MethodHandle getOut = lookup.findSpecial(Socket.class, "getOutputStream",
                        MethodType.methodType(OutputStream.class), caller);
                in = (InputStream) getIn.invoke(socket);
                out = (OutputStream) getOut.invoke(socket);
            }
            return WolfSSL.SSL_SUCCESS;
        } catch (Throwable e) {
            lastError = WolfSSL.SOCKET_ERROR;
            return WolfSSL.SSL_FAILURE;
        }
    }

    /** Runs the client side of the handshake; SSL_SUCCESS or SSL_FAILURE (see getError). */
    public int connect() {
        try {
            clientRandom = new byte[RANDOM_LENGTH];
            new SecureRandom().nextBytes(clientRandom);
            writeLine("HELLO " + cipherList + " " + hex(clientRandom));
            String[] hello = readLine().split(" ");
            if (hello.length != 4 || !"HELLO".equals(hello[0]) || !cipherList.contains(hello[1])) {
                return fail("unexpected server hello");
            }
            serverRandom = unhex(hello[2]);
            String hint = "-".equals(hello[3]) ? null : hello[3];
            WolfSSL.log("cipher " + hello[1] + ", hint " + hint);
            if (hello[1].startsWith("PSK-")) {
                if (context.pskClientCallback == null) {
                    return fail("no PSK callback");
                }
                StringBuffer identity = new StringBuffer();
                byte[] key = new byte[PSK_MAX_LENGTH];
                int keyLength = (int) context.pskClientCallback.pskClientCallback(this, hint, identity,
                        IDENTITY_MAX_LENGTH, key, PSK_MAX_LENGTH);
                if (keyLength <= 0 || identity.length() == 0) {
                    return fail("no PSK for hint " + hint);
                }
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(key, 0, keyLength);
                digest.update(clientRandom);
                digest.update(serverRandom);
                writeLine("PSK " + identity + " " + hex(digest.digest()));
            } else {
                // In this stub the callback is called once with preverify_ok 1 and a zero store
                // address, because no certificate comes; wolfSSL passes its own check result and
                // the native store context instead.
                if (context.verifyCallback != null && context.verifyCallback.verifyCallback(1, 0) != 1) {
                    return fail("peer rejected");
                }
                writeLine("CERT");
            }
            if (!"FINISHED".equals(readLine())) {
                return fail("handshake refused by server");
            }
            return WolfSSL.SSL_SUCCESS;
        } catch (IOException | RuntimeException | NoSuchAlgorithmException e) {
            return fail(e.toString());
        }
    }

    private int fail(String reason) {
        WolfSSL.log("handshake failed: " + reason);
        lastError = WolfSSL.SSL_HANDSHAKE_FAILURE;
        return WolfSSL.SSL_FAILURE;
    }

    private void writeLine(String line) throws IOException {
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** Reads byte by byte, so no byte after the line is taken from the stream. */
    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b == -1) {
                throw new IOException("connection closed during handshake");
            }
            line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    private static byte[] unhex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Bytes read (at most length), 0 at the end of the stream, or SOCKET_ERROR. */
    public int read(byte[] data, int length) {
        try {
            int read = in.read(data, 0, length);
            return read == -1 ? 0 : read;
        } catch (IOException e) {
            return lastError = WolfSSL.SOCKET_ERROR;
        }
    }

    /** Bytes written (length) or SOCKET_ERROR. */
    public int write(byte[] data, int length) {
        try {
            out.write(data, 0, length);
            out.flush();
            return length;
        } catch (IOException e) {
            return lastError = WolfSSL.SOCKET_ERROR;
        }
    }

    public int getError(int ret) {
        // A negative ret comes back as it is, and any other value gives the last error this
        // session stored (0 until one is set); wolfSSL instead maps the result of the last call to
        // its own error codes.
        return ret < 0 ? ret : lastError;
    }

    public int getUsingNonblock() throws WolfSSLJNIException {
        // Always 0 (blocking) in this stub, whereas wolfSSL reports whether non-blocking use was
        // set.
        return 0;
    }

    public byte[] getClientWriteKey() throws WolfSSLJNIException {
        if (clientRandom == null) {
            throw new WolfSSLJNIException("No handshake done");
        }
        return clientRandom.clone();
    }

    public byte[] getServerWriteKey() throws WolfSSLJNIException {
        if (serverRandom == null) {
            throw new WolfSSLJNIException("No handshake done");
        }
        return serverRandom.clone();
    }

    /** The stand-in's peer sends no certificate: 0, and no names for it. */
    public long getPeerCertificate() {
        return 0;
    }

    public String getPeerX509Subject(long x509) {
        return null;
    }

    public String getPeerX509AltName(long x509) {
        return null;
    }

    public String getPeerX509Issuer(long x509) {
        return null;
    }

    /** No close alert is sent; the socket is closed by its owner. */
    public int shutdownSSL() {
        return WolfSSL.SSL_SUCCESS;
    }

    public void freeSSL() throws WolfSSLJNIException {
        context = null;
        in = null;
        out = null;
    }
}
