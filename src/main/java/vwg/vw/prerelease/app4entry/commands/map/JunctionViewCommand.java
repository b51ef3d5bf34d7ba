/*
 * Shows or hides the junction view layer of the map. Parameters come only from hiddenParams or
 * shownParams, because the constructor is private. execute with TOGGLE_JUNCTION_VIEW_COMMAND
 * writes the carried flag straight into the layer's visibility.
 */
package vwg.vw.prerelease.app4entry.commands.map;

import com.obsatro.mapviewer2.mapviewer.TiMapViewer2StockLayer;

import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandResult;

public class JunctionViewCommand extends Command<JunctionViewCommand.JunctionViewParams, CommandResult> {

    public static JunctionViewParams hiddenParams() {
        return new JunctionViewParams(false);
    }

    public static JunctionViewParams shownParams() {
        return new JunctionViewParams(true);
    }

    @Override
    public CommandResult execute(CommandType commandType, JunctionViewParams params) {
        switch (commandType) {
            case TOGGLE_JUNCTION_VIEW_COMMAND:
                break;
            default:
                super.unsupported(commandType);
        }

        String message = "Setting junction view enabled: " + params.junctionViewEnabled;
        // The stock layer enum is passed as its numeric swigValue, which is the form
        // SetLayerVisibility takes here. true makes the layer visible and false hides it.
        getMapViewer().GetLayers().SetLayerVisibility(TiMapViewer2StockLayer.EiMapViewer2LayerJunctionsView.swigValue(), params.junctionViewEnabled);
        return CommandResult.EMPTY;
    }

    public static class JunctionViewParams implements CommandParams {
        private final boolean junctionViewEnabled;

        private JunctionViewParams(boolean junctionViewEnabled) {
            this.junctionViewEnabled = junctionViewEnabled;
        }

        @Override
        public String toString() {
            // Prints only the bare flag, true or false.
            return String.valueOf(junctionViewEnabled);
        }
    }
}
