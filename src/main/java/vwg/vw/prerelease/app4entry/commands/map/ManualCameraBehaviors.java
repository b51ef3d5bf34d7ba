/*
 * Aliases the viewer's two manual camera behaviors. CameraBehaviorCommand uses both in its manual
 * factories, and uses the 2D one in place of north-up outside navigation.
 */
package vwg.vw.prerelease.app4entry.commands.map;

import com.obsatro.mapviewer2.mapviewer.TiMapViewer2CameraBehavior;

public interface ManualCameraBehaviors {
    TiMapViewer2CameraBehavior MANUAL_CAMERA_2D = TiMapViewer2CameraBehavior.EiMapViewer2ManualCamera2D;
    TiMapViewer2CameraBehavior MANUAL_CAMERA_3D = TiMapViewer2CameraBehavior.EiMapViewer2ManualCamera3D;
}
