/*
 * Builds a request for the day or night map scheme and applies it to the map viewer. The factories
 * pick the column of the shared scheme table from the settings flag: column 0 when default
 * behaviour is on, column 1 otherwise. execute then loads the first stock scheme whose name
 * contains the requested name and records the requested name in the settings. The command type is
 * not checked, so any type runs the same code.
 */
package vwg.vw.prerelease.app4entry.colorscheme;

import vwg.vw.prerelease.app4entry.cache.MapColorSchemeSettings;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.Command.CommandType;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandResult;

public class ColorSchemeCommand extends Command<ColorSchemeCommand.SchemeRequest, CommandResult> implements SchemeTable {
    public static class SchemeRequest implements CommandParams {
        public final String schemeName;

        protected SchemeRequest(String colorScheme) {
            this.schemeName = colorScheme;
        }
    }

    /**
     * Uses row 0 of the table: "2D_day" when isDefaultBehavior() is true, "3D_day" otherwise.
     */
    public static ColorSchemeCommand.SchemeRequest dayScheme() {
        if (MapColorSchemeSettings.getInstance().isDefaultBehavior()) {
            return new ColorSchemeCommand.SchemeRequest(schemeNames[0][0]);
        } else {
            return new ColorSchemeCommand.SchemeRequest(schemeNames[0][1]);
        }
    }

    /**
     * Uses row 1 of the table: "2D_night" when default behaviour is on, "3D_night" otherwise.
     */
    public static ColorSchemeCommand.SchemeRequest nightScheme() {
        if (MapColorSchemeSettings.getInstance().isDefaultBehavior()) {
            return new ColorSchemeCommand.SchemeRequest(schemeNames[1][0]);
        } else {
            return new ColorSchemeCommand.SchemeRequest(schemeNames[1][1]);
        }
    }

    /*
     * This is where we change the colorscheme on the map viewer.
     */
    @Override
    public CommandResult execute(CommandType commandType, ColorSchemeCommand.SchemeRequest request) {
        // The map viewer must have been injected with setMapViewer before this runs.
        String[] styles = mapViewer.GetColorScheme().GetStockColorSchemes();
        // With no stock schemes nothing is loaded and the settings are left unchanged.
        if (styles.length == 0) {
            return CommandResult.EMPTY;
        }

        int index = 0;
        // loop through the styles and match the requested scheme name; falls back to the first style.
        for (int i = 0; i < styles.length; i++) {
            // This is a substring match and the first hit wins. If the request is "3D_night" and
            // no style contains it, index stays 0 and the first stock style is loaded.
            if (styles[i].contains(request.schemeName)) {
                index = i;
                break;
            }
        }

        mapViewer.GetColorScheme().LoadColorScheme(styles[index]);
        // Stores the requested name, not the loaded style name, even when the match fell back to
        // index 0.
        MapColorSchemeSettings.getInstance().setColorScheme(request.schemeName);
        return CommandResult.EMPTY;
    }
}
