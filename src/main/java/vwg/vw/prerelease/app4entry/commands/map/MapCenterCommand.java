/*
 * Moves the map's look-at point and reads it back, with Poi carrying latitude and longitude in
 * microdegrees in both directions. CENTER and CENTER_ON_CURRENT_POSITION both end in
 * moveToCoordinates. The first passes the caller's Poi, and the second passes a coordinate
 * requested through the reflection context's task set. GET_CENTER wraps the current look-at point
 * in a new Poi. Every viewer access goes through getViewControl, which yields null when the viewer
 * or its view control is missing.
 */
package vwg.vw.prerelease.app4entry.commands.map;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2;
import com.obsatro.mapviewer2.mapviewer.CMapViewer2ViewControl;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2AnimationMode;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2WorldCoordinates;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;

import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandResult;
import vwg.vw.prerelease.app4entry.model2.Poi;

/**
 * Commands for map center operations
 */

public class MapCenterCommand extends Command<Poi, CommandResult> {
    private static final String TAG = "c";

    private static TiMapViewer2AnimationMode FAST_ANIMATION = TiMapViewer2AnimationMode.EiMapViewer2AnimationFast;
    private static TiMapViewer2AnimationMode SMOOTH_ANIMATION = TiMapViewer2AnimationMode.EiMapViewer2AnimationSmooth;

    /**
     * Skips the move when the view control is missing or either value equals Integer.MIN_VALUE.
     * Any other int goes to the viewer unchecked.
     */
    private void moveToCoordinates(int lat, int lng) {
        CMapViewer2ViewControl viewControl = getViewControl();

        if (viewControl == null ||
                lat == Integer.MIN_VALUE ||
                lng == Integer.MIN_VALUE) {
            return;
        }

        TiMapViewer2WorldCoordinates coords = new TiMapViewer2WorldCoordinates();
        coords.setLatitudeMicroDegrees(lat);
        coords.setLongitudeMicroDegrees(lng);

        // The jump to the new center runs in fast animation mode. The mode is then set back to
        // smooth, which stays in place for whatever changes the view next.
        viewControl.SetAnimationMode(FAST_ANIMATION, false);
        viewControl.SetWorldCoordsAtViewportCenter(coords);
        viewControl.SetAnimationMode(SMOOTH_ANIMATION, false);
    }

    private void centerOnCurrentPosition() {
        // Only onCoordinateReceived moves the map. No coordinate or a failure leaves the view
        // unchanged, and execute reports neither outcome.
        reflectionContext.getReflectionInteraction().getTaskSet().getCurrentCoordinate(new CoordinateListener() {
            @Override
            public void onCoordinateReceived(int latitudeMicroDegrees, int longitudeMicroDegrees) {
                moveToCoordinates(latitudeMicroDegrees, longitudeMicroDegrees);
            }

            @Override
            public void onNoCoordinateReceived() {
            }

            @Override
            public void onFail(String reason) {
            }
        });
    }

    private void centerOn(Poi coord) {
        // Unlike the null checks elsewhere in this class, a null Poi throws instead of being
        // ignored.
        if (coord == null) {
            throw new IllegalArgumentException("GeoPoint cannot be null!");
        }
        moveToCoordinates(coord.getLatitude(), coord.getLongitude());
    }

    private CommandResult getCenter() {
        CMapViewer2ViewControl viewControl = getViewControl();
        if (viewControl == null) {
            return CommandResult.EMPTY;
        }
        TiMapViewer2WorldCoordinates coordinates = viewControl.GetLookAtPointWorldCoords();
        int latMicroDegrees = coordinates.getLatitudeMicroDegrees();
        int lngMicroDegrees = coordinates.getLongitudeMicroDegrees();

        // A new Poi is built on each call from the two microdegree ints, so it reflects the center
        // at the moment of the call.
        return new Poi.Builder()
                .setLatitude(latMicroDegrees)
                .setLongitude(lngMicroDegrees).build();
    }

    private CMapViewer2ViewControl getViewControl() {
        CMapViewer2 mapViewer = this.mapViewer;
        if (mapViewer == null) {
            return null;
        }
        CMapViewer2ViewControl viewControl = mapViewer.GetViewControl();
        if (viewControl == null) {
            return null;
        }
        return viewControl;
    }

    @Override
    public CommandResult execute(CommandType commandType, Poi data) {
        switch (commandType) {
            case CENTER_ON_CURRENT_POSITION:
                centerOnCurrentPosition();
                break;
            case CENTER:
                centerOn(data);
                break;
            case GET_CENTER:
                return getCenter();
            default:
                super.unsupported(commandType);
                break;
        }

        return CommandResult.EMPTY;
    }
}
