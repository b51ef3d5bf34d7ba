/*
 * Wraps an iPoiCategoryInfoMale handler so that each call it receives is first written to the log
 * through the inherited log method and then passed unchanged to the wrapped peer. The constructor
 * gives the peer to the base class as a ReflectionHandler, tagged with Direction.FROM_NAVKIT and
 * the interface name "iPoiCategoryInfo", and also keeps it typed for forwarding. Reply statuses
 * and attribute-value tables are turned into readable text by PoiCategoryInfoConversion, but only
 * for the log; the peer still receives the original values.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.PoiCategoryInfoConversion;

public class PoiCategoryInfoMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iPoiCategoryInfoMale {

    /**
     * The same object the base class holds as a ReflectionHandler, kept with its interface type so
     * calls can be forwarded without a cast.
     */
    private final iPoiCategoryInfoMale peer;

    public PoiCategoryInfoMaleLogDecorator(final ReflectionFramework framework, final String name,
            final iPoiCategoryInfoMale peer) {
        // The cast throws ClassCastException at construction if the peer does not also implement
        // ReflectionHandler, so every peer passed here must be both.
        super(framework, (ReflectionHandler) peer, Direction.FROM_NAVKIT, "iPoiCategoryInfo", name);
        this.peer = peer;
    }

    @Override
    public void ChangedNotification() throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("ChangedNotification()");

        this.peer.ChangedNotification();
    }

    @Override
    public void Result(final int aRequestId, final short aReplyStatus,
            final iPoiCategoryInfo.TiPoiCategoryInfoAttributeValue[][] aResults)
            throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Logging comes before forwarding, so a call is recorded even when the peer then throws
        // one of the declared reflection exceptions.
        log("Result(aRequestId=", aRequestId,
                ", aReplyStatus=", PoiCategoryInfoConversion.replyStatusToString(aReplyStatus),
                ", aResults=", PoiCategoryInfoConversion.attributeValueArrayToString(aResults),
                ")");

        this.peer.Result(aRequestId, aReplyStatus, aResults);
    }

    @Override
    public void SubscriptionResult(final int aRequestId, final short aReplyStatus)
            throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("SubscriptionResult(aRequestId=", aRequestId,
                ", aReplyStatus=", PoiCategoryInfoConversion.replyStatusToString(aReplyStatus),
                ")");

        this.peer.SubscriptionResult(aRequestId, aReplyStatus);
    }
}
