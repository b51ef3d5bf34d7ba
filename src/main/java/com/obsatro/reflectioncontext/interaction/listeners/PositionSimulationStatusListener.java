package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.PositionSimulationStatus;

/**
 * An object to be listened to for position simulation status changes
 */
public interface PositionSimulationStatusListener extends BaseListener { 
    /**
     * Called when the simulation status is changed
     *
     * @param routeHandle echo of the routehandle that was provided at the source of the data 
     * @param status      The simulation status
     */
    void onStatus(long routeHandle, PositionSimulationStatus status);
}
