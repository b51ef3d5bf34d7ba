/*
 * Resolves a location handle to its WGS84 coordinate, in micro-degrees, and reports it to a
 * CoordinateListener. The constructor builds a one-hit query on table 12 filtered by the handle
 * and gives it to a LocationInfoQueryTaskHelper. The result callback stores the coordinate pair,
 * the end callback reports it or its absence and then cleans up, and failures go to the task's
 * onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Task_GetCoordinatesForLocationHandle extends BaseTask<CoordinateListener> {
    private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;
    /**
     * Stays null until a valid row is read; onEndOfResults treats null as no coordinate.
     */
    private iLocationInfo.TiLocationInfoWGS84CoordinatePair coordinatePair;

    public Task_GetCoordinatesForLocationHandle(ReflectionListenerRegistry registry, long locationHandle, CoordinateListener listener) {
        super(registry, listener);

        Timber.v("Task_GetCoordinatesForLocationHandle (locationHandle = %d)",locationHandle);

        LocationInfoQuery query = getQuery(locationHandle);
        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(registry, query, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
            @Override
            public void onEndOfResults() {
                // With no row before end of results, the listener gets onNoCoordinateReceived
                // instead of values.
                if(coordinatePair != null){
                    listener.onCoordinateReceived(coordinatePair.latitudeMicroDegrees, coordinatePair.longitudeMicroDegrees);
                }else {
                    listener.onNoCoordinateReceived();
                }

                cleanup();
            }

            @Override
            public void onFail(String errorDescription) {
                Task_GetCoordinatesForLocationHandle.this.onFail(errorDescription);
            }

            @Override
            public void onResult(iLocationInfo.TiLocationInfoAttributeValue[] line) {
                if(line != null && line.length == 1) {
                    try {
                        coordinatePair = line[0].getEiLocationInfoAttributeTypeCoordinatePair();
                    } catch (ReflectionBadParameterException e) {
                        Timber.e(e, "ReflectionBadParameterException: ");
                        // The exception message is appended right after the prefix, with no
                        // separator, and passed through this listener's onFail to the task.
                        onFail("ReflectionBadParameterException" + e.getMessage());
                    }
                } else {
                    onFail("Invalid result received");
                }
            }
        });
    }

    private LocationInfoQuery getQuery(long locationHandle) {
        LocationInfoQuery query = new LocationInfoQuery();
        query.setTable(12);
        query.setSelect("wgs84CoordinatePairRaw");
        // The handle is written as a decimal number, so handle 1234 gives the condition
        // locationHandle=1234.
        query.setWhere("locationHandle="+locationHandle);
        query.setOrderBy("");
        // A single row is expected; the result check also rejects rows that do not hold exactly
        // one attribute.
        query.setMaxHits(1);

        return query;
    }

    @Override
    protected void unregister() {
        if(locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
        }
    }
}
