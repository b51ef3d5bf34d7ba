/*
 * Reads, steps or sets the map camera heading through the viewer's view control. HeadingValue is
 * both the input for SET_CAMERA_HEADING and the result of GET_CAMERA_HEADING.
 * INCREASE_CAMERA_HEADING ignores its argument.
 */
package vwg.vw.prerelease.app4entry.commands.map;

import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.command.CommandResult;

/**
 * Command to increase, get and set camera heading
 */

public class CameraHeadingCommand extends Command<CameraHeadingCommand.HeadingValue, CommandResult> {

    private void setHeading(HeadingValue data) {
        // A null value leaves the heading unchanged instead of failing.
        if (data == null) return;
        mapViewer.GetViewControl().SetHeading(data.heading);
    }

    @Override
    public CommandResult execute(CommandType commandType, HeadingValue data) {
        switch (commandType) {
            case GET_CAMERA_HEADING:
                // Only this branch returns real data; the others fall through to
                // CommandResult.EMPTY.
                return HeadingValue.of(mapViewer.GetViewControl().GetHeading());
            case INCREASE_CAMERA_HEADING:
                mapViewer.GetViewControl().IncreaseHeading();
                break;
            case SET_CAMERA_HEADING:
                setHeading(data);
                break;
            default:
                super.unsupported(commandType);
                break;
        }

        return CommandResult.EMPTY;
    }

    /**
     * Instances are created only through of, since the constructor is private. The heading is
     * stored as given, with no range check.
     */
    public static class HeadingValue implements CommandParams, CommandResult {
        private final int heading;

        private HeadingValue(int heading) {
            this.heading = heading;
        }

        public static HeadingValue of(int heading) {
            return new HeadingValue(heading);
        }

        public int getHeading() {
            return heading;
        }
    }
}
