/*
 * Callback interface for station additions and removals, each passing an AppException.
 */
package vwg.vw.prerelease.app4entry.control;

import vwg.vw.prerelease.app4entry.core.AppException;

public interface StationListener {
    void onStationAdded(AppException exception);

    void onStationRemoved(AppException exception);
}
