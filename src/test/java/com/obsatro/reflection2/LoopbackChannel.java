/*
 * Two LoopbackChannel objects share one queue of pending deliveries. Sending on one end
 * SLIP-encodes the message, copies the frame and queues a task that feeds the peer's decoder. The
 * peer then dispatches the decoded packet to its own framework. connect links peers and
 * frameworks, marks both ends available and pumps once, so messages sent on becoming available,
 * and their replies, arrive before it returns. Later sends only queue, so a test must call pump
 * before checking the other side.
 */
package com.obsatro.reflection2;

import com.obsatro.reflection2.packet.IPacketDecodeHandler;
import com.obsatro.reflection2.packet.IPacketEncodeHandler;
import com.obsatro.reflection2.packet.SlipDecoder;
import com.obsatro.reflection2.packet.SlipEncoder;

import java.util.ArrayDeque;
import java.util.Arrays;

/**
 * One end of an in-memory channel pair for tests: each message is SLIP-encoded as on the socket, queued, and on
 * {@link #pump()} decoded by the other end and dispatched to its framework, so no dispatch runs inside a send.
 */
public class LoopbackChannel extends ReflectionChannel implements IPacketEncodeHandler, IPacketDecodeHandler {
    /**
     * Shared by both ends, so one pump delivers traffic in both directions in send order.
     */
    private final ArrayDeque<Runnable> wire;
    private final SlipEncoder encoder = new SlipEncoder();
    private final SlipDecoder decoder = new SlipDecoder();
    /**
     * One buffer is reused for every decoded packet; wrap points it at the new bytes before each
     * dispatch.
     */
    private final ReflectionBufferIn in = new ReflectionBufferIn();
    private LoopbackChannel peer;
    private ReflectionFramework framework;

    private LoopbackChannel(ArrayDeque<Runnable> wire) {
        this.wire = wire;
        encoder.setHandler(this);
        decoder.setHandler(this);
    }

    /** Two connected ends; the first is bound to {@code a}, the second to {@code b}. */
    public static LoopbackChannel[] connect(ReflectionFramework a, ReflectionFramework b) {
        ArrayDeque<Runnable> wire = new ArrayDeque<>();
        LoopbackChannel ca = new LoopbackChannel(wire), cb = new LoopbackChannel(wire);
        ca.peer = cb;
        cb.peer = ca;
        ca.framework = a;
        cb.framework = b;
        // Frameworks are bound before either end becomes available, so anything sent on becoming
        // available has a channel to go out on.
        a.bindChannel(ca);
        b.bindChannel(cb);
        ca.setChannelAvailable();
        cb.setChannelAvailable();
        // Pumping either end drains the shared queue, so one call here covers both sides.
        ca.pump();
        return new LoopbackChannel[] {ca, cb};
    }

    @Override
    public void handleMessage(ReflectionBufferOut out, int length) {
        encoder.encode(out.getBuffer(), length, true);
    }

    @Override
    public void onPacketEncoded(byte[] data, int length) {
        onPacketEncoded(data, length, true);
    }

    @Override
    public void onPacketEncoded(byte[] data, int length, boolean flush) {
        // Copies the frame so the queued delivery keeps its bytes even if the encoder reuses its
        // buffer before pump runs.
        byte[] frame = Arrays.copyOf(data, length);
        // Queues the decode instead of running it, so no dispatch happens inside the sender's
        // call; the flush flag has no effect here.
        wire.add(() -> peer.decoder.decode(frame, 0, length));
    }

    @Override
    public void onPacketDecoded(byte[] data, int length) {
        in.wrap(data, length);
        framework.dispatch(in, length);
    }

    /** Delivers queued frames, in order, to their receiving end until none is left. */
    public void pump() {
        Runnable delivery;
        // Loops until the queue is empty, so frames queued by handlers during a delivery go out in
        // the same call.
        while ((delivery = wire.poll()) != null) {
            delivery.run();
        }
    }

    /** Marks both ends as unavailable, as a lost socket does. */
    public void drop() {
        setChannelUnavailable();
        peer.setChannelUnavailable();
    }
}
