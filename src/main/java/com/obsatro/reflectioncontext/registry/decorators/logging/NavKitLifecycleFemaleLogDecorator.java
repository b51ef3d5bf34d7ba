/*
 * Logs each outgoing iNavKitLifecycle request and forwards it, with the same request id, to the
 * wrapped peer. The base class is given TO_NAVKIT and the interface name. Each call is logged
 * before the peer is invoked, so a request that fails in the peer is still recorded.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale;

public class NavKitLifecycleFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iNavKitLifecycleFemale {
    private final iNavKitLifecycleFemale peer;

    public NavKitLifecycleFemaleLogDecorator(final ReflectionFramework framework, final String channelName, final iNavKitLifecycleFemale peer) {
        super(framework, (ReflectionHandler) peer, Direction.TO_NAVKIT, "iNavKitLifecycle", channelName);
        this.peer = peer;
    }

    @Override
    public void Activate(final long aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The request id is the only argument and is logged as its raw long value.
        log("Activate(aRequestId=", aRequestId, ")");
        peer.Activate(aRequestId);
    }

    @Override
    public void GetState(final long aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("GetState(aRequestId=", aRequestId, ")");
        peer.GetState(aRequestId);
    }

    @Override
    public void StandBy(final long aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("StandBy(aRequestId=", aRequestId, ")");
        peer.StandBy(aRequestId);
    }
}
