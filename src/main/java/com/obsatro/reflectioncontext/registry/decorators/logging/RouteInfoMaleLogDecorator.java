/*
 * Wraps an iRouteInfoMale peer so that each route-info callback is written to the log and then
 * passed on unchanged to that peer. Every method follows the same order: build the log entry from
 * its arguments, call the inherited log method, then forward the same arguments to the peer.
 * Because of that order, the entry is already written if the peer throws. RouteInfoMaleConversion
 * turns the trigger status, the reply status and the result rows into text, while plain handles
 * and indices go to log as they are.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.RouteInfoMaleConversion;

public class RouteInfoMaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iRouteInfoMale
{
    /**
     * The wrapped target that every callback ends at. Each method here passes it the original
     * arguments, so the decorator changes only what is logged and never what the peer receives.
     */
    private final iRouteInfoMale peer;

    public RouteInfoMaleLogDecorator(final ReflectionFramework aFramework, final String aContextName, final iRouteInfoMale aPeer)
    {
        // The peer is also handed to the base class as a ReflectionHandler, so it must implement
        // that type too; otherwise the cast throws ClassCastException and construction fails. The
        // interface name string labels this decorator's log entries.
        super(aFramework, (ReflectionHandler) aPeer, Direction.FROM_NAVKIT, "iRouteInfo", aContextName);
        peer = aPeer;
    }

    @Override
    public void Changed(final long aQueryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        log("Changed(aQueryHandle=", aQueryHandle, ")");

        peer.Changed(aQueryHandle);
    }

    @Override
    public void QueryHandle(final long aRequestId, final long aQueryHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        log("QueryHandle(aRequestId=", aRequestId, ", aQueryHandle=", aQueryHandle, ")");

        peer.QueryHandle(aRequestId, aQueryHandle);
    }

    @Override
    public void RealTimeTrigger(final int aTriggerHandle, final long aActiveRouteHandle, final long aRowIndex, final long aColumnIndex) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        log("RealTimeTrigger(aTriggerHandle=", aTriggerHandle, ", aActiveRouteHandle=", aActiveRouteHandle, ", aRowIndex=", aRowIndex, ", aColumnIndex=", aColumnIndex, ")");

        peer.RealTimeTrigger(aTriggerHandle, aActiveRouteHandle, aRowIndex, aColumnIndex);
    }

    @Override
    public void RealTimeTriggerStatus(final int aTriggerHandle, final short aStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // Only the log text uses the converted status; the peer still gets the raw short value.
        log("RealTimeTriggerStatus(aTriggerHandle=", aTriggerHandle, ", aStatus=", RouteInfoMaleConversion.realTimeTriggerStatusToString(aStatus), ")");

        peer.RealTimeTriggerStatus(aTriggerHandle, aStatus);
    }

    @Override
    public void Result(final long aRequestId, final long aQueryHandle, final short aReplyStatus, final iRouteInfo.TiRouteInfoAttribute[] aRowResult) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        // The row array is converted to text only for the log entry; the peer receives the same
        // array reference.
        log("Result(aRequestId=", aRequestId, ", aQueryHandle=", aQueryHandle, ", aReplyStatus=", RouteInfoMaleConversion.replyStatusToString(aReplyStatus), ", aRowResult=", RouteInfoMaleConversion.attributesToString(aRowResult), ")");

        peer.Result(aRequestId, aQueryHandle, aReplyStatus, aRowResult);
    }
}
