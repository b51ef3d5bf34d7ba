/*
 * Pairs a route POI's details with its map point and offers static tests on WGS84 coordinates held
 * in micro-degrees. The proximity tests compare latitude and longitude separately against a fixed
 * tolerance, so the accepted region is a square in degrees, not a circle; isSameLocation needs
 * exact equality.
 */
package vwg.vw.prerelease.app4entry.data;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;

import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class RoutePoi {

    private MapPoint point;
    private PoiAlongRouteDetails details;

    public RoutePoi(PoiAlongRouteDetails details, MapPoint point) {
        this.details = details;
        this.point = point;
    }

    /**
     * Tolerance of 500 micro-degrees, 0.0005 degrees per axis.
     */
    public static boolean isNear(iLocationInfo.TiLocationInfoWGS84CoordinatePair c1, iLocationInfo.TiLocationInfoWGS84CoordinatePair c2) {
        return isWithinTolerance(c1, c2, 500);
    }

    public static boolean isCloseTo(iLocationInfo.TiLocationInfoWGS84CoordinatePair c1, int lat, int lng) {
        // Tolerance of 100 micro-degrees: a latitude difference of 100 passes, 101 fails.
        return isWithinTolerance(c1, new iLocationInfo.TiLocationInfoWGS84CoordinatePair(lat, lng), 100);
    }

    public static boolean isSameLocation(iLocationInfo.TiLocationInfoWGS84CoordinatePair c1, int lat, int lng) {
        return c1.latitudeMicroDegrees == lat && c1.longitudeMicroDegrees == lng;
    }

    private static boolean isWithinTolerance(iLocationInfo.TiLocationInfoWGS84CoordinatePair c1,
                                             iLocationInfo.TiLocationInfoWGS84CoordinatePair c2,
                                             int tolerance) {
        // Both axes must be within the bound, which is inclusive.
        return Math.abs(c1.latitudeMicroDegrees - c2.latitudeMicroDegrees) <= tolerance &&
                Math.abs(c1.longitudeMicroDegrees - c2.longitudeMicroDegrees) <= tolerance;
    }

    public MapPoint getPoint() {
        return point;
    }

    public PoiAlongRouteDetails getDetails() {
        return details;
    }

    /**
     * The point is the only field that can be replaced after construction.
     */
    public void setPoint(MapPoint point) {
        this.point = point;
    }
}
