/*
 * Gets and sets the map zoom as a normalized scale between 0 and 1. ZoomLevelValue is both the
 * SET_ZOOM_LEVEL input and the GET_ZOOM_LEVEL result. Its constructor enforces the range, so any
 * value that reaches SetNormalizedScale has passed that check.
 */
package vwg.vw.prerelease.app4entry.commands.map;

import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandResult;

/**
 * Command for zooming on the map
 */

public class ZoomLevelCommand extends Command<ZoomLevelCommand.ZoomLevelValue, CommandResult> {

    /**
     * These are two fixed presets, 0.74 here and 0.85 in highZoomParams, and both lie inside the
     * accepted range.
     */
    public static ZoomLevelValue lowZoomParams() {
        return new ZoomLevelValue(0.74f);
    }

    public static ZoomLevelValue highZoomParams() {
        return new ZoomLevelValue(0.85f);
    }

    private ZoomLevelValue currentZoom() {
        // If the viewer reported a scale outside 0 to 1, the constructor would throw here.
        return new ZoomLevelValue(mapViewer.GetViewControl().GetNormalizedScale());
    }

    private void setZoom(ZoomLevelValue data) {
        // A null value leaves the zoom unchanged.
        if (data == null) {
            return;
        }
        mapViewer.GetViewControl().SetNormalizedScale(data.normalizedScale);
    }

    @Override
    public CommandResult execute(CommandType commandType, ZoomLevelValue data) {
        switch (commandType) {
            case SET_ZOOM_LEVEL:
                setZoom(data);
                break;
            case GET_ZOOM_LEVEL:
                return currentZoom();
            default:
                super.unsupported(commandType);
                break;
        }

        return CommandResult.EMPTY;
    }

    public static class ZoomLevelValue implements CommandParams, CommandResult {
        private final float normalizedScale;

        public ZoomLevelValue(float normalizedScale) {
            // Both ends are inclusive: 0.0 and 1.0 pass, while 1.01 or -0.01 throws.
            if (normalizedScale > 1 || normalizedScale < 0) {
                throw new IllegalArgumentException("Normalized scale expected. Pass a value between 0.0 and 1.0");
            }
            this.normalizedScale = normalizedScale;
        }

        public float getScale() {
            return normalizedScale;
        }
    }
}
