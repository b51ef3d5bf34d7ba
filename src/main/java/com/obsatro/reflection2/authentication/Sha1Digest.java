/*
 * Computes a SHA-1 message digest incrementally. Callers run reset, then update any number of
 * times with byte chunks, then finish to receive 20 bytes. update gathers bytes into a 64-byte
 * block. Each time the block fills, its words are byte-swapped and passed to transformBlock, which
 * runs 80 rounds on a working copy and adds the result back into hashState. The 64-bit bit count
 * in bitCount and bitCountHigh tells update and finish how many bytes are already buffered, and
 * finish appends it as the message length.
 */
package com.obsatro.reflection2.authentication;

@SuppressWarnings("PMD.AvoidArrayLoops")
final class Sha1Digest {
    // Bits count, high part
    private int bitCountHigh;

    // Bits count, low part
    private int bitCount;

    // Current message digest
    private int[] hashState;

    // 512-bit input buffer
    private byte[] block;

    /**
     * Creates a digest with empty buffers.
     */
    Sha1Digest() {
        // The constructor leaves hashState all zero rather than at the SHA-1 starting values;
        // reset() sets those and must run before the first update.
        hashState = new int[5];
        // Holds bytes not yet hashed; their count is always (bitCount >> 3) & 0x3F, so no separate
        // length field is kept.
        block = new byte[64];
    }

    // Rotate "x" left "n" bits.
    //

    private static int rotateLeft(final int n, final int x) {
        // For non-negative x an arithmetic right shift already brings in zeros; for negative x,
        // adding 2^32 as a long gives the unsigned value, so the shift brings in zeros too and
        // acts like >>>. Example: x = 0x80000000, n = 1 gives 0 | 1 = 1. Callers pass n of 1, 5 or
        // 30.
        return (x << n) | ((x >= 0) ? (x >> (32 - n)) : (int) ((x + 0x100000000L) >> (32 - n)));
    }

    // Retrieve the "i"th element of the expanded message block.
    //
    // The expanded message block overlaps the source message block;
    // therefore the 'insertion' of the expanded message block element
    // is actually done /after/ the source message has been collected.
    private static int expandSchedule(final int[] wblock, final int i) {
        // The 16 words form a circular buffer: i & 15 equals (i - 16) & 15, so slot i0 still holds
        // w[i-16] when read and then receives w[i]. For i = 16 the slots read are 0, 2, 8 and 13.
        // Calls must come in increasing i from 16, because each call reads slots written by
        // earlier ones.
        final int i0 = i & 0x0000000F;
        final int i1 = (i - 14) & 0x0000000F;
        final int i2 = (i - 8) & 0x0000000F;
        final int i3 = (i - 3) & 0x0000000F;
        int val = wblock[i0] ^ wblock[i1] ^ wblock[i2] ^ wblock[i3];
        val = rotateLeft(1, val);
        wblock[i0] = val;
        return val;
    }

    // SHA-1 rounds implementation
    private static void roundChoice(
        final int[] state, final int idx0, final int idx1, final int idx2, final int idx3, final int idx4, final int k, final int wt) {
        // Roles of the five working variables rotate through the index arguments instead of values
        // moving: each round adds into the slot playing e and rotates the slot playing b by 30,
        // and the caller shifts every index by one per round, so the pattern repeats every five
        // rounds. (b & (c ^ d)) ^ d takes c's bit where b is 1 and d's bit where b is 0.
        state[idx4] = state[idx4] + rotateLeft(5, state[idx0]) + (state[idx1] & (state[idx2] ^ state[idx3]) ^ state[idx3]) + k + wt;
        state[idx1] = rotateLeft(30, state[idx1]);
    }

    private static void roundParity(
        final int[] state, final int idx0, final int idx1, final int idx2, final int idx3, final int idx4, final int k, final int wt) {
        // The round function here is the plain XOR of b, c and d.
        state[idx4] = state[idx4] + rotateLeft(5, state[idx0]) + (state[idx1] ^ state[idx2] ^ state[idx3]) + k + wt;
        state[idx1] = rotateLeft(30, state[idx1]);
    }

