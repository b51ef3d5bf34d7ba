/*
 * Callback receiving vehicle profile ids as a primitive long array.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface GetVehicleProfileListListener extends BaseListener {
    void onVehicleProfileListReceived(long[] profileIdList);
}
