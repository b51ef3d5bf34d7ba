/*
 * Wraps the location-info Female interface so the shared handle list drops handles the caller
 * gives back. Both ReleaseLocationHandles and RemoveAndReleaseLocations remove the passed handles
 * from the list before forwarding. All other calls go to the wrapped peer with the list untouched,
 * including those that take a location handle, such as AddLabel.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;

import java.util.List;

public class DecoratorLocationHandleLocationInfoFemale extends BaseDecoratorLocationHandle<iLocationInfoFemale> implements iLocationInfoFemale {

    public DecoratorLocationHandleLocationInfoFemale(final ReflectionFramework reflectionFramework, final iLocationInfoFemale reflectionHandler, final List<Long> locationHandleList) {
        super(reflectionFramework, reflectionHandler, locationHandleList);
    }

    @Override
    public void AddLabel(final long locationHandle, final int requestId, final String label) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // locationHandle is only passed through; using a handle neither adds it to the list nor
        // removes it.
        peer.AddLabel(locationHandle, requestId, label);
    }

    @Override
    public void AddLocation(final long lastError, final int requestId, final iLocationInfo.TiLocationInfoAttribute[] attributes) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Nothing is recorded here. The Male decorator records handles in AddLocationResult, Clone
        // and Result.
        peer.AddLocation(lastError, requestId, attributes);
    }

    @Override
    public void CloseQuery(final long requestId, final long result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.CloseQuery(requestId, result);
    }

    @Override
    public void GetClone(final long requestId, final long result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Forwarding only. The Male decorator's Clone method is where a Long handle is added.
        peer.GetClone(requestId, result);
    }

    @Override
    public void GetLabels(final long requestId, final int handleLocation) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.GetLabels(requestId, handleLocation);
    }

    @Override
    public void NextPage(final long requestId, final long requestHandle, final short numLocations) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.NextPage(requestId, requestHandle, numLocations);
    }

    @Override
    public void Query(final long requestId, final int requestHandle, final String searchText, final String filterKind, final String language, final iLocationInfo.TiLocationInfoSearchArea searchScope, final iLocationInfo.TiLocationInfoReferencePoint referencePoint, final long flags, final short preferredApi, final boolean filterTravelLanguageOnly) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Query carries no location-handle array, so the list is not changed.
        peer.Query(requestId, requestHandle, searchText, filterKind, language, searchScope, referencePoint, flags, preferredApi, filterTravelLanguageOnly);
    }

    @Override
    public void ReleaseLocationHandles(final long[] locationHandles) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        remove(locationHandles);
        // Removal runs before forwarding. For example, releasing {3} when the list holds 1 and 3
        // leaves just 1, even if the peer call then fails.
        peer.ReleaseLocationHandles(locationHandles);
    }

    @Override
    public void RemoveAndReleaseLocations(final long[] locationHandles) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        remove(locationHandles);
        // For the list this is handled exactly like a release: the handles are removed first, then
        // the call is forwarded with the same array.
        peer.RemoveAndReleaseLocations(locationHandles);
    }

    @Override
    public void RemoveLabel(final long requestId, final int handleLocation, final String label) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.RemoveLabel(requestId, handleLocation, label);
    }

    @Override
    public void RenameLabel(final long requestId, final int handleLocation, final String label, final String newLabel) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.RenameLabel(requestId, handleLocation, label, newLabel);
    }

    @Override
    public void Requery(final long requestId, final long requestHandle, final short numLocationsToGet) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.Requery(requestId, requestHandle, numLocationsToGet);
    }

    @Override
    public void Subscribe(final long requestId, final int requestHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.Subscribe(requestId, requestHandle);
    }

    @Override
    public void Unsubscribe(final int requestHandle) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Only the request handle is passed here, and request handles are never added to the
        // location-handle list.
        peer.Unsubscribe(requestHandle);
    }

    @Override
    public void UpdateLocation(final long requestId, final String locationName, final iLocationInfo.TiLocationInfoAttribute[] attributes) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.UpdateLocation(requestId, locationName, attributes);
    }
}
