package com.obsatro.android.reflection2;

/**
 * Posted to the main handler when the read task finds the socket missing or invalid, to disconnect
 * its channel there.
 */
final class DisconnectOnErrorRunnable implements Runnable {
    private SocketReadRunnable readTask;

    DisconnectOnErrorRunnable(final SocketReadRunnable readTask) {
        this.readTask = readTask;
    }

    @Override
    public void run() {
        readTask.channel.disconnect();
    }
}
