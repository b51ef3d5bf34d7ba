/*
 * Callback with an int latitude and longitude, or a separate no-coordinate notice.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface CoordinateListener extends BaseListener {
    void onCoordinateReceived(int latitude, int longitude);

    void onNoCoordinateReceived();
}
