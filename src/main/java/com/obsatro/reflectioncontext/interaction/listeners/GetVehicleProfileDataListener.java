/*
 * Callback receiving one VehicleProfile container, the type that VehicleProfileConverter builds
 * and reads.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.VehicleProfile;

public interface GetVehicleProfileDataListener extends BaseListener {
    void onProfileData(VehicleProfile data);
}
