package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.SafetyCameraType;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * A listener for nearby safety camera.
 */
public interface NearbySpeedCameraListener extends BaseListener { 
    /**
     *  A speed camera is detected nearby. The first time this callback is hit,
     *  subscribeNearbySpeedCameras() needs to be called to subscribe correctly for
     *  either onNearbySpeedCamera() and onNoNearbySpeedCamera().
     *  @param type        type of camera.
     *  @param distance    distance to camera.
     *  @param speedLimit  speed limit (only valid for SPEED cameras).
     *  @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onNearbySpeedCamera(SafetyCameraType type, int distance, int speedLimit);

    /**
     *  There is no speed camera detected nearby. The first time this callback is hit,
     *  subscribeNearbySpeedCameras() needs to be called to subscribe correctly for
     *  either onNearbySpeedCamera() and onNoNearbySpeedCamera().
     *  @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onNoNearbySpeedCamera();
}