    private static void roundMajority(
        final int[] state, final int idx0, final int idx1, final int idx2, final int idx3, final int idx4, final int k, final int wt) {
        // ((b | c) & d) | (b & c) sets a bit wherever at least two of b, c and d have it.
        state[idx4] = state[idx4] + rotateLeft(5, state[idx0]) + ((state[idx1] | state[idx2]) & state[idx3] | (state[idx1] & state[idx2])) + k + wt;
        state[idx1] = rotateLeft(30, state[idx1]);
    }

    private static void roundParityFinal(
        final int[] state, final int idx0, final int idx1, final int idx2, final int idx3, final int idx4, final int k, final int wt) {
        // Same formula as roundParity; rounds 60 to 79 differ from rounds 20 to 39 only by the
        // constant the caller passes.
        state[idx4] = state[idx4] + rotateLeft(5, state[idx0]) + (state[idx1] ^ state[idx2] ^ state[idx3]) + k + wt;
        state[idx1] = rotateLeft(30, state[idx1]);
    }

    // Process a block (update value of the hash state).
    //
    private void transformBlock(final int[] sourceHashState, final byte[] inputBlock) {
        // Convert the input block into 32-bit words
        final int[] wblock = new int[inputBlock.length / 4];
        int i, j;
        // Words are assembled little-endian, with byte j lowest. Because the caller already
        // reversed each group of four bytes, the result is the big-endian word SHA-1 reads.
        // Example: message bytes 61 62 63 64 become 64 63 62 61 after the swap and read back as
        // 0x61626364.
        for (i = 0, j = 0; i < inputBlock.length / 4; i++, j += 4) {
            wblock[i] = inputBlock[j + 3] << 24;
            // Masks strip the sign extension of negative bytes; the top byte needs none, since its
            // extra bits shift out.
            wblock[i] |= (inputBlock[j + 2] << 16) & 0x00FF0000;
            wblock[i] |= (inputBlock[j + 1] << 8) & 0x0000FF00;
            wblock[i] |= inputBlock[j] & 0x000000FF;
        }

        // Only the first 16 of the 64 slots are ever used, because expandSchedule indexes with i &
        // 15.
        int[] sched = new int[64];
        // Rounds run on a copy so that the block's starting state can be added back at the end.
        int[] hstate = new int[] {sourceHashState[0], sourceHashState[1], sourceHashState[2], sourceHashState[3], sourceHashState[4]};

        for (i = 0; i < wblock.length; i++) {
            sched[i] = wblock[i];
        }

        // SHA-1 inner loop
        roundChoice(hstate, 0, 1, 2, 3, 4, 0x5A827999, sched[0]);
        roundChoice(hstate, 4, 0, 1, 2, 3, 0x5A827999, sched[1]);
        roundChoice(hstate, 3, 4, 0, 1, 2, 0x5A827999, sched[2]);
        roundChoice(hstate, 2, 3, 4, 0, 1, 0x5A827999, sched[3]);
        roundChoice(hstate, 1, 2, 3, 4, 0, 0x5A827999, sched[4]);
        roundChoice(hstate, 0, 1, 2, 3, 4, 0x5A827999, sched[5]);
        roundChoice(hstate, 4, 0, 1, 2, 3, 0x5A827999, sched[6]);
        roundChoice(hstate, 3, 4, 0, 1, 2, 0x5A827999, sched[7]);
        roundChoice(hstate, 2, 3, 4, 0, 1, 0x5A827999, sched[8]);
        roundChoice(hstate, 1, 2, 3, 4, 0, 0x5A827999, sched[9]);
        roundChoice(hstate, 0, 1, 2, 3, 4, 0x5A827999, sched[10]);
        roundChoice(hstate, 4, 0, 1, 2, 3, 0x5A827999, sched[11]);
        roundChoice(hstate, 3, 4, 0, 1, 2, 0x5A827999, sched[12]);
        roundChoice(hstate, 2, 3, 4, 0, 1, 0x5A827999, sched[13]);
        roundChoice(hstate, 1, 2, 3, 4, 0, 0x5A827999, sched[14]);
        roundChoice(hstate, 0, 1, 2, 3, 4, 0x5A827999, sched[15]);
        // From round 16 on, each word comes from expandSchedule, whose calls must stay in this
        // increasing order because each overwrites the slot it reads.
        roundChoice(hstate, 4, 0, 1, 2, 3, 0x5A827999, expandSchedule(sched, 16));
        roundChoice(hstate, 3, 4, 0, 1, 2, 0x5A827999, expandSchedule(sched, 17));
        roundChoice(hstate, 2, 3, 4, 0, 1, 0x5A827999, expandSchedule(sched, 18));
        roundChoice(hstate, 1, 2, 3, 4, 0, 0x5A827999, expandSchedule(sched, 19));
        // Function and constant change every 20 rounds: choice, then parity, then majority, then
        // parity again.
        roundParity(hstate, 0, 1, 2, 3, 4, 0x6ED9EBA1, expandSchedule(sched, 20));
        roundParity(hstate, 4, 0, 1, 2, 3, 0x6ED9EBA1, expandSchedule(sched, 21));
        roundParity(hstate, 3, 4, 0, 1, 2, 0x6ED9EBA1, expandSchedule(sched, 22));
        roundParity(hstate, 2, 3, 4, 0, 1, 0x6ED9EBA1, expandSchedule(sched, 23));
        roundParity(hstate, 1, 2, 3, 4, 0, 0x6ED9EBA1, expandSchedule(sched, 24));
        roundParity(hstate, 0, 1, 2, 3, 4, 0x6ED9EBA1, expandSchedule(sched, 25));
        roundParity(hstate, 4, 0, 1, 2, 3, 0x6ED9EBA1, expandSchedule(sched, 26));
        roundParity(hstate, 3, 4, 0, 1, 2, 0x6ED9EBA1, expandSchedule(sched, 27));
        roundParity(hstate, 2, 3, 4, 0, 1, 0x6ED9EBA1, expandSchedule(sched, 28));
        roundParity(hstate, 1, 2, 3, 4, 0, 0x6ED9EBA1, expandSchedule(sched, 29));
        roundParity(hstate, 0, 1, 2, 3, 4, 0x6ED9EBA1, expandSchedule(sched, 30));
        roundParity(hstate, 4, 0, 1, 2, 3, 0x6ED9EBA1, expandSchedule(sched, 31));
        roundParity(hstate, 3, 4, 0, 1, 2, 0x6ED9EBA1, expandSchedule(sched, 32));
        roundParity(hstate, 2, 3, 4, 0, 1, 0x6ED9EBA1, expandSchedule(sched, 33));
        roundParity(hstate, 1, 2, 3, 4, 0, 0x6ED9EBA1, expandSchedule(sched, 34));
        roundParity(hstate, 0, 1, 2, 3, 4, 0x6ED9EBA1, expandSchedule(sched, 35));
        roundParity(hstate, 4, 0, 1, 2, 3, 0x6ED9EBA1, expandSchedule(sched, 36));
        roundParity(hstate, 3, 4, 0, 1, 2, 0x6ED9EBA1, expandSchedule(sched, 37));
        roundParity(hstate, 2, 3, 4, 0, 1, 0x6ED9EBA1, expandSchedule(sched, 38));
        roundParity(hstate, 1, 2, 3, 4, 0, 0x6ED9EBA1, expandSchedule(sched, 39));
        roundMajority(hstate, 0, 1, 2, 3, 4, 0x8F1BBCDC, expandSchedule(sched, 40));
        roundMajority(hstate, 4, 0, 1, 2, 3, 0x8F1BBCDC, expandSchedule(sched, 41));
        roundMajority(hstate, 3, 4, 0, 1, 2, 0x8F1BBCDC, expandSchedule(sched, 42));
        roundMajority(hstate, 2, 3, 4, 0, 1, 0x8F1BBCDC, expandSchedule(sched, 43));
        roundMajority(hstate, 1, 2, 3, 4, 0, 0x8F1BBCDC, expandSchedule(sched, 44));
        roundMajority(hstate, 0, 1, 2, 3, 4, 0x8F1BBCDC, expandSchedule(sched, 45));
        roundMajority(hstate, 4, 0, 1, 2, 3, 0x8F1BBCDC, expandSchedule(sched, 46));
        roundMajority(hstate, 3, 4, 0, 1, 2, 0x8F1BBCDC, expandSchedule(sched, 47));
        roundMajority(hstate, 2, 3, 4, 0, 1, 0x8F1BBCDC, expandSchedule(sched, 48));
        roundMajority(hstate, 1, 2, 3, 4, 0, 0x8F1BBCDC, expandSchedule(sched, 49));
        roundMajority(hstate, 0, 1, 2, 3, 4, 0x8F1BBCDC, expandSchedule(sched, 50));
        roundMajority(hstate, 4, 0, 1, 2, 3, 0x8F1BBCDC, expandSchedule(sched, 51));
        roundMajority(hstate, 3, 4, 0, 1, 2, 0x8F1BBCDC, expandSchedule(sched, 52));
        roundMajority(hstate, 2, 3, 4, 0, 1, 0x8F1BBCDC, expandSchedule(sched, 53));
        roundMajority(hstate, 1, 2, 3, 4, 0, 0x8F1BBCDC, expandSchedule(sched, 54));
        roundMajority(hstate, 0, 1, 2, 3, 4, 0x8F1BBCDC, expandSchedule(sched, 55));
        roundMajority(hstate, 4, 0, 1, 2, 3, 0x8F1BBCDC, expandSchedule(sched, 56));
        roundMajority(hstate, 3, 4, 0, 1, 2, 0x8F1BBCDC, expandSchedule(sched, 57));
        roundMajority(hstate, 2, 3, 4, 0, 1, 0x8F1BBCDC, expandSchedule(sched, 58));
        roundMajority(hstate, 1, 2, 3, 4, 0, 0x8F1BBCDC, expandSchedule(sched, 59));
        roundParityFinal(hstate, 0, 1, 2, 3, 4, 0xCA62C1D6, expandSchedule(sched, 60));
        roundParityFinal(hstate, 4, 0, 1, 2, 3, 0xCA62C1D6, expandSchedule(sched, 61));
        roundParityFinal(hstate, 3, 4, 0, 1, 2, 0xCA62C1D6, expandSchedule(sched, 62));
        roundParityFinal(hstate, 2, 3, 4, 0, 1, 0xCA62C1D6, expandSchedule(sched, 63));
        roundParityFinal(hstate, 1, 2, 3, 4, 0, 0xCA62C1D6, expandSchedule(sched, 64));
        roundParityFinal(hstate, 0, 1, 2, 3, 4, 0xCA62C1D6, expandSchedule(sched, 65));
        roundParityFinal(hstate, 4, 0, 1, 2, 3, 0xCA62C1D6, expandSchedule(sched, 66));
        roundParityFinal(hstate, 3, 4, 0, 1, 2, 0xCA62C1D6, expandSchedule(sched, 67));
        roundParityFinal(hstate, 2, 3, 4, 0, 1, 0xCA62C1D6, expandSchedule(sched, 68));
        roundParityFinal(hstate, 1, 2, 3, 4, 0, 0xCA62C1D6, expandSchedule(sched, 69));
        roundParityFinal(hstate, 0, 1, 2, 3, 4, 0xCA62C1D6, expandSchedule(sched, 70));
        roundParityFinal(hstate, 4, 0, 1, 2, 3, 0xCA62C1D6, expandSchedule(sched, 71));
        roundParityFinal(hstate, 3, 4, 0, 1, 2, 0xCA62C1D6, expandSchedule(sched, 72));
        roundParityFinal(hstate, 2, 3, 4, 0, 1, 0xCA62C1D6, expandSchedule(sched, 73));
        roundParityFinal(hstate, 1, 2, 3, 4, 0, 0xCA62C1D6, expandSchedule(sched, 74));
        roundParityFinal(hstate, 0, 1, 2, 3, 4, 0xCA62C1D6, expandSchedule(sched, 75));
        roundParityFinal(hstate, 4, 0, 1, 2, 3, 0xCA62C1D6, expandSchedule(sched, 76));
        roundParityFinal(hstate, 3, 4, 0, 1, 2, 0xCA62C1D6, expandSchedule(sched, 77));
        roundParityFinal(hstate, 2, 3, 4, 0, 1, 0xCA62C1D6, expandSchedule(sched, 78));
        roundParityFinal(hstate, 1, 2, 3, 4, 0, 0xCA62C1D6, expandSchedule(sched, 79));

        // Adding the result back into the state, wrapping modulo 2^32 through int overflow, chains
        // this block onto all earlier ones.
        sourceHashState[0] += hstate[0];
        sourceHashState[1] += hstate[1];
        sourceHashState[2] += hstate[2];
        sourceHashState[3] += hstate[3];
        sourceHashState[4] += hstate[4];
    }

