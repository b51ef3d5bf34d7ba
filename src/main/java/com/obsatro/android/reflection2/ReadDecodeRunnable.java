package com.obsatro.android.reflection2;

import static com.obsatro.android.reflection2.ActiveSocketChannel.READ_BUFFER_SIZE;
import static com.obsatro.android.reflection2.ActiveSocketChannel.TAG;

import com.obsatro.reflection2.log.ReflectionLogger;

/**
 * Runs on the main thread to pass the bytes between the channel's decodePos and a snapshot of
 * readPos through the decoder, moving decodePos around the ring buffer until it catches up. It
 * wakes a reader waiting on bufferLock whenever the buffer is not marked full.
 */
final class ReadDecodeRunnable implements Runnable {
    private ActiveSocketChannel channel;

    private ReadDecodeRunnable(final ActiveSocketChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        int startPos = channel.readPos;
        int decodeRes;

        while (startPos != channel.decodePos) {
            if (channel.decoder == null) {
                ReflectionLogger.getLogger().e(TAG, "Disconnected! Stop decoding.");
                break;
            }
            if (startPos > channel.decodePos) {
                decodeRes = channel.decoder.decode(channel.readBuffer, channel.decodePos,
                        startPos - channel.decodePos);
            } else {
                // When the read position has wrapped behind decodePos, only the bytes up to the
                // buffer end are decoded in this pass; for example, decodePos 2000 and readPos 100
                // decode 48 bytes, decodePos wraps to 0, and the next pass decodes the remaining
                // 100.
                decodeRes = channel.decoder.decode(channel.readBuffer, channel.decodePos,
                        READ_BUFFER_SIZE - channel.decodePos);
            }

            // determine new pos for decoding
            int newDecodePos = channel.decodePos + decodeRes;

            if (newDecodePos >= READ_BUFFER_SIZE) {
                newDecodePos = 0;
            }
            channel.decodePos = newDecodePos;

            // check whether the buffer is full
            channel.bufferFull = channel.decodePos - startPos == 1
                    || (channel.decodePos == 0 && startPos == READ_BUFFER_SIZE - 1);

            // notify lock
            if (!channel.bufferFull) {
                synchronized (channel.bufferLock) {
                    channel.bufferLock.notify();
                }
            }
        }
    }

    ReadDecodeRunnable(final ActiveSocketChannel channel, final byte b) {
        this(channel);
    }
}
