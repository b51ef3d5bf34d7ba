/*
 * Holds one radio announcement: its type, station, and active and enabled flags on top of the
 * ViwiObject fields. Type converts between the enum and the string form used outside. Equality and
 * hashing use the inherited identity plus the type, and leave out the flags and the station.
 */
package vwg.vw.prerelease.app4entry.model.radio;

import java.util.Objects;

import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.ViwiObject;

/**
 * Announcement data.
 */
public class Announcement extends ViwiObject {
    public enum Type {
        TRAFFIC("traffic"),
        SPORTS("sports"),
        NEWS("news"),
        WARNING("warning"),
        SERVICE("service"),
        WEATHER("weather"),
        EVENT("event"),
        SPECIAL_EVENT("specialEvent"),
        PROGRAMME_INFORMATION("programmeInformation"),
        FINANCE("finance"),
        ALARM("alarm");

        private final String name;

        Type(String name) {
            this.name = name;
        }

        /**
         * Matches against the lowercase-camel strings, not the constant names: "specialEvent"
         * gives SPECIAL_EVENT, while "SPECIAL_EVENT", an unknown string or null gives
         * IllegalArgumentException.
         */
        public static Type fromName(String name) {
            for (Type value : Type.values()) {
                if (value.name.equals(name)) {
                    return value;
                }
            }
            throw new IllegalArgumentException("Cannot recognize announcement type from string '" + name +
                    "'");
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public boolean active;
    public boolean enabled;
    public Station station;
    public Type type;

    /**
     * Returns null when no station is set rather than throwing.
     */
    public String getStationName() {
        return station == null ? null : station.name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Announcement that = (Announcement) o;

        // The inherited comparison decides identity; after it only type is compared, so two
        // announcements that differ only in active, enabled or station are equal.
        if (!super.equals(that)) {
            return false;
        }

        return Objects.equals(type, that.type);
    }

    /**
     * Hashes the inherited id, name and uri together with type; active, enabled and station are
     * left out, as they are in equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                id,
                name,
                uri,
                type
        );
    }

    @Override
    public String toString() {
        return "Announcement{" +
                super.toString() +
                ", active=" + active +
                ", enabled=" + enabled +
                ", station=" + station +
                ", type=" + type +
                '}';
    }
}
