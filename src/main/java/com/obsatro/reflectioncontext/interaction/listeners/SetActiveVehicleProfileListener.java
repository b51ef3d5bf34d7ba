package com.obsatro.reflectioncontext.interaction.listeners;

/**
 * An object to receive signals of activation of calculation parameter set contained in the ActiveVehicleProfile.
 */

public interface SetActiveVehicleProfileListener extends BaseListener {
    /**
     * Callback received by a handler of SetActiveVehicleProfileRequest on activation of calculation parameter set
     * contained in the vehicle profile identified by profileID.
     *
     * @param profileId The calculation parameter set activated.
     */
    
    void onProfileActivated(long profileId);
}
