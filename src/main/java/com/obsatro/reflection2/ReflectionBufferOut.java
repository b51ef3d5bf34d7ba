package com.obsatro.reflection2;

import com.obsatro.reflection2.txdr.TXDR;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

/**
 * Writes little-endian TXDR values into a byte array that grows in 16 KB steps; only the first
 * getSize() bytes are meaningful.
 */
public final class ReflectionBufferOut
{

    private byte[] buffer = null;
    private int size = 0;

    /**
     * Constructor for ReflectionBufferOut with a default buffer size of 16K.
     */
    public ReflectionBufferOut()
    {
        buffer = new byte[16 * 1024];
    }

    /**
     * Constructor for ReflectionBufferOut.
     * 
     * @param size The initial buffer size in bytes.
     */
    public ReflectionBufferOut(int size)
    {
        buffer = new byte[size];
    }

    private void writeByte(byte b) throws ReflectionMarshalFailureException
    {
        try
        {
            // An index past the array end is turned into a marshal failure, so callers see a
            // ReflectionMarshalFailureException instead of a runtime exception.
            buffer[size] = b;
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            throw new ReflectionMarshalFailureException(ex);
        }
        size++;
    }

    private void ensureCapacity(int margin)
    {
        // Delta is how many bytes short the free space is; zero or less means no growth.
        int delta = (margin - (buffer.length - size));
        if (delta > 0)
        {
            // Grow in whole 16 KB blocks, at least one, enough to cover the shortfall.
            int sizeToAdd = 16 * 1024 * (((delta) / (16 * 1024)) + 1);

            byte[] tempBuffer = new byte[buffer.length + sizeToAdd];
            System.arraycopy(buffer, 0, tempBuffer, 0, size);
            buffer = tempBuffer;
        }
    }

    /**
     * Retrieves the buffer in which the data was written.
     * 
     * @return the buffer. Care should be taken, that only the first {@link #getSize()} bytes should
     *         be read. All other bytes are uninitialized and possibly garbage.
     */
    public final byte[] getBuffer()
    {
        return buffer;
    }

    /**
     * Retrieves the number of bytes actually written in the buffer.
     */
    public final int getSize()
    {
        return size;
    }

    /**
     * Empties the buffer resetting size to zero.
     */
    public final void resetPosition()
    {
        size = 0;
    }

    public final void writeAsciiString(String str, int maxCodePoints)
            throws ReflectionMarshalFailureException
    {
        try
        {
            // Packetize the character array into 8 bit among the 16 that java
            // supports
            byte[] bytes = str.getBytes("ascii");

            long maxBytesSize = maxCodePoints;

            // Ensure that the buffer is big enough, taking into account the
            // previous information
            // stored into the textual message
            int length = bytes.length;
            // Four bytes covers the widest length prefix in addition to the string bytes.
            ensureCapacity(4 + length);

            // Write the byte length (1, 2 or 4 bytes) according to the
            // maximum string length
            if (maxBytesSize <= 0xFF)
            {
                writeUint8(length);
            }
            else if (maxBytesSize <= 0xFFFF)
            {
                writeUint16(length);
            }
            else
            {
                // The length is written from the actual bytes; for this ASCII path it is not
                // checked against maxCodePoints.
                writeUint32(length);
            }

            // Then the bytes
            System.arraycopy(bytes, 0, buffer, size, length);
            size += length;
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new ReflectionMarshalFailureException(ex);
        }
    }

    public final void writeBool(boolean b) throws ReflectionMarshalFailureException
    {
        ensureCapacity(1);
        writeByte(b ? (byte) 1 : (byte) 0);
    }

    public final void writeInt16(int b) throws ReflectionMarshalFailureException
    {
        // Values outside the 16-bit signed range are rejected instead of silently truncated.
        if (b < Short.MIN_VALUE || b > Short.MAX_VALUE)
        {
            throw new ReflectionMarshalFailureException();
        }
        ensureCapacity(2);
        writeByte((byte) b);
        writeByte((byte) (b >> 8));
    }

