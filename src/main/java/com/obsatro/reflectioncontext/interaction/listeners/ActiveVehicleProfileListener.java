package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * The returned value controls whether profile activations and profile list changes stay
 * subscribed.
 */
public interface ActiveVehicleProfileListener extends BaseListener {
    // Return whether active vehicle profile changes and changes to VehicleProfileList shall be subscribed
    Subscription onProfileActivated(long profileId);
}
