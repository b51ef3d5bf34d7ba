package com.obsatro.mapviewer2.mapviewer;

/**
 * Stand-in for the map renderer library (its SWIG binding and native renderer are not served; see README).
 * <p/>
 * How the camera is steered: by hand, or following the vehicle.
 */
public enum TiMapViewer2CameraBehavior
{
    EiMapViewer2ManualCamera2D,
    EiMapViewer2ManualCamera3D,
    EiMapViewer2FollowVehicle2DNorthUpManualScale,
    EiMapViewer2FollowVehicle2DNorthUpShowRemainingRoute,
    EiMapViewer2FollowVehicle2DDirectionUpManualScale,
    EiMapViewer2FollowVehicle2DDirectionUpScaleWithSpeed,
    EiMapViewer2FollowVehicle2DDirectionUpScaleToNextInstruction,
    EiMapViewer2FollowVehicle3DDirectionUpManualScale,
    EiMapViewer2FollowVehicle3DDirectionUpScaleWithSpeed,
    EiMapViewer2FollowVehicle3DDirectionUpScaleToNextInstruction
}
