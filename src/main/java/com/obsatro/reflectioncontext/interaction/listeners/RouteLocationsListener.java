package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * An object to be listened to for the entire route or
 * no route
 */
public interface RouteLocationsListener extends BaseListener { 
    /**
     * List of route locations or route not found
     *
     * @param startTime       Start time of the route to geocode
     * @param startLocation   Start index
     * @param locations       List of route locations
     */
    void onLocationsReceived(long startTime, long startLocation, long[] locations);

    /**
     * No route is currently being guided.
     */
    void onNoLocations();
}
