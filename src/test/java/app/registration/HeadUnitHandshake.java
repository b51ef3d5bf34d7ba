/*
 * Serves the head unit's half of a line-based handshake over a plain socket, one text line per
 * message. serve reads the client's HELLO and answers with a fresh 16-byte server random. In PSK
 * mode that answer also carries the VIN as hint. serve then reads the client's key line, and
 * readLine, write, hex and unhex carry these lines and the random values. A PSK key must equal
 * SHA-256 of the password and both randoms, while a certificate handshake skips that check and
 * derives a six-digit PIN from the same randoms. FINISHED is sent only after the key line is
 * accepted.
 */
package app.registration;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * The head unit's side of the handshake the wolfSSL stand-in (stubs/com/wolfssl) speaks on the secure port: HELLO with
 * the chosen cipher, the VIN as PSK hint, then the client's key. A PSK key must prove the stored credentials; a
 * certificate handshake gives the PIN both sides show.
 */
public final class HeadUnitHandshake {

    /** The PSK identity the client proved, or null after a certificate handshake. */
    public final String user;
    /** The PIN of a certificate handshake, or null after a PSK one. */
    public final String pin;

    private HeadUnitHandshake(String user, String pin) {
        this.user = user;
        this.pin = pin;
    }

    /** Runs the handshake on the socket; a wrong PSK proof closes it and gives null. */
    public static HeadUnitHandshake serve(Socket socket, String vin, String user, String password) throws Exception {
        InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        // The HELLO line needs at least three space-separated fields: field 1 is the cipher name
        // and field 2 the client random in hex.
        String[] hello = readLine(in).split(" ");
        byte[] clientRandom = unhex(hello[2]);
        byte[] serverRandom = new byte[16];
        // A new random on every call makes the expected PSK proof differ per handshake, so a proof
        // computed for another run does not match.
        new SecureRandom().nextBytes(serverRandom);
        boolean psk = hello[1].startsWith("PSK-");
        write(out, "HELLO " + (psk ? "PSK-AES128-CBC-SHA256 " : "ECDHE-RSA-AES128-GCM-SHA256 ")
                + hex(serverRandom) + " " + (psk ? vin : "-") + "\n");
        String[] key = readLine(in).split(" ");
        HeadUnitHandshake done;
        if (psk) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(password.getBytes(StandardCharsets.UTF_8));
            digest.update(clientRandom);
            digest.update(serverRandom);
            // Field 1 of the key line must be the stored user, and field 2 the lowercase hex of
            // SHA-256 over the password's UTF-8 bytes, the client random and the server random, in
            // that order; on mismatch the socket closes and FINISHED is never sent.
            if (!key[1].equals(user) || !key[2].equals(hex(digest.digest()))) {
                socket.close();
                return null;
            }
            done = new HeadUnitHandshake(key[1], null);
        } else {
            // Here the key line is read but not checked, and the PIN depends only on the two
            // randoms.
            done = new HeadUnitHandshake(null, pin(clientRandom, serverRandom));
        }
        write(out, "FINISHED\n");
        return done;
    }

    /** The PIN both sides show: SHA-256 of the client and server write keys, low 4 bytes first. */
    private static String pin(byte[] clientKey, byte[] serverKey) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(clientKey);
        digest.update(serverKey);
        byte[] hash = digest.digest();
        // Reads hash bytes 0 to 3 as an unsigned little-endian number: bytes 01 02 00 00 give
        // 0x0201 = 513, formatted as 000513. The 0xFFL masks keep negative bytes from
        // sign-extending, and the largest value, 4294967295, gives 967295.
        long value = (hash[0] & 0xFFL) | (hash[1] & 0xFFL) << 8 | (hash[2] & 0xFFL) << 16 | (hash[3] & 0xFFL) << 24;
        return String.format(Locale.ROOT, "%06d", value % 1000000);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // Reads one byte at a time so nothing after the newline is consumed; the newline itself is
        // dropped, and end of stream before it throws.
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b == -1) throw new IOException("closed");
            line.write(b);
        }
        return line.toString("UTF-8");
    }

    public static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        // Flushes so each line reaches the peer before this side blocks reading the reply.
        out.flush();
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        // Negative bytes format as their unsigned value, so (byte) -1 gives ff: always two
        // lowercase digits per byte.
        for (byte b : bytes) builder.append(String.format("%02x", b));
        return builder.toString();
    }

    private static byte[] unhex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        // Takes two hex digits per byte, so 0aff gives {0x0a, (byte) 0xff}; a trailing odd digit
        // is ignored.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
