/*
 * Gives short aliases to the viewer library's camera behavior values, grouped into 2D
 * direction-up, 3D direction-up and 2D north-up variants. Interface fields are implicitly public
 * static final, so these act as shared constants.
 */
package vwg.vw.prerelease.app4entry.commands.map;

import com.obsatro.mapviewer2.mapviewer.TiMapViewer2CameraBehavior;

/**
 * Map camera behaviors for 2D and 3D.
 */
public interface CameraBehaviors {
    /*  2D Behaviors */
    TiMapViewer2CameraBehavior FOLLOW_2D_NORTH_UP_SHOW_REMAINING_ROUTE = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DNorthUpShowRemainingRoute;
    /**
     * Used by manualScale2D and passed to the viewer as is, since only the north-up manual-scale
     * value is remapped.
     */
    TiMapViewer2CameraBehavior FOLLOW_2D_DIRECTION_UP_MANUAL_SCALE = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DDirectionUpManualScale;
    TiMapViewer2CameraBehavior FOLLOW_2D_DIRECTION_UP_SCALE_WITH_SPEED = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DDirectionUpScaleWithSpeed;
    TiMapViewer2CameraBehavior FOLLOW_2D_DIRECTION_UP_SCALE_TO_NEXT_INSTRUCTION = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DDirectionUpScaleToNextInstruction;
    /* 3D Behaviors */
    TiMapViewer2CameraBehavior FOLLOW_3D_DIRECTION_UP_MANUAL_SCALE = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle3DDirectionUpManualScale;
    TiMapViewer2CameraBehavior FOLLOW_3D_DIRECTION_UP_SCALE_WITH_SPEED = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle3DDirectionUpScaleWithSpeed;
    TiMapViewer2CameraBehavior FOLLOW_3D_DIRECTION_UP_SCALE_TO_NEXT_INSTRUCTION = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle3DDirectionUpScaleToNextInstruction;
    /* 2D North Up */
    TiMapViewer2CameraBehavior FOLLOW_2D_NORTH_UP_MANUAL_SCALE = TiMapViewer2CameraBehavior.EiMapViewer2FollowVehicle2DNorthUpManualScale;
}
