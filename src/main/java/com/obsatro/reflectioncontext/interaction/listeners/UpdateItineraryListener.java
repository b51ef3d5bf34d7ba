package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * An object to be received for updating an itinerary card.
 */
public interface UpdateItineraryListener extends BaseListener { 
    /**
     * The itinerary has been updated.
     */
    void onItineraryUpdated();
}
