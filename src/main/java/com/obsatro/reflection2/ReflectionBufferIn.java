/*
 * Decodes little-endian integers, booleans and length-prefixed ASCII or UTF-8 strings from a byte
 * array, moving one shared cursor forward. Callers hand in a packet with wrap, which sets the
 * array and the readable limit and puts the cursor back at zero. Each read checks the limit and
 * throws ReflectionOutOfDataException rather than read past it. The unsigned readers widen the
 * signed readers' results into the next larger Java type. The string readers pick a 1, 2 or 4 byte
 * length prefix from the caller's bound, the same choice ReflectionBufferOut makes when writing.
 */
package com.obsatro.reflection2;

import com.obsatro.reflection2.txdr.TXDR;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

public final class ReflectionBufferIn
{

    /**
     * This array is replaced by wrap. Until wrap is called, limit is 0, so every read throws
     * out-of-data.
     */
    private byte[] data = new byte[16384];
    private int limit = 0;
    /**
     * Index of the next byte to read; bytesConsumed returns it.
     */
    private int position = 0;

    /**
     * Single-byte reads, and so readBool, readInt8 and readUint8, fail only once position has
     * reached limit.
     */
    private byte readByte() throws ReflectionOutOfDataException
    {
        if (position >= limit)
        {
            throw new ReflectionOutOfDataException();
        }
        return data[position++];
    }

    private String readString(int maxCodePoints, String coding) throws
            ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        // Quadruple maxCodePoints if UTF8, using a long to avoid overflow
        long maxBytesSize;
        if ("UTF8".equals(coding))
        {
            // UTF-8 can take up to four bytes per code point, so the byte bound is four times the
            // limit. For example, maxCodePoints 64 gives 256, which is above 0xFF and so selects a
            // 2 byte prefix.
            maxBytesSize = ((long) maxCodePoints) << 2;
        }
        else
        {
            maxBytesSize = maxCodePoints;
        }

        // Read the length scheme of the string
        int size;
        // The prefix width must match the writer's choice for the same bound: one byte up to 255,
        // two up to 65535, otherwise four.
        if (maxBytesSize <= 0xFF)
        {
            size = readUint8();
        }
        else if (maxBytesSize <= 0xFFFF)
        {
            size = readUint16();
        }
        else
        {
            // Read unsigned int32.
            long readLong = readUint32();
            // Throw if too big.
            if (readLong > Integer.MAX_VALUE)
            {
                throw new ReflectionMarshalFailureException(
                        "Java implementation of TXDR does not support string lengths above Integer.MAX_VALUE, size = "
                        + readLong);
            }
            size = (int) readLong;
        }

