/*
 * Callback receiving one location name as a string, or a failure.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface GetItineraryLocationNameListener extends BaseListener {
    void onLocationNameReceived(String result);
}
