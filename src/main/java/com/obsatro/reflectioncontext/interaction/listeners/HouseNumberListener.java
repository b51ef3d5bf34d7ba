/*
 * Callback receiving a house number string, or a no-house-number notice.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface HouseNumberListener extends BaseListener {
    void onHouseNumber(String houseNumber);

    void onNoHouseNumber();
}