        // Retrieve the characters
        String temp;
        // The bound check below runs after the prefix was read, so if it throws, position already
        // sits past the length field.
        try
        {
            // First ensure that there are actually enough bytes left
            if ((position + size) > limit)
            {
                throw new ReflectionOutOfDataException("Not enough data to retrieve " + coding
                        + " string");
            }
            // Only the exact name "ascii" takes this branch; any other coding, including "UTF8",
            // is decoded as UTF-8 first.
            if ("ascii".equals(coding))
            {
                temp = new String(data, position, size, "ascii");
                position += size;
            }
            else
            {
                // Saved so that the fallback decode starts from the same offset.
                int lastPositionBeforeUtf8 = position;
                try
                {
                    temp = new String(data, position, size, "UTF-8");
                    position += size;
                }
                catch (UnsupportedEncodingException e)
                {
                    // Restore the previous position and retry with the given coding name
                    position = lastPositionBeforeUtf8;
                    temp = new String(data, position, size, coding);
                }
            }
        }
        catch (UnsupportedEncodingException ex)
        {
            // An unknown charset name is rethrown as the marshal failure type that callers
            // declare.
            throw new ReflectionMarshalFailureException(ex);
        }
        return temp;

    }

    private short readShort() throws ReflectionOutOfDataException
    {
        if (position + 2 > limit)
        {
            throw new ReflectionOutOfDataException("Insufficient data in packet!");
        }
        // Little-endian, low byte first: bytes 0x34 0x12 give 0x1234. Masking with 0xff stops a
        // negative byte from sign-extending.
        short b0 = (short) (data[position++] & 0xff);
        return (short) (((short) (data[position++] & 0xff) << 8) | b0);
    }

    private int readInt() throws ReflectionOutOfDataException
    {
        if (position + 4 > limit)
        {
            throw new ReflectionOutOfDataException("Insufficient data in packet!");
        }
        // Each byte is masked so it cannot sign-extend into the higher bits. Bytes 01 00 00 80
        // decode to 0x80000001, which is a negative int.
        int b0 = (data[position++] & 0xff);
        int b1 = (data[position++] & 0xff);
        int b2 = (data[position++] & 0xff);
        int b3 = (data[position++] & 0xff);
        return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    private long readLong() throws ReflectionOutOfDataException
    {
        if (position + 8 > limit)
        {
            throw new ReflectionOutOfDataException("Insufficient data in packet!");
        }
        // The bytes are held as long before shifting, because an int shift by 32 or more would
        // wrap the shift count.
        long b0 = (data[position++] & 0xff);
        long b1 = (data[position++] & 0xff);
        long b2 = (data[position++] & 0xff);
        long b3 = (data[position++] & 0xff);
        long b4 = (data[position++] & 0xff);
        long b5 = (data[position++] & 0xff);
        long b6 = (data[position++] & 0xff);
        long b7 = (data[position++] & 0xff);
        return (b7 << 56) | (b6 << 48) | (b5 << 40) | (b4 << 32) | (b3 << 24) | (b2 << 16)
                | (b1 << 8) | b0;
    }

    /**
     * Counts from index 0 of the wrapped array, so it also reflects any jump made with
     * setPosition.
     */
    public final int bytesConsumed()
    {
        return position;
    }

    public final boolean hasRemaining()
    {
        return (limit > position);
    }

    public final String readAsciiString(int maxCodePoints) throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException
    {
        return readString(maxCodePoints, "ascii");
    }

    public final String readAsciiString(long maxCodePoints) throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException
    {
        // This overload and the BigInteger one narrow the bound to int only after rejecting sizes
        // that int cannot hold.
        if (maxCodePoints > Integer.MAX_VALUE)
        {
            throw new ReflectionMarshalFailureException(
                    "Java implementation of TXDR does not support string lengths above Integer.MAX_VALUE, size = "
                    + maxCodePoints);
        }
        return readAsciiString((int) maxCodePoints);
    }

    public final String readAsciiString(BigInteger maxCodePoints)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        // A bound with more than 32 significant bits is rejected before intValue narrows it.
        if (maxCodePoints.bitLength() > 32)
        {
            throw new ReflectionMarshalFailureException(
                    "Java implementation of TXDR does not support string lengths above Integer.MAX_VALUE, size = "
                    + maxCodePoints.toString());
        }
        return readAsciiString(maxCodePoints.intValue());
    }

    public final boolean readBool() throws ReflectionOutOfDataException
    {
        // Any nonzero byte reads as true, not only 1.
        if (readByte() != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final short readInt16() throws ReflectionOutOfDataException
    {
        return readShort();
    }

    public final int readInt32() throws ReflectionOutOfDataException
    {
        return readInt();
    }

    public final long readInt64() throws ReflectionOutOfDataException
    {
        return readLong();
    }

    public final byte readInt8() throws ReflectionOutOfDataException
    {
        return readByte();
    }

    public final int readUint16() throws ReflectionOutOfDataException
    {
        int i = readInt16();
        // A negative int16 is moved into 0..65535 by adding 2^16, so FF FF (-1) becomes 65535.
        if (i < 0)
        {
            i += 65536;
        }
        return i;
    }

    public final long readUint32() throws ReflectionOutOfDataException
    {
        long i = readInt32();
        // Same mapping at 32 bits: -1 becomes 4294967295, which is why the result is a long.
        if (i < 0)
        {
            i += 4294967296L;
        }
        return i;
    }

    public final BigInteger readUint64() throws ReflectionOutOfDataException
    {
        long i = readInt64();
        // Get the java signed number as big bigInteger (sign in bit 63)
        BigInteger biginteger = BigInteger.valueOf(i);
        // A negative result means bit 63 was set, and TXDR.TWO_EXP_64 is added to move it into the
        // unsigned range.
        if (biginteger.signum() == -1)
        {
            biginteger = biginteger.add(TXDR.TWO_EXP_64);
        }
        return biginteger;
    }

    public final short readUint8() throws ReflectionOutOfDataException
    {
        // Values -128..-1 become 128..255; returning a short leaves room for 255.
        short i = (short) readInt8();
        if (i < 0)
        {
            i += 256;
        }
        return i;
    }

    public final String readUtf8String(int maxCodePoints) throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException
    {
        // Passing "UTF8" makes readString multiply the bound by four, unlike the ASCII path.
        return readString(maxCodePoints, "UTF8");
    }

    public final String readUtf8String(long maxCodePoints) throws ReflectionMarshalFailureException,
            ReflectionOutOfDataException
    {
        if (maxCodePoints > Integer.MAX_VALUE)
        {
            throw new ReflectionMarshalFailureException(
                    "Java implementation of TXDR does not support string lengths above Integer.MAX_VALUE, size = "
                    + maxCodePoints);
        }
        return readUtf8String((int) maxCodePoints);
    }

    public final String readUtf8String(BigInteger maxCodePoints)
            throws ReflectionMarshalFailureException, ReflectionOutOfDataException
    {
        if (maxCodePoints.bitLength() > 32)
        {
            throw new ReflectionMarshalFailureException(
                    "Java implementation of TXDR does not support string lengths above Integer.MAX_VALUE, size = "
                    + maxCodePoints.toString());
        }
        return readUtf8String(maxCodePoints.intValue());
    }

    /**
     * No range check here; later reads compare position against limit.
     */
    public final void setPosition(int position)
    {
        this.position = position;
    }

    /**
     * Keeps a reference to the caller's array without copying it, so the array must not change
     * while reading. Reads are bounded by length, not by buffer.length.
     */
    public final void wrap(byte[] buffer, int length)
    {
        this.data = buffer;
        this.limit = length;
        this.position = 0;
    }

}
