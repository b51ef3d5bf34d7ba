package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;

/**
 * An object to receive updates to the Vehicle Profile Information.
 */

public interface UpdateVehicleProfileListener extends BaseListener {
    /**
     * VehicleProfile has been updated.
     *
     * @param profileId The profile id
     * @param profile The updated vehicle profile.
	 * When the profile was indirectly updated through ActiveVehicleChangeNotification, the profile passed in here will be empty.
     */
    
    void onProfileUpdated(long profileId, VehicleProfile profile);
}
