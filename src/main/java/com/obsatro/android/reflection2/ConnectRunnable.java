package com.obsatro.android.reflection2;

import static com.obsatro.android.reflection2.ActiveSocketChannel.READ_BUFFER_SIZE;
import static com.obsatro.android.reflection2.ActiveSocketChannel.TAG;
import static com.obsatro.android.reflection2.ActiveSocketChannel.maxConnectAttempts;
import static com.obsatro.android.reflection2.ActiveSocketChannel.retryDelayMs;

import com.obsatro.reflection2.log.ReflectionLogger;

/**
 * Runs on the reader thread to open the channel's socket, reposting itself after retryDelayMs on
 * each failure until maxConnectAttempts retries are used, so up to maxConnectAttempts + 1 tries in
 * all. On success it resets both ring-buffer positions and starts the channel's read loop; on the
 * final failure it asks the main thread to disconnect the channel.
 */
final class ConnectRunnable implements Runnable {

    final ActiveSocketChannel channel;

    private final String address;
    private int retryCount;
    private boolean flag = false;

    ConnectRunnable(final ActiveSocketChannel channel, final String addr, final boolean withReuse) {
        this.channel = channel;
        retryCount = 0;
        flag = withReuse;
        address = addr;
        // The shared read buffer is allocated here, before any connect attempt, so it already
        // exists when the read task starts filling it.
        channel.readBuffer = new byte[READ_BUFFER_SIZE];
    }

    @Override
    public void run() {
        if (!channel.connectSocket(address)) {
            // With the default of 50, calls that see retryCount 0 to 49 each schedule a retry; the
            // call that sees 50 falls through and gives up.
            if ((retryCount < maxConnectAttempts) && (channel.readerThreadHandler != null)) {
                ReflectionLogger.getLogger().i(TAG,
                        "Failed to connect (attempt " + (retryCount + 1) + " of "
                                + (maxConnectAttempts + 1) + "), retrying in "
                                + retryDelayMs + "ms...");

                channel.readerThreadHandler.postDelayed(this, retryDelayMs);
            }

            if (retryCount < maxConnectAttempts) {
                retryCount++;
                return;
            }

            ReflectionLogger.getLogger().w(TAG, "Failed to connect after "
                    + (maxConnectAttempts + 1) + " attempt(s), stopping..");

            if (channel.mainHandler != null) {
                channel.mainHandler.post(new DisconnectAfterFailRunnable(this));
            } else {
                ReflectionLogger.getLogger().e(TAG, "Main handler was already null! "
                        + "Not disconnecting again.");
            }
        } else {
            // start running reading task
            channel.decodePos = 0;
            // Both positions are zeroed so the read and decode tasks start from an empty ring
            // buffer on this connection.
            channel.readPos = 0;

            if (channel.readerThreadHandler != null) {
                channel.readerThreadHandler.post(channel.readTask);
            }
        }
    }

}
