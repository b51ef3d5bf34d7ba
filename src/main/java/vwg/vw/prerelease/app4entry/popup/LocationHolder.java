/*
 * Event wrapping a final AppException supplied at construction and returned by getLocation without
 * change.
 */
package vwg.vw.prerelease.app4entry.popup;

import vwg.vw.prerelease.app4entry.core.AppException;

public class LocationHolder extends BaseEvent {
    private final AppException location;

    public LocationHolder(AppException location) {
        this.location = location;
    }

    public AppException getLocation() {
        return location;
    }
}
