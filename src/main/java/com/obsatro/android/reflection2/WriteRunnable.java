package com.obsatro.android.reflection2;

/**
 * Runs on the writer thread to send one encoded packet, writing the byte count stored as offset;
 * when the channel is disconnected or invalid, the packet is dropped.
 */
final class WriteRunnable implements Runnable {
    private ActiveSocketChannel channel;
    private byte[] data;
    private int offset;

    WriteRunnable(final ActiveSocketChannel channel, final byte[] data, final int offset) {
        this.channel = channel;
        this.data = data;
        this.offset = offset;
    }

    @Override
    public void run() {
        if (channel.connected && channel.isValid()) {
            channel.socket.write(data, offset);
        }
    }
}
