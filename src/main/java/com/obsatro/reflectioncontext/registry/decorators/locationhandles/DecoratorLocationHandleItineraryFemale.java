/*
 * Wraps the itinerary Female interface for location-handle tracking. ReleaseLocationHandles is the
 * only method that touches the shared list: it removes the given handles and then forwards them.
 * The label, listing, storage and update calls are forwarded to the wrapped peer unchanged.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;

import java.util.List;

public class DecoratorLocationHandleItineraryFemale extends BaseDecoratorLocationHandle<iItineraryFemale> implements  iItineraryFemale {

    public DecoratorLocationHandleItineraryFemale(final ReflectionFramework reflectionFramework, final iItineraryFemale reflectionHandler, List<Long> locationHandleList) {
        super(reflectionFramework, reflectionHandler, locationHandleList);
    }


    @Override
    public void AddLabel(final short requestId, final String label) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // None of AddLabel's arguments is a location handle, so nothing is recorded.
        peer.AddLabel(requestId, label);
    }

    @Override
    public void GetItineraries(final short requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.GetItineraries(requestId);
    }

    @Override
    public void GetLabels(final short requestId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.GetLabels(requestId);
    }

    @Override
    public void GetLocations(final short requestId, final String itineraryId) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Nothing is recorded here. In this package, itinerary handles are added only by the Male
        // decorator's Locations method.
        peer.GetLocations(requestId, itineraryId);
    }

    @Override
    public void ReleaseLocationHandles(final long[] locationHandles) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Example: if the list holds 4, 5 and 5, releasing {5, 8} leaves 4 and 5. Each element
        // removes one matching entry, and 8 is simply absent.
        remove(locationHandles);
        peer.ReleaseLocationHandles(locationHandles);
    }

    @Override
    public void Remove(final short requestId, final String itineraryName) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.Remove(requestId, itineraryName);
    }

    @Override
    public void RemoveLabel(final short requestId, final String label) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.RemoveLabel(requestId, label);
    }

    @Override
    public void RenameLabel(final short requestId, final String oldLabel, final String newLabel) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.RenameLabel(requestId, oldLabel, newLabel);
    }

    @Override
    public void Store(final short requestId, final iItinerary.TiItineraryStorageDescriptor itineraryDescription, final iItinerary.TiItineraryStorageLocation[] itineraryLocations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Store and Update take TiItineraryStorageLocation arrays, but nothing in them is added to
        // or removed from the list.
        peer.Store(requestId, itineraryDescription, itineraryLocations);
    }

    @Override
    public void Update(final short requestId, final String itineraryname, final iItinerary.TiItineraryStorageDescriptor itineraryDescription, final iItinerary.TiItineraryStorageLocation[] itineraryLocations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.Update(requestId, itineraryname, itineraryDescription, itineraryLocations);
    }
}
