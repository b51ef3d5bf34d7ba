/*
 * toBytes and toInt round-trip every value from 0 to 65535; for example, 65535 is 0xFF 0xFF.
 */
package de.tellero.viwi.proxy;

/**
 * The two-byte unsigned fields of the SPP frames (port, remote port, length), in network byte order
 * like the ByteBuffers the frames are built in: 4443 is 0x11 0x5B.
 */
public class ByteUtils {

    /**
     * Reads two bytes, high byte first, as an unsigned value from 0 to 65535.
     */
    public static int toInt(byte[] bytes) {
        // Masking with 0xFF undoes sign extension, so byte 0xFF counts as 255, not -1; only the
        // first two bytes are read.
        return ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
    }

    /**
     * Writes the low 16 bits of value as two bytes, high byte first.
     */
    public static byte[] toBytes(int value) {
        // Higher bits are lost: 65536 gives 0x00 0x00.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
