package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * An object to receive information about a vehicle profile and updates.
 */

public interface VehicleProfileInfoListener extends BaseListener {
    /**
     * This callback is received with the Vehicle Profile ID provided with the VehicleProfileInfoRequest.
     *
     * @param profileId The profile ID requested with the VehicleProfileInfoRequest.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    
    Subscription onVehicleProfile(long profileId);
    
    /**
     * This callback is received to signal that the VehicleProfile for the Vehicle Profile ID provided with the VehicleProfileInfoRequest was deleted or updated by another agent.
     *
     * @param profileId The profile ID requested with the VehicleProfileInfoRequest.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    
    Subscription onProfileDeleted(long profileId);

    /**
     * This callback is received to signal that the vehicle profile specified in the VehicleProfileInfoRequest was deleted or replaced by another agent.
     *
     * @param profileId The profile ID requested via VehicleProfileInfoRequest.
     * @param profile The new vehicle profile replacing this info profile.
	 * When the profile was indirectly updated through ActiveVehicleChangeNotification, the profile passed in here will be empty.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    
    Subscription onProfileUpdated(long profileId, VehicleProfile profile);
}
