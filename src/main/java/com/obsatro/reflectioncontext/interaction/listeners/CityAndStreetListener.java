/*
 * Callback receiving a city and a street name together, or a failure message.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface CityAndStreetListener extends BaseListener {
    void onCityAndStreet(String city, String street);
}
