/*
 * Fits a set of map location handles into a screen rectangle. The rectangle's corners arrive as
 * surface pixel coordinates in FitLocationsParams. The view control converts them to viewport
 * coordinates, and they are then passed with the handles to FitLocationHandles.
 */
package vwg.vw.prerelease.app4entry.commands.map;

import com.obsatro.mapviewer2.mapviewer.TiMapViewer2SurfaceCoordinates;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinatesCheckedResult;

import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.command.CommandParams;

/**
 * Fit locations on map.
 */

public class FitLocationsCommand extends Command<FitLocationsCommand.FitLocationsParams, Void> {
	@Override
	public Void execute(CommandType commandType, FitLocationsParams data) {
		switch (commandType) {
			case FIT_LOCATIONS_COMMAND:
				break;
			default:
				super.unsupported(commandType);
		}

		// (x1, y1) is used as the top-left corner and (x2, y2) as the bottom-right. data must be
		// non-null here, because its fields are read directly.
		final TiMapViewer2SurfaceCoordinates topLeftSurface = new TiMapViewer2SurfaceCoordinates();
		topLeftSurface.setSurfaceX(data.x1);
		topLeftSurface.setSurfaceY(data.y1);


		final TiMapViewer2SurfaceCoordinates bottomRightSurface = new TiMapViewer2SurfaceCoordinates();
		bottomRightSurface.setSurfaceX(data.x2);
		bottomRightSurface.setSurfaceY(data.y2);

		final TiMapViewer2ViewportCoordinatesCheckedResult topLeftViewport = getMapViewer().GetViewControl().GetViewportCoordinates(topLeftSurface);
		final TiMapViewer2ViewportCoordinatesCheckedResult bottomRightViewport = getMapViewer().GetViewControl().GetViewportCoordinates(bottomRightSurface);

		getMapViewer().GetViewControl().FitLocationHandles(data.locationHandles, topLeftViewport, bottomRightViewport);

		// The Void return type leaves null as the only possible result.
		return null;
	}

	public static class FitLocationsParams implements CommandParams{
		private long[] locationHandles;
		private int y1, x1, y2, x2;
	}
}
