/*
 * Logs each outgoing iMapSelection request and forwards it unchanged to the wrapped peer, with the
 * base class configured for the TO_NAVKIT direction and the iMapSelection interface name. Every
 * method logs first and then calls the same method on the peer with the same arguments. Exceptions
 * from the peer therefore pass straight back to the caller.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemale;

import java.util.Arrays;

public class MapSelectionFemaleLogDecorator extends BaseLogDecoratorReflectionHandler implements iMapSelectionFemale {
    private final iMapSelectionFemale peer;

    public MapSelectionFemaleLogDecorator(final ReflectionFramework framework, final String channelName, final iMapSelectionFemale peer) {
        super(framework, (ReflectionHandler) peer, Direction.TO_NAVKIT, "iMapSelection", channelName);
        this.peer = peer;
    }

    @Override
    public void GetMaps(final short[] aAttributeKeys) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The short attribute keys are printed with Arrays.toString, for example "[1, 4]", or as
        // "null" when no array is given.
        log("GetMaps(aAttributeKeys=", Arrays.toString(aAttributeKeys), ")");
        peer.GetMaps(aAttributeKeys);
    }

    @Override
    public void RequestApplyMapSharePatches(final int aRequestId, final int aMapHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("RequestApplyMapSharePatches(aRequestId=", aRequestId, ", aMapHandle=", aMapHandle, ")");
        peer.RequestApplyMapSharePatches(aRequestId, aMapHandle);
    }

    @Override
    public void RequestMapActivation(final int aRequestId, final Integer aMapHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The map handle is a boxed Integer and may be null; it is logged and forwarded without
        // being unboxed.
        log("RequestMapActivation(aRequestId=", aRequestId, ", aMapHandle=", aMapHandle, ")");
        peer.RequestMapActivation(aRequestId, aMapHandle);
    }

    @Override
    public void RequestMapShareInventory(final int aRequestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        log("RequestMapShareInventory(aRequestId=", aRequestId, ")");
        peer.RequestMapShareInventory(aRequestId);
    }
}
