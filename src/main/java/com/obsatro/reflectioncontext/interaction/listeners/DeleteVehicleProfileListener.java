/*
 * Callback receiving the long id of a deleted vehicle profile.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface DeleteVehicleProfileListener extends BaseListener {
    void onProfileDeleted(long profileId);
}
