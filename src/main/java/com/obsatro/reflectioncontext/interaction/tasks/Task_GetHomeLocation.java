/*
 * Looks up the location whose locationType is 3 in table 16 and reports its handle to a
 * HomeLocationListener, or reports that none exists. The constructor builds the query and passes
 * it to a LocationInfoQueryTaskHelper whose callbacks share one piece of state with the task.
 * onResult stores the handle in locationHandle, and onEndOfResults reads it to pick which listener
 * method to call, then cleans up. Failures from the helper or from reading the value go to the
 * task's own onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.HomeLocationListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * Queries the NavKit location database to retrieve the locationHandle of the location that the user
 * has marked as home, if such location exists.
 */
public class Task_GetHomeLocation extends BaseTask<HomeLocationListener> implements Cancelable {

    /**
     * Sentinel for no handle received yet; onEndOfResults treats any value equal to it as absence
     * of a home location.
     */
    private static final long INVALID = -1L;

    /**
     * Written by onResult and read by onEndOfResults; it starts at INVALID so that a query with no
     * result ends in onNoHomeLocation.
     */
    private long locationHandle = INVALID;

    private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;

    public Task_GetHomeLocation(final ReflectionListenerRegistry reflectionListenerRegistry,
                                final HomeLocationListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetHomeLocation");

        LocationInfoQuery query = getQuery();

        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(reflectionListenerRegistry, query,
                new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
                    @Override public void onResult(final iLocationInfo.TiLocationInfoAttributeValue[] values) {
                        // Anything but an array of exactly one value is rejected, so an empty or
                        // two-element array goes to onFail and locationHandle stays unchanged.
                        if (values == null || values.length != 1) {
                            onFail("Invalid result received");
                        } else {
                            try {
                                locationHandle = values[0].getEiLocationInfoAttributeTypeLocationHandle();
                            } catch (ReflectionBadParameterException e) {
                                onFail("ReflectionBadParameterException");
                            }
                        }
                    }

                    @Override public void onEndOfResults() {
                        // Example: one onResult carrying handle 42 leaves locationHandle at 42, so
                        // onHomeLocation(42) is called; with no onResult it is still -1 and
                        // onNoHomeLocation is called.
                        if (locationHandle != INVALID) {
                            listener.onHomeLocation(locationHandle);
                        } else {
                            listener.onNoHomeLocation();
                        }
                        cleanup();
                    }

                    @Override public void onFail(final String message) {
                        // Qualified with the outer class because an unqualified call would resolve
                        // to this anonymous listener's own onFail and recurse.
                        Task_GetHomeLocation.this.onFail(message);
                    }
                });
    }

    private LocationInfoQuery getQuery() {
        LocationInfoQuery query = new LocationInfoQuery();
        query.setTable(16);
        query.setSelect("locationHandle");
        query.setWhere("locationType = 3");
        // Ordering is left empty because at most one hit is requested on the next line.
        query.setOrderBy("");
        query.setMaxHits(1);
        return query;
    }

    @Override public void cancel() {
        cleanup();
    }

    @Override protected void unregister() {
        // The field is still null if this runs before the helper constructor call in the task
        // constructor has returned, so the check skips that case.
        if(locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
        }
    }
}
