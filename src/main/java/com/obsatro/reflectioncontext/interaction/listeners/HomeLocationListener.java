/*
 * Callback receiving the home location as a long, or a no-home notice.
 */
package com.obsatro.reflectioncontext.interaction.listeners;

public interface HomeLocationListener extends BaseListener {
    void onHomeLocation(long location);

    void onNoHomeLocation();
}
