package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.PositionSimulationStatus;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * An object to be listened to for position simulation speed changes
 */
public interface PositionSimulationChangeListener extends BaseListener { 
    /**
     * Called when the simulation speed is changed
     *
     * @param speed The simulation speed
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onSpeed(int speed);

    /**
     * Called when the simulation status is changed
     *
     * @param routeHandle echo of the routehandle that was provided at the source of the data 
     * @param status      The simulation status
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onStatus(long routeHandle, PositionSimulationStatus status);
}
