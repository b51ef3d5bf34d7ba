package com.obsatro.reflectioncontext.interaction.listeners;

import android.util.Pair;

/**
 * An object to be listened to for POI location information.
 */
public interface PoiLocationInfoListener extends BaseListener { 
    /**
     *  POI location info has been received.
     *  @param info  Pair of city name and postcode code.
     *  If this is not possible, an empty Pair is returned.
     */
    void poiLocationInfoReceived(Pair<String, Integer> info);
}
