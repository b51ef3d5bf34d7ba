/*
 * Wraps a station with an optional preset. Equality and hash code use only the station, so entries
 * for the same station match even when their presets differ, and changing the preset leaves set or
 * map membership unchanged.
 */
package vwg.vw.prerelease.app4entry.data;

import vwg.vw.prerelease.app4entry.model.Preset;
import vwg.vw.prerelease.app4entry.model.Station;

public class StationEntry {
    private Station station;
    private Preset preset;

    public StationEntry(Station station) {
        this(station, null);
    }

    public StationEntry(Station station, Preset preset) {
        this.station = station;
        this.preset = preset;
    }

    public Station getStation() {
        return station;
    }

    public void setPreset(Preset preset) {
        this.preset = preset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StationEntry)) return false;

        StationEntry that = (StationEntry) o;

        // A null station makes equals and hashCode throw.
        return station.equals(that.station);

    }

    @Override
    public int hashCode() {
        return station.hashCode();
    }
}
