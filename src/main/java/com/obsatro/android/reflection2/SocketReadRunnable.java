package com.obsatro.android.reflection2;

import static com.obsatro.android.reflection2.ActiveSocketChannel.READ_BUFFER_SIZE;
import static com.obsatro.android.reflection2.ActiveSocketChannel.TAG;

import com.obsatro.reflection2.log.ReflectionLogger;

/**
 * Runs on the reader thread as a self-reposting loop that reads socket bytes into the channel's
 * ring buffer at readPos and posts the decode task to the main thread. It pauses for up to a
 * second on bufferLock while the buffer is marked full. It posts a disconnect to the main thread
 * on a negative read or a lost socket, and it stops rescheduling once the channel is no longer
 * connected.
 */
final class SocketReadRunnable implements Runnable {

    final ActiveSocketChannel channel;

    private SocketReadRunnable(final ActiveSocketChannel channel) {
        this.channel = channel;
    }

    SocketReadRunnable(final ActiveSocketChannel channel, final byte b) {
        this(channel);
    }

    @Override
    public void run() {
        if (channel.connected && channel.isValid()) {

            int nrBytesRead = 0;
            // One slot is always left free so that equal positions mean an empty buffer: decodePos
            // 0 with readPos 0 gives 2047, and decodePos 100 with readPos 1900 gives 247.
            int bytesToRead = (channel.decodePos + READ_BUFFER_SIZE - channel.readPos - 1)
                    % READ_BUFFER_SIZE;

            // Reads are capped at the contiguous space before the buffer end, so the second
            // example reads 148 bytes now and the rest after readPos wraps to 0.
            if (bytesToRead > READ_BUFFER_SIZE - channel.readPos) {
                bytesToRead = READ_BUFFER_SIZE - channel.readPos;
            }
            if (bytesToRead > 0) {
                if (channel.socket != null) {
                    nrBytesRead = channel.socket.read(channel.readBuffer, channel.readPos,
                            bytesToRead);
                } else {
                    ReflectionLogger.getLogger().e(TAG, "Socket is null! "
                            + "ReadFromSocket cannot perform read operation!");
                }
            }

            // A zero-byte read advances nothing, and the task simply reposts itself below.
            if (nrBytesRead > 0) {
                // Process bytes read
                int newReadPos = channel.readPos + nrBytesRead;
                if (newReadPos >= READ_BUFFER_SIZE) {
                    newReadPos = 0;
                }
                channel.readPos = newReadPos;

                // Schedule decode handler task
                if (channel.mainHandler != null) {
                    channel.mainHandler.post(channel.readDecodeTask);
                } else {
                    ReflectionLogger.getLogger().e(TAG, "Main handler was already null! "
                            + "Not adding the reader to the loop again as we've disconnected.");
                }
            } else if (nrBytesRead < 0) {
                // Error during read operation so disconnect
                if (channel.mainHandler != null) {
                    channel.mainHandler.post(new DisconnectReaderRunnable(this));
                    return;
                } else {
                    ReflectionLogger.getLogger().e(TAG, "Main handler was already null! "
                            + "Not disconnecting again.");
                    return;
                }
            }

            if (!channel.bufferFull && channel.connected) {
                // Schedule again
                if (channel.readerThreadHandler != null) {
                    channel.readerThreadHandler.post(this);
                }
            } else if (channel.bufferFull && channel.connected) {
                // Force wait
                try {
                    // The flags are checked again under the lock because the decode task may have
                    // cleared bufferFull and notified before this thread got here; the timed wait
                    // means a missed notify costs at most a second.
                    synchronized (channel.bufferLock) {
                        if (channel.bufferFull
                                && channel.connected) {
                            ReflectionLogger.getLogger().d(TAG, "Note: Reflection buffer "
                                    + "temporarily reached max size (no data lost)");
                            // Wait for a second at most, then continue reading
                            channel.bufferLock.wait(1000);
                        }
                    }
                } catch (final InterruptedException e) {
                    // The interrupt flag is restored, and the read loop goes on by reposting
                    // itself.
                    Thread.currentThread().interrupt();
                    ReflectionLogger.getLogger().d(TAG, "InterruptedException on reading buffer");
                }
                if (channel.readerThreadHandler != null) {
                    channel.readerThreadHandler.post(this);
                }
            }
        } else if (channel.connected) {
            // Reached when connected is still true but the socket is null or reports invalid; the
            // log records which case occurred.
            if (channel.socket == null) {
                ReflectionLogger.getLogger().w(TAG, "mSocket == null for channel"
                        + channel.channelId);
            } else if (!channel.isValid()) {
                ReflectionLogger.getLogger().w(TAG, "isValid == false, for "
                        + "channel " + channel.channelId);
            }

            if (channel.mainHandler != null) {
                channel.mainHandler.post(new DisconnectOnErrorRunnable(this));
            } else {
                ReflectionLogger.getLogger().e(TAG, "Main handler was already null! "
                        + "Not disconnecting again.");
            }
        }
    }
}
