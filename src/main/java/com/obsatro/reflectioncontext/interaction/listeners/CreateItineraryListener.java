/*
 * Callback signalling itinerary creation without any data, or a failure message.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface CreateItineraryListener extends BaseListener {
    void onItineraryCreated();
}
