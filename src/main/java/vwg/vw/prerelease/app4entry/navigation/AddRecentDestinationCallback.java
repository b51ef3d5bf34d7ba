/*
 * Bridges a location-handle lookup back into adding a recent destination: resolved POIs restart
 * the add through the controller with the listener's stored limit, name and callback, and a lookup
 * failure goes straight to the caller.
 */
package vwg.vw.prerelease.app4entry.navigation;

import vwg.vw.prerelease.app4entry.guidance2.LocationHandleResolver;
import vwg.vw.prerelease.app4entry.model2.Poi;

class AddRecentDestinationCallback implements LocationHandleResolver.Callback {
    final AddRecentDestinationListener listener;

    AddRecentDestinationCallback(AddRecentDestinationListener listener) {

        this.listener = listener;
    }

    @Override
    public void onLocationsResolved(Poi... pois) {
        // Only the first resolved POI is used, and the restarted add loads the stored destinations
        // again before deciding.
        listener.controller.addRecentDestination(pois[0], listener.callback, listener.locationName, listener.limit);
    }

    @Override
    public void onFail(String error) {
        listener.callback.onFail(error);
    }
}
