/*
 * Callback receiving Itinerary containers as an array, with a separate no-itineraries notice.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.Itinerary;

public interface GetItineraryListListener extends BaseListener {
    void onItineraryListReceived(Itinerary[] itineraries);

    void onNoItineraries();
}
