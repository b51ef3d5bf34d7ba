/*
 * Both hex helpers split each byte into its high and low nibble and look each one up in HEX.
 * closeQuietly reports swallowed errors through ViwiLog at verbose level.
 */
package viwi;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers for closing streams, sockets and clients and for printing bytes in logs and dumps.
 */
public class HttpUtils {

    /**
     * Upper-case digits indexed by nibble value 0 to 15.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Closes the given object and ignores a null argument and any error while closing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; a RuntimeException from close still propagates.
            closeable.close();
        } catch (IOException e) {
            ViwiLog.verbose("Ignored error while closing: %s", e.getMessage());
        }
    }

    /**
     * Bytes as one hex string, e.g. {0x0A, 0xFF} gives "0AFF".
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift keeps the index in 0 to 15: byte 0xFF is -1, -1 >> 4 is -1,
            // and & 0x0F gives 15, which is 'F'.
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * Bytes as hex pairs separated by spaces, e.g. {0x0A, 0xFF} gives "0A FF".
     */
    public static String bytesToString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            // A space goes before every pair but the first, so there is no trailing space; empty
            // input gives an empty string.
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }
}