    // Swap the bytes of the 32-bit words of a 64-byte block.
    //
    // The block is later read as little-endian words, so this turns them
    // into the big-endian representation defined for the SHA-1 algorithm.
    private static void swapWordBytes(final byte[] array, final int byteSize) {
        byte tmp;
        final int bsize = 16;
        // Each pass reverses one 4-byte word in place, so bytes 61 62 63 64 become 64 63 62 61;
        // all 16 words of the block are reversed.
        for (int i = 0, j = 0; i < bsize * 4; i += 4, j += 4) {
            // Swap byte 0 and byte 3 of the word
            tmp = array[i + 3];
            array[i + 3] = array[i + 0];
            array[i + 0] = tmp;

            // Swap byte 1 and byte 2 of the word
            tmp = array[j + 2];
            array[j + 2] = array[j + 1];
            array[j + 1] = tmp;
        }
    }

    /*
     * Reset the hash state and the bit count to their initial values.
     */
    final void reset() {
        // These are the SHA-1 initial hash values; clearing the count also makes update and finish
        // treat the buffer as empty.
        hashState[0] = 0x67452301;
        hashState[1] = 0xEFCDAB89;
        hashState[2] = 0x98BADCFE;
        hashState[3] = 0x10325476;
        hashState[4] = 0xC3D2E1F0;
        bitCount = 0;
        bitCountHigh = 0;
    }

