/*
 * Holds the current map color scheme name and camera behavior in a lazily created singleton, and
 * turns the scheme name into a command for a map controller. Callers set the scheme with
 * setColorScheme before applyColorScheme; until then, applyColorScheme sends nothing. The camera
 * behavior is compared by identity against known constants, so only those exact instances count in
 * isDefaultBehavior and isCameraBehavior.
 */
package vwg.vw.prerelease.app4entry.cache;

import android.text.TextUtils;

import com.obsatro.mapviewer2.mapviewer.TiMapViewer2CameraBehavior;

import vwg.vw.prerelease.app4entry.colorscheme.ColorSchemeCommand;
import vwg.vw.prerelease.app4entry.colorscheme.SchemeTable;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.commands.map.CameraBehaviors;
import vwg.vw.prerelease.app4entry.commands.map.ManualCameraBehaviors;
import vwg.vw.prerelease.app4entry.mapview.MapController;

public class MapColorSchemeSettings implements SchemeTable {

    private static MapColorSchemeSettings instance;
    private String colorScheme;
    private TiMapViewer2CameraBehavior cameraBehavior;
    private boolean nightMode;

    public static MapColorSchemeSettings getInstance() {
        if (instance == null) {
            instance = new MapColorSchemeSettings();
        }
        return instance;
    }

    /**
     * True only for the six listed 2D behaviors: one manual mode and five follow modes. Any other
     * behavior, including an unset (null) one, gives false.
     */
    public boolean isDefaultBehavior() {
        return cameraBehavior == ManualCameraBehaviors.MANUAL_CAMERA_2D
                || cameraBehavior == CameraBehaviors.FOLLOW_2D_DIRECTION_UP_MANUAL_SCALE
                || cameraBehavior == CameraBehaviors.FOLLOW_2D_DIRECTION_UP_SCALE_WITH_SPEED
                || cameraBehavior == CameraBehaviors.FOLLOW_2D_DIRECTION_UP_SCALE_TO_NEXT_INSTRUCTION
                || cameraBehavior == CameraBehaviors.FOLLOW_2D_NORTH_UP_SHOW_REMAINING_ROUTE
                || cameraBehavior == CameraBehaviors.FOLLOW_2D_NORTH_UP_MANUAL_SCALE;
    }

    public boolean isCameraBehavior(TiMapViewer2CameraBehavior cameraBehavior) {
        return this.cameraBehavior == cameraBehavior;
    }

    /**
     * Matches "day" anywhere in the name and is case-sensitive, so "night_day" counts as day and
     * "Day" does not. applyColorScheme calls this only after checking that the name is non-empty.
     */
    public boolean isDayScheme() {
        return colorScheme.contains("day");
    }

    public void setCameraBehavior(TiMapViewer2CameraBehavior tiMapViewer2CameraBehavior) {
        cameraBehavior = tiMapViewer2CameraBehavior;
    }

    public void setColorScheme(String scheme) {
        this.colorScheme = scheme;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * A null or empty scheme name returns without sending a command, since TextUtils.isEmpty
     * covers both. Otherwise a name containing "day" selects the day scheme request, and anything
     * else, for example "dark", selects the night scheme.
     */
    public void applyColorScheme(MapController mapController) {
        if (TextUtils.isEmpty(colorScheme)) {
            return;
        }
        Command.CommandType commandType;
        ColorSchemeCommand.SchemeRequest scheme;
        if (isDayScheme()) {
            commandType = Command.CommandType.CHANGE_COLOR_SCHEME;
            scheme = ColorSchemeCommand.dayScheme();
        } else {
            commandType = Command.CommandType.CHANGE_COLOR_SCHEME;
            scheme = ColorSchemeCommand.nightScheme();
        }
        // Exactly one command is dispatched per call, with the chosen scheme request as its
        // argument.
        mapController.executeCommand(commandType, scheme);
    }
}
