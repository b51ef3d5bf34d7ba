/*
 * Logs each incoming iNavKitLifecycle heartbeat and state report, then delivers it unchanged to
 * the wrapped peer. For the log line, the short state code is turned into text through
 * NavKitLifecycleStateConversion, while the peer still receives the raw short.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.NavKitLifecycleStateConversion;

public class NavKitLifecycleMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iNavKitLifecycleMale {
    private final iNavKitLifecycleMale peer;

    public NavKitLifecycleMaleLogDecorator(final ReflectionFramework framework, final String channelName, final iNavKitLifecycleMale peer) {
        super(framework, (ReflectionHandler) peer, Direction.FROM_NAVKIT, "iNavKitLifecycle", channelName);
        this.peer = peer;
    }

    @Override
    public void Heartbeat(final short aState) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Heartbeats carry no request id, so unlike Report this log line cannot be tied to an
        // earlier request.
        log("Heartbeat(aState=", NavKitLifecycleStateConversion.stateToString(aState), ")");
        peer.Heartbeat(aState);
    }

    @Override
    public void Report(final long aRequestId, final short aState) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Report(aRequestId=", aRequestId, ", aState=", NavKitLifecycleStateConversion.stateToString(aState), ")");
        peer.Report(aRequestId, aState);
    }
}