    public final void writeInt32(int b) throws ReflectionMarshalFailureException
    {
        ensureCapacity(4);
        writeByte((byte) b);
        // Arithmetic shift is fine here because only the low 8 bits of each step are kept.
        writeByte((byte) (b = b >> 8));
        writeByte((byte) (b = b >> 8));
        writeByte((byte) (b >> 8));
    }

    public final void writeInt64(long b) throws ReflectionMarshalFailureException
    {
        ensureCapacity(8);
        for (int i = 0; i < 8; ++i)
        {
            writeByte((byte) (b & 0xff));
            b = b >> 8;
        }
    }

    public final void writeInt8(int b) throws ReflectionMarshalFailureException
    {
        if (b < Byte.MIN_VALUE || b > Byte.MAX_VALUE)
        {
            throw new ReflectionMarshalFailureException();
        }
        ensureCapacity(1);
        writeByte((byte) b);
    }

    public final void writeUint16(int b) throws ReflectionMarshalFailureException
    {
        if (b < 0 || b > 65535)
        {
            throw new ReflectionMarshalFailureException();
        }
        ensureCapacity(2);
        writeByte((byte) b);
        writeByte((byte) (b >> 8));
    }

    public final void writeUint32(long b) throws ReflectionMarshalFailureException
    {
        if (b < 0 || b > 4294967295l)
        {
            throw new ReflectionMarshalFailureException();
        }
        ensureCapacity(4);
        writeByte((byte) b);
        writeByte((byte) ((b = b >> 8) & 0xff));
        writeByte((byte) ((b = b >> 8) & 0xff));
        writeByte((byte) ((b >> 8) & 0xff));
    }

    public final void writeUint64(BigInteger b) throws ReflectionMarshalFailureException
    {
        // Values above UINT64_MAX are rejected; a negative value is not checked here.
        if (b.compareTo(TXDR.UINT64_MAX) == 1)
        {
            throw new ReflectionMarshalFailureException(
                    "Number too big to write into Uint64, value = " + b.toString());
        }
        // toByteArray is big-endian and may carry an extra leading sign byte, so the bytes are
        // copied from the end, at most 8 of them.
        byte tabByte[] = b.toByteArray();
        ensureCapacity(8);
        int i = 0;
        for (int j = tabByte.length - 1; i < 8 && j >= 0; i++, j--)
        {
            writeByte(tabByte[j]);
        }
        // Stuff with 0
        for (; i < 8; i++)
        {
            writeByte((byte) 0);
        }
    }

    public final void writeUint8(int b) throws ReflectionMarshalFailureException
    {
        if (b < 0 || b > 255)
        {
            throw new ReflectionMarshalFailureException();
        }
        ensureCapacity(1);
        writeByte((byte) b);
    }

    public final void writeUtf8String(String str, int maxCodePoints)
            throws ReflectionMarshalFailureException
    {
        try
        {
            // This compares UTF-16 char units, not true code points, against the limit.
            if (str.length() > maxCodePoints)
            {
                throw new ReflectionMarshalFailureException("Number CodePoints (" + str.length()
                        + ") exceeds maxCodePoints");
            }
            // Packetize the character array into 8 bit among the 16 that java
            // supports
            byte[] bytes = str.getBytes("UTF8");

            // Quadruple maxCodePoints for UTF8, using a long to avoid overflow
            long maxBytesSize = ((long) maxCodePoints) << 2;

            // Ensure that the buffer is big enough, taking into account the
            // previous information
            // stored into the textual message
            int length = bytes.length;
            ensureCapacity(4 + length);

            // Write the byte length (1, 2 or 4 bytes) according to the
            // maximum string length
            if (maxBytesSize <= 0xFF)
            {
                writeUint8(length);
            }
            else if (maxBytesSize <= 0xFFFF)
            {
                writeUint16(length);
            }
            else
            {
                writeUint32(length);
            }

            // Then the bytes
            System.arraycopy(bytes, 0, buffer, size, length);
            size += length;
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new ReflectionMarshalFailureException(ex);
        }
    }

}