    /*
     * Write into 'digest' a 20-byte output message digest, for the message whose bytes have been processed by update method. Once the final method has been called, the hash state must be
     * explicitly reset to the initial value.
     */
    final void finish(final byte[] digest) {
        int index;
        // Gives the number of bytes already buffered. Masking after >> 3 keeps it in 0..63 even
        // when bitCount is negative as a signed int.
        index = (bitCount >> 3) & 0x3F;

        // Padding character
        block[index++] = (byte)0x80;

        // Number of bytes left in the block after the padding character
        final int dist = 64 - index;
        int i;
        // The 0x80 byte must be followed by 8 bytes for the length. With 3 bytes buffered, index
        // is 4 and dist is 60, so bytes 4..55 are zeroed. With 56 buffered, index becomes 57 and
        // dist 7, so this block is zero-filled and hashed and a fresh block carries only the
        // length. With 55, dist is exactly 8 and nothing is zeroed.
        if (dist < 8) {
            // ...no room for the length: we need a whole extra block.
            for (i = 0; i < dist; i++) {
                block[index + i] = 0;
            }
            swapWordBytes(block, 64);
            transformBlock(hashState, block);
            // Only bytes 0..55 need clearing, since the length below overwrites 56..63.
            for (i = 0; i < 56; i++) {
                block[i] = 0;
            }
        } else {
            for (i = 0; i < dist - 8; i++) {
                block[index + i] = 0;
            }
        }

        // Append the length in bits into the last 8 bytes.
        block[56] = (byte)(bitCountHigh >>> 24);
        // The 64-bit count is stored most significant byte first, high word in bytes 56..59 and
        // low word in 60..63; the later swap and little-endian read restore them as the last two
        // schedule words.
        block[56 + 1] = (byte)(bitCountHigh >> 16);
        block[56 + 2] = (byte)(bitCountHigh >> 8);
        block[56 + 3] = (byte)bitCountHigh;

        block[56 + 4] = (byte)(bitCount >>> 24);
        block[56 + 5] = (byte)(bitCount >> 16);
        block[56 + 6] = (byte)(bitCount >> 8);
        block[56 + 7] = (byte)bitCount;

        // Hash the value of the last block.
        swapWordBytes(block, 64);
        // After this call hashState holds the final digest rather than a resumable state, so a new
        // message needs reset first.
        transformBlock(hashState, block);

        // Return message digest
        int k = 0;
        // Each of the five state words is written most significant byte first, giving 20 bytes;
        // digest must have room for at least 20.
        for (i = 0; i < 20; i += 4) {
            digest[i + 3] = (byte)hashState[k];
            digest[i + 2] = (byte)(hashState[k] >> 8);
            digest[i + 1] = (byte)(hashState[k] >> 16);
            digest[i] = (byte)(hashState[k++] >>> 24);
        }
    }

