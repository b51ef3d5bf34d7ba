/*
 * Callback receiving a list of city names, or a failure message.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

import java.util.List;

public interface CityListener extends BaseListener {
    void onCities(List<String> cities);
}
