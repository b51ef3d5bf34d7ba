/*
 * Callback receiving itinerary locations as a boxed Long array.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface GetItineraryListener extends BaseListener {
    void onItineraryLocationListReceived(Long[] itineraryLocationList);
}
