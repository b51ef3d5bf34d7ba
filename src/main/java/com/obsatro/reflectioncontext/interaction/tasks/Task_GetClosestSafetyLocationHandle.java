/*
 * Fetches one location handle from table 13 within a given distance of a coordinate and reports
 * either that handle or that none was found. The constructor builds a single-hit query with a
 * search area around the coordinate and passes it to a LocationInfoQueryTaskHelper. Its result
 * callback stores the handle, its end callback picks which listener method to call and cleans up,
 * and its failure callback forwards to the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Task_GetClosestSafetyLocationHandle extends BaseTask<LocationHandleListener> {

    /**
     * -1 marks that no handle has been received; a stored handle of -1 would likewise be reported
     * as no handle.
     */
    private static final long INVALID_LOCATION_HANDLE = -1L;

    private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;
    private long locationHandle = INVALID_LOCATION_HANDLE;

    public Task_GetClosestSafetyLocationHandle(ReflectionListenerRegistry registry, int latMicroDegrees, int longMicroDegrees, long maximumDistanceMeters, LocationHandleListener listener) {
        super(registry, listener);
        Timber.v("Task_GetClosestSafetyLocationHandle (latitudeMicroDegrees = %d, longitudeMicroDegrees = %d, maximumDistanceMeters = %d)", latMicroDegrees, longMicroDegrees, maximumDistanceMeters);

        LocationInfoQuery query = getQuery(latMicroDegrees, longMicroDegrees, maximumDistanceMeters);
        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(registry, query, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
            @Override
            public void onEndOfResults() {
                // The sentinel decides the outcome: with no row before end of results, the
                // listener receives onNoLocationHandle. cleanup runs in either case.
                if (locationHandle != INVALID_LOCATION_HANDLE) {
                    listener.onLocationHandle(locationHandle);
                } else {
                    listener.onNoLocationHandle();
                }
                cleanup();
            }

            @Override
            public void onFail(String errorDescription) {
                Task_GetClosestSafetyLocationHandle.this.onFail(errorDescription);
            }

            @Override
            public void onResult(iLocationInfo.TiLocationInfoAttributeValue[] line) {
                // A row must hold exactly the one selected column; any other shape, including a
                // null row, is a failure.
                if (line != null && line.length == 1) {
                    try {
                        locationHandle = line[0].getEiLocationInfoAttributeTypeLocationHandle();
                    } catch (ReflectionBadParameterException e) {
                        Timber.e(e, "ReflectionBadParameterException: ");
                        // This onFail is the helper listener's, which forwards to the task's
                        // onFail.
                        onFail("ReflectionBadParameterException");
                    }
                } else {
                    onFail("Invalid result received");
                }
            }
        });
    }


    private LocationInfoQuery getQuery(int latitudeMicroDegrees, int longitudeMicroDegrees, long maximumDistanceMeters) {
        LocationInfoQuery query = new LocationInfoQuery();

        iLocationInfo.TiLocationInfoWGS84CoordinatePair coordinatePair = new iLocationInfo.TiLocationInfoWGS84CoordinatePair(latitudeMicroDegrees, longitudeMicroDegrees);
        // maximumDistanceMeters goes into the area as its first value, alongside the coordinate
        // pair built from the micro-degree inputs.
        iLocationInfo.TiLocationInfoSearchArea searchArea = iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundCoordinatePair(new iLocationInfo.TiLocationInfoAreaTypeCoordinatePair(maximumDistanceMeters, coordinatePair));

        query.setSelect("locationHandle");
        query.setOrderBy("");
        query.setWhere("");
        query.setTable(13);
        // One hit is enough, since only a single handle is reported; a later row would overwrite
        // the stored one.
        query.setMaxHits(1);
        query.setSearchArea(searchArea);

        return query;
    }

    @Override
    protected void unregister() {
        if (locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
        }
    }

}
