/*
 * Wraps an iRouteFemale peer and forwards each route request to it with the same arguments.
 * Release is the one method that touches the location-handle list passed to the constructor: it
 * hands the released handles to the inherited remove before passing them on.
 * DecoratorLocationHandleRouteMale fills that list from the callback side.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRoute.iRouteFemale;

import java.util.List;

/**
 * Forwards route requests to the peer, removing released LocationHandles from the store.
 * <p>
 * Works in close cooperation with {@link DecoratorLocationHandleRouteMale}
 *
 * @see DecoratorLocationHandleRouteMale
 */
public class DecoratorLocationHandleRouteFemale extends BaseDecoratorLocationHandle<iRouteFemale> implements iRouteFemale {

    /**
     * aPeer and aList go to the base class, and the methods below reach the peer through the
     * inherited peer field.
     */
    public DecoratorLocationHandleRouteFemale(ReflectionFramework aFramework, iRouteFemale aPeer, List<Long> aList) {
        super(aFramework, aPeer, aList);
    }

    @Override
    public void GetLocationDistance(int aQueryId, long aLocationHandle, long aLocationHandle1) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.GetLocationDistance(aQueryId, aLocationHandle, aLocationHandle1);
    }

    @Override
    public void GetLocationHandle(int aQueryId, long aRouteHandle, long aLocationInfoHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.GetLocationHandle(aQueryId, aRouteHandle, aLocationInfoHandle);
    }

    @Override
    public void GetRouteSummary(int aQueryId, long aRouteHandle, short aSummaryType) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.GetRouteSummary(aQueryId, aRouteHandle, aSummaryType);
    }

    @Override
    public void Release(long[] aHandles) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // remove the handles from the store
        remove(aHandles);
        // The handles leave the store before the peer is called, so if the peer then throws a
        // channel or marshal failure they stay removed.
        peer.Release(aHandles);
    }

    @Override
    public void RequestActiveRoute(int aQueryId, long aRouteHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.RequestActiveRoute(aQueryId, aRouteHandle);
    }


}
