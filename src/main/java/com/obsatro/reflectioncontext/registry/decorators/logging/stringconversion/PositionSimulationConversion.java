package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.iPositionSimulation.iPositionSimulation;

/**
 * The Class PositionSimulationConversion.
 */
public class PositionSimulationConversion {

    /**
     * Status to string.
     *
     * @param aStatus the status
     *
     * @return the string
     */
    public static String statusToString(final short aStatus) {

        String result;
        // 0 is not a named status and falls to "Unknown status".
        switch (aStatus) {
            case 1:
                result = "NoSimulation";
                break;
            case 2:
                result = "Running";
                break;
            case 3:
                result = "Paused";
                break;
            case 4:
                result = "FixedPosition";
                break;
            default:
                result = "Unknown status: \"" + aStatus + "\"";
        }
        return result;
    }

    /**
     * Coordinate pair to string.
     *
     * @param aCoordinatePair the coordinate pair
     *
     * @return the string
     */
    public static String coordinatePairToString(final iPositionSimulation.TiPositionSimulationWGS84CoordinatePair aCoordinatePair) {

        // The fields are printed as stored, in parentheses, unlike the bracketed micro-degree form
        // used in LocationInfoConversion.
        return aCoordinatePair == null ? null
                : "(latitude=" + aCoordinatePair.latitude + ", longitude=" + aCoordinatePair.longitude + ")";
    }
}
