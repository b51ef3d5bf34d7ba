package vwg.vw.prerelease.app4entry.geometry;

import android.graphics.PointF;

import com.obsatro.mapviewer2.mapviewer.CMapViewer2ViewControl;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2SurfaceCoordinates;
import com.obsatro.mapviewer2.mapviewer.TiMapViewer2ViewportCoordinates;

/**
 * Utility class containing geometry helper functions.
 */

public class GeometryUtils {
    /**
     * Convert a PointF in surface coordinates to be in viewport coordinates.
     *
     * @param point         Point to convert.
     * @param mapViewerView MapViewerView view of the map.
     * @return Viewport coordinate of the point.
     */
    public static TiMapViewer2ViewportCoordinates toViewportCoordinates(PointF point, CMapViewer2ViewControl mapViewerView) {
        // A null point gives a null result instead of a conversion.
        if (point == null) return null;

        // The float coordinates are cast to int, which truncates toward zero, so 10.9 becomes 10
        // and -0.5 becomes 0.
        TiMapViewer2SurfaceCoordinates surfaceCoordinates = new TiMapViewer2SurfaceCoordinates((int) point.x, (int) point.y);
        return mapViewerView.GetViewportCoordinates(surfaceCoordinates);
    }

    /**
     * Returns the arithmetic mean of the points, or null for a null or empty array. For (0,0),
     * (4,0) and (2,6) the result is (2,2).
     */
    public static PointF centroid(PointF... points) {
        if (points == null || points.length == 0) return null;

        float sumX = 0f;
        float sumY = 0f;

        for (PointF point : points) {
            sumX += point.x;
            sumY += point.y;
        }

        return new PointF(sumX / points.length, sumY / points.length);
    }

    public static float distance(PointF a, PointF b) {
        // A null endpoint yields a distance of 0 rather than an exception.
        if (a == null || b == null) return 0f;
        float dX = a.x - b.x;
        float dY = a.y - b.y;
        // Euclidean distance; for (0,0) and (3,4) the result is 5.
        return (float) Math.sqrt(dX * dX + dY * dY);
    }
}
