/*
 * Logs each outgoing iPoiCategoryInfo request and forwards it unchanged to the wrapped peer, with
 * the base class set for TO_NAVKIT. Arguments are logged as received, with no conversion helper.
 * Each call reaches the peer only after its log line is written.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;

public class PoiCategoryInfoFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iPoiCategoryInfoFemale {
    private final iPoiCategoryInfoFemale peer;

    public PoiCategoryInfoFemaleLogDecorator(final ReflectionFramework framework, final String channelName, final iPoiCategoryInfoFemale peer) {
        super(framework, (ReflectionHandler) peer, Direction.TO_NAVKIT, "iPoiCategoryInfo", channelName);
        this.peer = peer;
    }

    @Override
    public void Query(final int aRequestId, final String aSelect, final String aWhere, final int aOffset, final int aMaxResults) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The select and where strings are passed to log as they are, beside the offset and the
        // maximum count; the peer receives the same five values in the same order.
        log("Query(aRequestId=", aRequestId, ", aSelect=", aSelect, ", aWhere=", aWhere, ", aOffset=", aOffset, ", aMaxResults=", aMaxResults, ")");
        peer.Query(aRequestId, aSelect, aWhere, aOffset, aMaxResults);
    }

    @Override
    public void Subscribe(final int aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("Subscribe(aRequestId=", aRequestId, ")");
        peer.Subscribe(aRequestId);
    }

    @Override
    public void Unsubscribe() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Unsubscribe takes no arguments, so its log line is only the method name.
        log("Unsubscribe()");
        peer.Unsubscribe();
    }
}
