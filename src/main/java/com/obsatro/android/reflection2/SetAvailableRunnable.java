package com.obsatro.android.reflection2;

/**
 * Posted to the main handler by connectSocket after a successful connect, so the channel is marked
 * available on that thread.
 */
final class SetAvailableRunnable implements Runnable {
    private ActiveSocketChannel channel;

    SetAvailableRunnable(final ActiveSocketChannel channel) {
        this.channel = channel;
    }

    @Override
    public void run() {
        channel.setChannelAvailable();
    }
}
