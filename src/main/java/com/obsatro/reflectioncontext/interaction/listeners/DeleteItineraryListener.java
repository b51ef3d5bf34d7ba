/*
 * Callback signalling itinerary removal with no payload, or a failure.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface DeleteItineraryListener extends BaseListener {
    void onItineraryRemoved();
}
