/*
 * Turns a requested map camera behavior into view-control calls and records it in the shared
 * MapColorSchemeSettings singleton. Callers build a CameraBehaviorParams with one of the static
 * factories, which pair a behavior with a navigation flag, and pass it to execute with
 * SET_CAMERA_BEHAVIOR. One pair is remapped: north-up with manual scale outside navigation becomes
 * the manual 2D camera. Every other pair goes to the viewer unchanged.
 */
package vwg.vw.prerelease.app4entry.commands.map;

import com.obsatro.mapviewer2.mapviewer.TiMapViewer2CameraBehavior;

import vwg.vw.prerelease.app4entry.cache.MapColorSchemeSettings;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandResult;

public class CameraBehaviorCommand extends Command<CameraBehaviorCommand.CameraBehaviorParams, CommandResult> {
    /**
     * With forNavigation true this gives the same params as followNorthUp2D. With false, execute
     * applies the manual 2D camera turned to heading 0 instead.
     */
    public static CameraBehaviorParams northUpParams(boolean forNavigation) {
        return new CameraBehaviorParams(CameraBehaviors.FOLLOW_2D_NORTH_UP_MANUAL_SCALE, forNavigation);
    }

    /**
     * The manual and manual-scale factories set the navigation flag to false, and the follow and
     * route factories set it to true.
     */
    public static CameraBehaviorParams manualCamera2D() {
        return new CameraBehaviorParams(ManualCameraBehaviors.MANUAL_CAMERA_2D, false);
    }

    public static CameraBehaviorParams manualScale2D() {
        return new CameraBehaviorParams(CameraBehaviors.FOLLOW_2D_DIRECTION_UP_MANUAL_SCALE, false);
    }

    public static CameraBehaviorParams manualCamera3D() {
        return new CameraBehaviorParams(ManualCameraBehaviors.MANUAL_CAMERA_3D, false);
    }

    public static CameraBehaviorParams manualScale3D() {
        return new CameraBehaviorParams(CameraBehaviors.FOLLOW_3D_DIRECTION_UP_MANUAL_SCALE, false);
    }

    public static CameraBehaviorParams followNextInstruction2D() {
        return new CameraBehaviorParams(CameraBehaviors.FOLLOW_2D_DIRECTION_UP_SCALE_TO_NEXT_INSTRUCTION, true);
    }

    public static CameraBehaviorParams followNorthUp2D() {
        return new CameraBehaviorParams(CameraBehaviors.FOLLOW_2D_NORTH_UP_MANUAL_SCALE, true);
    }

    public static CameraBehaviorParams followNextInstruction3D() {
        return new CameraBehaviorParams(CameraBehaviors.FOLLOW_3D_DIRECTION_UP_SCALE_TO_NEXT_INSTRUCTION, true);
    }

    public static CameraBehaviorParams showRemainingRoute() {
        return new CameraBehaviorParams(CameraBehaviors.FOLLOW_2D_NORTH_UP_SHOW_REMAINING_ROUTE, true);
    }

    @Override
    public CommandResult execute(CommandType commandType, CameraBehaviorParams params) {
        switch (commandType) {
            case SET_CAMERA_BEHAVIOR:
                break;
            default:
                super.unsupported(commandType);
        }

        // North-up outside navigation uses the manual 2D camera with the heading reset to north
        if (CameraBehaviors.FOLLOW_2D_NORTH_UP_MANUAL_SCALE == params.cameraBehavior && !params.forNavigation) {
            // The heading is set after the behavior change, so it applies to the manual 2D camera
            // that has just become active.
            mapViewer.GetViewControl().SetCameraBehavior(ManualCameraBehaviors.MANUAL_CAMERA_2D);
            mapViewer.GetViewControl().SetHeading(0);
        } else {
            mapViewer.GetViewControl().SetCameraBehavior(params.cameraBehavior);
        }

        // The requested behavior is stored, not the manual camera actually applied, so a remapped
        // north-up request is remembered as north-up. The settings are written only after the view
        // control calls return.
        MapColorSchemeSettings.getInstance().setCameraBehavior(params.cameraBehavior);
        // The navigation flag also serves as the night-mode setting: params built with
        // forNavigation true switch night mode on, and all others switch it off.
        MapColorSchemeSettings.getInstance().setNightMode(params.forNavigation);

        return CommandResult.EMPTY;
    }

    /**
     * Outside this package and its subclasses, instances come only from the command's static
     * factories, because the constructor is protected.
     */
    public static class CameraBehaviorParams implements CommandParams {
        protected boolean forNavigation = false;
        public final TiMapViewer2CameraBehavior cameraBehavior;

        protected CameraBehaviorParams(TiMapViewer2CameraBehavior cameraBehavior, boolean forNavigation) {
            this.cameraBehavior = cameraBehavior;
            this.forNavigation = forNavigation;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "cameraBehavior=" + cameraBehavior +
                    ", forNavigation=" + forNavigation +
                    '}';
        }
    }
}
