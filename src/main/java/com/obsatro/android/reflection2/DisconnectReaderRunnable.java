package com.obsatro.android.reflection2;

/**
 * Posted to the main handler after a socket read returns a negative count, to disconnect the read
 * task's channel there.
 */
final class DisconnectReaderRunnable implements Runnable {
    private SocketReadRunnable readTask;

    DisconnectReaderRunnable(final SocketReadRunnable readTask) {
        this.readTask = readTask;
    }

    @Override
    public void run() {
        readTask.channel.disconnect();
    }
}
