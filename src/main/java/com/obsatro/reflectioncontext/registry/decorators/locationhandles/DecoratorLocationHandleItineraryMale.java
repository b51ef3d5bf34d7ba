/*
 * Wraps the itinerary Male interface. Locations records the location handle of each
 * TiItineraryLocation it receives in the shared list and then forwards the call. Every other
 * method goes straight to the wrapped peer.
 */
package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflection2.iItinerary.iItineraryMale;

import java.util.List;

public class DecoratorLocationHandleItineraryMale extends BaseDecoratorLocationHandle<iItineraryMale> implements  iItineraryMale {

    public DecoratorLocationHandleItineraryMale(final ReflectionFramework reflectionFramework, final iItineraryMale reflectionHandler, List<Long> locationHandleList) {
        super(reflectionFramework, reflectionHandler, locationHandleList);
    }

    @Override
    public void Itineraries(final short requestId, final iItinerary.TiItineraryDescriptor[] itinerariesDescription) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // Descriptor entries are forwarded without being scanned, so itinerary listings add no
        // handles.
        peer.Itineraries(requestId, itinerariesDescription);
    }

    @Override
    public void LabelResult(final short requestId, final short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.LabelResult(requestId, result);
    }

    @Override
    public void Labels(final short requestId, final short result, final String[] labels) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.Labels(requestId, result, labels);
    }

    @Override
    public void Locations(final short requestId, final short result, final iItinerary.TiItineraryLocation[] itineraryLocations) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException {
        // A null array adds nothing but is still forwarded. The result value is not inspected, so
        // handles are added whatever result says.
        if (itineraryLocations != null)
            for (final iItinerary.TiItineraryLocation itineraryLocation : itineraryLocations) {
                add(itineraryLocation.locationHandle);
            }
        peer.Locations(requestId, result, itineraryLocations);
    }

    @Override
    public void Result(final short requestId, final short result) throws ReflectionChannelFailureException, ReflectionMarshalFailureException {
        peer.Result(requestId, result);
    }
}
