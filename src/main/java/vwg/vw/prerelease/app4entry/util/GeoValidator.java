/*
 * Checks that a Poi's microdegree coordinates fall inside the valid latitude and longitude ranges.
 */
package vwg.vw.prerelease.app4entry.util;

import vwg.vw.prerelease.app4entry.model2.Poi;

/**
 * GeoCoordinate utilities
 */

public class GeoValidator {
    public static boolean isValid(Poi coordinate) {
        float latitude = microDegreesToDegrees(coordinate.getLatitude());
        float longitude = microDegreesToDegrees(coordinate.getLongitude());

        // Bounds are inclusive. For example, a latitude of 91,000,000 microdegrees becomes 91.0
        // and fails.
        return latitude >= -90f && latitude <= 90f && longitude >= -180f && longitude <= 180f;
    }

    public static float microDegreesToDegrees(int value) {
        return value / 1000000f;
    }
}
