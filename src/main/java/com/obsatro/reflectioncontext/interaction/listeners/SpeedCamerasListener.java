package com.obsatro.reflectioncontext.interaction.listeners;

import com.obsatro.reflectioncontext.interaction.datacontainers.SpeedCamera;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;

import java.util.List;

/**
 * An object to receive detected speedcameras
 */
public interface SpeedCamerasListener extends BaseListener { 
    /**
     * Speed cameras along the route.
     * This should be the initial subscription to the camera service.
     * This instructs the core to call onDetectedSpeedCameras as soon as in range.
     * There is no more response necessary from onDetectedSpeedCameras.
     * 
     * @param list List of speed cameras
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onSpeedCameras(List<SpeedCamera> list);

    /**
     * There are no speedcameras along this route.
     * @return The subscription to the Reflection core, return UNSUBSCRIBE to unsubscribe.
     */
    Subscription onNoSpeedCameras();
}
