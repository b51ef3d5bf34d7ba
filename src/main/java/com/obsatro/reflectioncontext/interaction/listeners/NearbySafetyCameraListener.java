package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.enums.SafetyCameraType;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

/**
 * A listener for nearby safety camera.
 */
@Deprecated
public interface NearbySafetyCameraListener extends BaseListener { 
    /**
     *  A detected safety camera is nearby.
     *  @param type        type of camera.
     *  @param distance    distance to camera.
     *  @param speedLimit  speed limit (only valid for SPEED cameras).
     *  @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onNearbySafetyCamera(SafetyCameraType type, int distance, int speedLimit);

    /**
     *  No safety camera is nearby.
     *  @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onNoNearbySafetyCamera();
}
