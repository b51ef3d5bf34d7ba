/*
 * Computes a keyed hash in the usual HMAC form over a 64-byte key block and keeps the 20-byte
 * result in key for fillUnsignedKey to read, so computeHmac must run first.
 */
package com.obsatro.reflection2.authentication;

final class HmacSha1
{
	private byte[] key = new byte[20];

    final void computeHmac(final int[] data, final byte[] secret)
    {
        final byte[] bufferDigest = new byte[20];
        bufferDigest[0] = 0;
        final byte[] buffer = new byte[64 + data.length];
        final byte[] pad = new byte[64 + 20];
        final Sha1Digest hasher = new Sha1Digest();

        int index = 0;
        for (index = 0; index < secret.length; ++index)
        {
            pad[index] = secret[index];
        }
        // The outer pad holds the key padded to 64 bytes plus room for the 20-byte inner digest.
        for (; index < 64 + 20; ++index)
        {
            pad[index] = 0;
        }
        for (index = 0; index < secret.length; ++index)
        {
            buffer[index] = secret[index];
        }
        for (; index < 64 + data.length; ++index)
        {
            buffer[index] = 0;
        }
        // Only the 64-byte key block is XORed with the inner and outer constants, before the data
        // and the inner digest are appended.
        for (int ii=0;ii<16;++ii)
        {
            int i=ii*4;
            buffer[i]^=0x36;
            buffer[i+1]^=0x36;
            buffer[i+2]^=0x36;
            buffer[i+3]^=0x36;
            pad[i]^=0x5c;
            pad[i+1]^=0x5c;
            pad[i+2]^=0x5c;
            pad[i+3]^=0x5c;
        }

        for (index = 0; index < data.length; ++index)
        {
            // Each value keeps only its low byte, so inputs are expected in 0 to 255.
            buffer[64 + index] = (byte) data[index];
        }
        hasher.reset();
        hasher.update(buffer, 64 + data.length);
        hasher.finish(bufferDigest);
        for (index = 0; index < 20; ++index)
        {
            pad[64 + index] = bufferDigest[index];
        }
        hasher.reset();
        hasher.update(pad, 64 + 20);
        hasher.finish(key);
        for (index = 0; index < 84; ++index)
        {
            pad[index] = 0;
        }
        for (index = 0; index < 20; ++index)
        {
            bufferDigest[index] = 0;
        }
    }

    final void fillUnsignedKey(final short[] dest/*[10]*/)
    {
        int i;
        for (i=0; i<10; ++i)
        {
            if (key[i]<0)
            {
                // Bytes read as signed are shifted into 0 to 255, so -1 becomes 255 and 5 stays 5.
                dest[i]=(short)(key[i]+256);
            }
            else
            {
                dest[i]=key[i];
            }
        }
    }
}
