/*
 * Collects marker values that model fields start with to mean no data: the largest float and int,
 * a fixed id string, empty name and uri strings and the path "unknown".
 */
package vwg.vw.prerelease.app4entry.model;

public class DefaultValues {
    public static final float FLOAT_NOT_AVAILABLE = Float.MAX_VALUE;
    public static final int INT_NOT_AVAILABLE = Integer.MAX_VALUE;
    /**
     * ETimer.hasProfile compares against this with equals, so the explicit new String instance
     * does not affect that check.
     */
    public static final String UNKNOWN_ID = new String("00000000-0000-0000-0000-000000000000");
    public static final String UNKNOWN_NAME = new String("");
    public static final String UNKNOWN_URI = new String("");
    public static final String UNKNOWN_PATH = new String("unknown");
    public static final String NOT_AVAILABLE = new String("");
}
