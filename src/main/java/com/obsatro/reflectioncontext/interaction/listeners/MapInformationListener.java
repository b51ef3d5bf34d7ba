package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.MapInformation;

/**
 * An object listened to for MapInformation or NoMapInformation
 */
public interface MapInformationListener extends BaseListener { 
    /**
     * Called when map information becomes available
     *
     * @param mapInformation The map information
     */
    void onMapInfo(MapInformation mapInformation);

    /**
     * Called when no map information is available
     */
    void onNoMap();
}
