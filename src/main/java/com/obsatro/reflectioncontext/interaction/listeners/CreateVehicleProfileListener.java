/*
 * Callback receiving the long id of a created vehicle profile.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface CreateVehicleProfileListener extends BaseListener {
    void onProfileCreated(long profileId);
}