    /*
     * Process the first 'inputLen' bytes of 'input', updating the hash state and the bit count.
     */
    final void update(final byte[] input, final int inputLen) {
        // Update bit count
        int index;
        // The old count serves both for carry detection and for locating the bytes already
        // buffered.
        final int orgBits = bitCount;

        bitCount += (inputLen << 3);
        // XOR with 0x80000000 flips the sign bit, so this signed comparison orders the values as
        // unsigned; a smaller new value means the low word wrapped. Example: orgBits 0xFFFFFFF8
        // plus 8 bits gives 0, which compares as 0x80000000 < 0x7FFFFFF8, so bitCountHigh gains 1.
        if ((bitCount ^ 0x80000000) < (orgBits ^ 0x80000000)) {
            ++bitCountHigh;
        }
        // inputLen << 3 drops the top three bits of inputLen; this adds them to the high word.
        // Example: inputLen = 2^29 shifts to 0 in the low word and adds 1 here.
        bitCountHigh += inputLen >> 29;

        index = (orgBits >> 3) & 0x3F;

        // Reads reach input[inputLen - 1], so inputLen must not exceed input.length.
        int len = inputLen;

        int blockIdx = 0;
        int i;
        // A nonzero index means an earlier call left a partial block, which is topped up first. If
        // the input ends before filling it, the bytes are only buffered and nothing is hashed.
        if (index != 0) {
            final int partLen = 64 - index;

            for (i = 0; i < len && i < partLen; i++) {
                block[index + i] = input[i];
            }
            if (len < partLen) {
                return;
            }
            // The swap reorders block in place; those bytes are not read again before being
            // overwritten.
            swapWordBytes(block, 64);
            transformBlock(hashState, block);
            blockIdx += partLen;
            len -= partLen;
        }

        // Process now any part of the source not still processed.
        while (len >= 64) {
            // Full blocks are copied into block before swapping, so the caller's input array is
            // never modified.
            for (i = 0; i < 64; i++) {
                block[i] = input[blockIdx + i];
            }
            swapWordBytes(block, 64);
            transformBlock(hashState, block);
            blockIdx += 64;
            len -= 64;
        }

        // Buffer remaining input
        for (i = 0; i < len; i++) {
            // Fewer than 64 bytes remain, and they start at block[0], since either index was 0 or
            // the partial block was just hashed. The next update or finish finds them through
            // bitCount.
            block[i] = input[blockIdx + i];
        }
    }
}
