/*
 * Converts itinerary descriptors into Itinerary data containers, copying name, creation time,
 * labels, last-modified time, rank and starred flag; result index i holds descriptor i.
 */
package com.obsatro.reflectioncontext.interaction.interfacehelpers;

import com.obsatro.reflection2.iItinerary.iItinerary;
import com.obsatro.reflectioncontext.interaction.datacontainers.Itinerary;

import java.util.ArrayList;
import java.util.Arrays;

public final class ItineraryUnitHelper {

    public static Itinerary[] itineraryDescriptorsToItineraryArray(final iItinerary.TiItineraryDescriptor[] iItineraryDescriptors) {
        // Null input yields an empty array, so callers never get null back.
        if (iItineraryDescriptors == null) {
            return new Itinerary[0];
        }

        final Itinerary[] itineraryList = new Itinerary[iItineraryDescriptors.length];

        for (int i = 0; i < iItineraryDescriptors.length; i++) {
            final Itinerary itinerary = new Itinerary();
            itinerary.setName(iItineraryDescriptors[i].name);
            itinerary.setCreated(iItineraryDescriptors[i].created);
            // Copying into a new ArrayList detaches the labels from the descriptor's array, which
            // a bare Arrays.asList view would write through to.
            itinerary.setLabelsArray(new ArrayList<>(Arrays.asList(iItineraryDescriptors[i].labels)));
            itinerary.setLastModified(iItineraryDescriptors[i].lastModified);
            itinerary.setRank(iItineraryDescriptors[i].rank);
            itinerary.setStarred(iItineraryDescriptors[i].starred);
            itineraryList[i] = itinerary;
        }

        return itineraryList;
    }
}
