/*
 * Wraps an iRouteInfoFemale peer and passes every request straight through with the same
 * arguments, adding or removing no location handles on the way out. Handles that come back in
 * results are collected by DecoratorLocationHandleRouteInfoMale on the return path.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;

import java.util.List;

/**
 * Forwards routeInfo requests to the peer.
 * <p>
 * Works in close cooperation with {@link DecoratorLocationHandleRouteInfoMale} which deals with
 * the return-path
 *
 * @see DecoratorLocationHandleRouteInfoMale
 */
public class DecoratorLocationHandleRouteInfoFemale extends BaseDecoratorLocationHandle<iRouteInfoFemale> implements iRouteInfoFemale {

    /**
     * The list is kept by the base class; no method of this class reads or changes it.
     */
    public DecoratorLocationHandleRouteInfoFemale(ReflectionFramework aFramework, iRouteInfoFemale aPeer, List<Long> aList) {
        super(aFramework, aPeer, aList);
    }

    @Override
    public void CloseQuery(long aHandle, long aQueryId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.CloseQuery(aHandle, aQueryId);
    }

    @Override
    public void Query(long aHandle, long aQueryId, short aLocationCategory, String aWhere, String aRadius, String aPeek, long aLifetime, long aFilterCrit, boolean aIsSubscription) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // All nine query arguments, including the lifetime, filter and subscription flag, reach
        // the peer in their original order.
        peer.Query(aHandle, aQueryId, aLocationCategory, aWhere, aRadius, aPeek, aLifetime, aFilterCrit, aIsSubscription);
    }

    @Override
    public void Requery(long aHandle, long aQueryId, long aAnchor, long aRadius) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.Requery(aHandle, aQueryId, aAnchor, aRadius);
    }

    @Override
    public void StartRealTimeTriggers(int aDescriptor, short aLocationInfo, String aTriggers) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The trigger calls take int descriptors and handles rather than long handles, and are
        // passed on as they are.
        peer.StartRealTimeTriggers(aDescriptor, aLocationInfo, aTriggers);
    }

    @Override
    public void StopRealTimeTriggers(int aHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.StopRealTimeTriggers(aHandle);
    }
}
