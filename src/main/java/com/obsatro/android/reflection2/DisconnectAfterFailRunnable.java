package com.obsatro.android.reflection2;

/**
 * Posted to the main handler once connecting gives up, to disconnect the connect task's channel on
 * that thread.
 */
final class DisconnectAfterFailRunnable implements Runnable {
    private ConnectRunnable connectTask;

    DisconnectAfterFailRunnable(final ConnectRunnable connectTask) {
        this.connectTask = connectTask;
    }

    @Override
    public void run() {
        connectTask.channel.disconnect();
    }
}
