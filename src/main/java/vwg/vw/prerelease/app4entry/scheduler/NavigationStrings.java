/*
 * Contract for turning Distance values into display text in several forms, and for supplying
 * direction and destination texts and Android Resources. Distance holds an amount, its unit, and
 * whether the amount is approximate.
 */
package vwg.vw.prerelease.app4entry.scheduler;

import android.content.res.Resources;

/**
 * Translated strings used in navigation.
 */
public interface NavigationStrings {
    String formatDistanceValue(Distance distance);
    String formatDistanceUnit(Distance distance);
    String formatDistanceLong(Distance distance);
    String formatDistance(Distance distance);

    public String getDirectionText();
    public String getDestinationText();
    public Resources getResources();

    /**
     * Value and unit are final, and approximate has no setter, so a Distance does not change after
     * it is constructed.
     */
    class Distance {
        public enum DistanceUnit {
            METERS,
            KILOMETERS,
            MILES,
        }

        private final long value;
        private final DistanceUnit unit;
        private boolean approximate;

        public Distance(long value, DistanceUnit unit, boolean approximate) {
            this.value = value;
            this.unit = unit;
            this.approximate = approximate;
        }

        public long getValue() {
            return value;
        }

        public DistanceUnit getUnit() {
            return unit;
        }

        public boolean isApproximate() {
            return approximate;
        }
    }
}
