/*
 * Wraps the location-info Male interface and adds to the shared list each location handle the peer
 * is about to receive. These are the handle in AddLocationResult, the Long in Clone, and attribute
 * values of type 0x3 in Result. Adding always happens before forwarding, and the remaining
 * callbacks are forwarded unchanged.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;

import java.util.List;

public class DecoratorLocationHandleLocationInfoMale extends BaseDecoratorLocationHandle<iLocationInfoMale> implements  iLocationInfoMale {

    public DecoratorLocationHandleLocationInfoMale(final ReflectionFramework reflectionFramework, final iLocationInfoMale reflectionHandler, List<Long> locationHandleList) {
        super(reflectionFramework, reflectionHandler, locationHandleList);
    }

    @Override
    public void AddLocationResult(final long requestId, final short result, final Long locationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // The handle is a Long and may be null. add(Long) skips null, so only a present handle is
        // tracked, whatever result holds.
        add(locationHandle);
        peer.AddLocationResult(requestId, result, locationHandle);
    }

    @Override
    public void Changed(final long locationHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Changed only names a handle, so the list is not updated.
        peer.Changed(locationHandle);
    }

    @Override
    public void Clone(final long requestId, final Long result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Same rule as AddLocationResult: a non-null result is added once per call, and a second
        // clone callback with the same value adds a duplicate.
        add(result);
        peer.Clone(requestId, result);
    }

    @Override
    public void LabelResult(final long requestId, final short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.LabelResult(requestId, result);
    }

    @Override
    public void Labels(final long requestId, final short result, final String[] labels) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.Labels(requestId, result, labels);
    }

    @Override
    public void LocationAdded(final String newLocationName, final int requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.LocationAdded(newLocationName, requestId);
    }

    @Override
    public void LocationRemoved(final String locationName, final int requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.LocationRemoved(locationName, requestId);
    }

    @Override
    public void LocationUpdated(final String locationName, final int requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.LocationUpdated(locationName, requestId);
    }

    @Override
    public void QueryHandle(final long requestId, final long requestHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // requestHandle is not tracked; only location handles go into the list.
        peer.QueryHandle(requestId, requestHandle);
    }

    @Override
    public void Result(final long requestId, final long requestHandle, final short result, final iLocationInfo.TiLocationInfoAttributeValue[] data) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        if (data != null)
            for (final iLocationInfo.TiLocationInfoAttributeValue attributeValue : data) {
                // Only entries whose type equals 0x3 are read with the location-handle getter;
                // other entries are skipped. For example, data with types 1, 0x3 and 0x3 leads to
                // two add calls.
                if (attributeValue.type == 0x3) {
                    try {
                        add(attributeValue.getEiLocationInfoAttributeTypeLocationHandle());
                    } catch (final ReflectionBadParameterException e) {

                        // ignore
                    }
                }
            }

        peer.Result(requestId, requestHandle, result, data);
    }

    @Override
    public void SubscribeResult(final long requestId, final short resultValue) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.SubscribeResult(requestId, resultValue);
    }

    @Override
    public void UpdateLocationResult(final long requestId, final short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.UpdateLocationResult(requestId, result);
    }
}
