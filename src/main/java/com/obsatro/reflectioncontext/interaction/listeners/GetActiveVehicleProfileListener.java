/*
 * Callback receiving the long id of the active vehicle profile.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface GetActiveVehicleProfileListener extends BaseListener {
    void onActiveVehicleProfileReceived(long profileId);
}
