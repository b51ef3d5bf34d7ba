/*
 * Wraps an iRouteInfoMale peer on the result path. Result scans the attribute array for
 * location-handle entries and hands each one to the inherited add, then forwards the whole array
 * to the peer without changing it. Changed, QueryHandle, RealTimeTrigger and RealTimeTriggerStatus
 * are forwarded without touching the store.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfo;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;

import java.util.List;

/**
 * Checks routeInfo results for LocationHandles, storing them.
 * <p>
 * Works in close cooperation with {@link DecoratorLocationHandleRouteInfoFemale}
 *
 * @see DecoratorLocationHandleRouteInfoFemale
 */
public class DecoratorLocationHandleRouteInfoMale extends BaseDecoratorLocationHandle<iRouteInfoMale> implements iRouteInfoMale {

    /**
     * aList is the store that add writes to, so it should be the same list given to the matching
     * female decorator that removes released handles.
     */
    public DecoratorLocationHandleRouteInfoMale(ReflectionFramework aFramework, iRouteInfoMale aPeer, List<Long> aList) {
        super(aFramework, aPeer, aList);
    }

    @Override
    public void Changed(long aHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.Changed(aHandle);
    }

    @Override
    public void QueryHandle(long aHandle, long aQueryId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.QueryHandle(aHandle, aQueryId);
    }

    @Override
    public void RealTimeTrigger(int aDescriptor, long aLocationHandle, long aTriggerId, long aTimeStamp) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.RealTimeTrigger(aDescriptor, aLocationHandle, aTriggerId, aTimeStamp);
    }

    @Override
    public void RealTimeTriggerStatus(int aDescriptor, short aStatus) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.RealTimeTriggerStatus(aDescriptor, aStatus);
    }

    @Override
    public void Result(long aHandle, long aQueryId, short aData, iRouteInfo.TiRouteInfoAttribute[] aAttribute) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // A null attribute array skips the scan, and the peer still receives the null.
        if (aAttribute != null) {
            for (iRouteInfo.TiRouteInfoAttribute i : aAttribute) {
                // type 3 is the location handle attribute
                if (i.type == 3) {
                    // The getter declares ReflectionBadParameterException; if it is thrown here it
                    // is ignored and the loop moves on to the next attribute.
                    try {
                        add(i.getEiRouteInfoAttributeTypeLocationHandle());
                    } catch (ReflectionBadParameterException e) {
                        // swallow exception as we checked the correct attribute.Type already
                    }
                }
            }
        }
        // Forwarding comes after the scan, so every handle found in this result is already passed
        // to add by the time the peer sees the result.
        peer.Result(aHandle, aQueryId, aData, aAttribute);
    }
}
