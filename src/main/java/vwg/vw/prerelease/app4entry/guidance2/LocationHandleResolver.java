package vwg.vw.prerelease.app4entry.guidance2;

import android.util.SparseArray;

import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;

import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.util.GeoValidator;

/**
 * Gets a location handle for each non-null Poi, writes it back, and then calls the callback once
 * with the whole array. A lookup that fails or finds no handle is reported through onFail instead.
 */
public class LocationHandleResolver {
    public interface Callback {
        void onLocationsResolved(Poi... pois);

        void onFail(String error);
    }

    private static final String TAG = "c";
    private TaskSet taskSet;
    /**
     * Keyed by the position in the pois array. It is cleared at the start of each call.
     */
    private SparseArray<Long> locationsByIndex = new SparseArray<>();

    public LocationHandleResolver(TaskSet taskSet) {
        this.taskSet = taskSet;
    }

    public void fetchLocationHandles(final Callback callback,
                                     final boolean applyGeorefIfInvalid, final Poi... pois) {
        locationsByIndex.clear();
        int nonNullCount = 0;
        for (Poi p : pois) {
            if (p != null) {
                nonNullCount++;
            }
        }
        final int expectedCount = nonNullCount;
        for (int i = 0; i < pois.length; i++) {
            final Poi poi = pois[i];
            if (poi != null) {
                final int index = i;
                LocationHandleListener listener = new LocationHandleListener() {
                    @Override public void onLocationHandle(long locationHandle) {
                        locationsByIndex.put(index, locationHandle);
                        // Waits until every non-null slot is filled. A lookup that fails or
                        // returns no handle fills no slot, so the batch is reported failed instead.
                        if (locationsByIndex.size() != expectedCount) {
                            return;
                        }
                        // Writes each handle back to the Poi at its recorded index.
                        for (int i = 0; i < locationsByIndex.size(); i++) {
                            pois[locationsByIndex.keyAt(i)].setLocationHandle(locationsByIndex.valueAt(i));
                        }

                        callback.onLocationsResolved(pois);
                    }

                    // No handle means nothing is recorded, so the batch fails.
                    @Override public void onNoLocationHandle() {
                        callback.onFail("No location handle");
                    }

                    @Override public void onFail(String error) {
                        callback.onFail(error);
                    }
                };

                boolean isGeoValid = GeoValidator.isValid(poi);
                // An existing handle is reused when it is non-negative and either no georef check
                // is asked for or the coordinates pass validation. Otherwise a new handle is
                // fetched from the coordinates.
                if (poi.getLocationHandle() > -1 && (!applyGeorefIfInvalid || isGeoValid)) {
                    listener.onLocationHandle(poi.getLocationHandle());
                } else {
                    taskSet.getLocationHandleForCoordinates(poi.getLatitude(),
                            poi.getLongitude(),
                            listener);
                }
            }
        }
    }
}
