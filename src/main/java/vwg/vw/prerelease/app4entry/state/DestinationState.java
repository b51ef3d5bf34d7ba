/*
 * App state showing one destination with its position and visibility, saved and restored as its
 * own JSON through Gson. Equality looks only at the destination, so two states for the same place
 * but a different index or visibility are equal.
 */
package vwg.vw.prerelease.app4entry.state;

import com.google.gson.Gson;

import java.util.Objects;

import vwg.vw.prerelease.app4entry.model2.Poi;

public class DestinationState implements AppState {
    private Poi destination;
    private int index;
    private boolean visible;


    public Poi getDestination() {
        return destination;
    }

    @Override
    public String getKey() {
        return new Gson().toJson(this);
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String getStateName() {
        return "show_destination";
    }

    @Override
    public void putValue(String key, String value) {
        // All three fields are copied from the parsed object; a null result from null or empty
        // input keeps the current values.
        DestinationState other = new Gson().fromJson(value, DestinationState.class);
        if (other != null) {
            this.destination = other.destination;
            this.index = other.index;
            this.visible = other.visible;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DestinationState.class != o.getClass()) return false;
        DestinationState that = (DestinationState) o;
        return Objects.equals(destination, that.destination);
    }

    public int getIndex() {
        return index;
    }

    public void setDestination(Poi destination) {
        this.destination = destination;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int hashCode() {
        // Hashes only the destination, matching equals, so states that differ only in index or
        // visibility land in the same hash bucket.
        return Objects.hash(destination);
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
