package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * An object to be listened to for position simulation speed changes
 */
public interface PositionSimulationSpeedListener extends BaseListener { 
    /**
     * Called when the simulation speed is changed
     *
     * @param speed The simulation speed
     */
    void onSpeed(int speed);
}
