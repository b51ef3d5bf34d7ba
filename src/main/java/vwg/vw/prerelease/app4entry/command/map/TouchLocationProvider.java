/*
 * Converts a touch point on the map surface into a latitude/longitude Poi. execute accepts
 * GET_WORLD_COORDS and calls toWorldPosition. That method validates the input, maps the point to
 * viewport coordinates with GeometryUtils, then asks the view control for world coordinates in
 * micro-degrees.
 */
package vwg.vw.prerelease.app4entry.command.map;

import android.graphics.PointF;

import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinates;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2WorldCoordinates;

import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandParams;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.geometry.GeometryUtils;

public class TouchLocationProvider extends Command<TouchLocationProvider.TouchInput, Poi> {

    private Poi toWorldPosition(final TouchInput touchInput) {
        // Rejects any point whose x or y is at or below zero, so a touch at (0, 120) on the left
        // edge throws IllegalArgumentException instead of resolving.
        if(!touchInput.isValid()){
            throw new IllegalArgumentException("touch input is invalid");
        }
        PointF centerPoint = new PointF(touchInput.x, touchInput.y);
        TiMapViewer2ViewportCoordinates viewportCoordinates =
                GeometryUtils.toViewportCoordinates(centerPoint, mapViewer.GetViewControl());
        TiMapViewer2WorldCoordinates worldCoordinates =
                mapViewer.GetViewControl().GetWorldCoordinates(viewportCoordinates);
        return new Poi.Builder()
                .setLatitude(worldCoordinates.getLatitudeMicroDegrees())
                .setLongitude(worldCoordinates.getLongitudeMicroDegrees())
                .build();
    }


    @Override
    public Poi execute(CommandType commandType, TouchInput params) {
        if (commandType != CommandType.GET_WORLD_COORDS) {
            unsupported(commandType);
        }
        return toWorldPosition(params);
    }

    public static class TouchInput implements CommandParams {
        private float x;
        private float y;

        public boolean isValid() {
            // Both axes must be strictly positive; the origin itself counts as invalid.
            return x > 0 && y > 0;
        }
    }
}
