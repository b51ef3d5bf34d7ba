/*
 * Event holding a Registration supplied at construction, returned by getMarker, with no other
 * state.
 */
package vwg.vw.prerelease.app4entry.popup;

import app.registration.Registration;

public class MapMarker extends BaseEvent {
    private Registration marker;

    public MapMarker(Registration marker) {
        this.marker = marker;
    }

    public Registration getMarker() {
        return marker;
    }
}
