/*
 * Reads one raw WGS84 coordinate pair from table 2, with no condition, and reports its latitude
 * and longitude in micro-degrees to a CoordinateListener. A LocationInfoQueryTaskHelper runs the
 * one-hit query and calls back here. Each row stores the pair, end of results reports it or its
 * absence before cleanup, and failures reach the task's onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Task_GetCurrentCoordinate extends BaseTask<CoordinateListener> {
    private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;
    /**
     * Null until a row is decoded; null at end of results leads to onNoCoordinateReceived.
     */
    private iLocationInfo.TiLocationInfoWGS84CoordinatePair coordinatePair;

    public Task_GetCurrentCoordinate(ReflectionListenerRegistry registry, CoordinateListener listener) {
       super(registry, listener);

        Timber.v("Task_GetCurrentCoordinate");

        LocationInfoQuery query = getQuery();
        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(registry, query, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
            @Override
            public void onEndOfResults() {
                if(coordinatePair != null){
                    listener.onCoordinateReceived(coordinatePair.latitudeMicroDegrees, coordinatePair.longitudeMicroDegrees);
                } else {
                    listener.onNoCoordinateReceived();
                }

                cleanup();
            }

            @Override
            public void onFail(String errorDescription) {
                Task_GetCurrentCoordinate.this.onFail(errorDescription);
            }

            @Override
            public void onResult(iLocationInfo.TiLocationInfoAttributeValue[] line) {
                // Only a row with exactly one attribute is accepted, matching the single selected
                // column; anything else, including a null row, fails the task.
                if(line != null && line.length == 1) {
                    try {
                        coordinatePair = line[0].getEiLocationInfoAttributeTypeCoordinatePair();
                    } catch (ReflectionBadParameterException e) {
                        Timber.e(e, "ReflectionBadParameterException: ");
                        // The exception is logged with its stack trace; only a fixed text is
                        // passed on to onFail.
                        onFail("ReflectionBadParameterException");
                    }
                }else {
                    onFail("Invalid result received");
                }
            }
        });
    }

    private LocationInfoQuery getQuery() {
        LocationInfoQuery query = new LocationInfoQuery();
        query.setTable(2);
        query.setSelect("wgs84CoordinatePairRaw");
        // No condition is set, so only the table choice and maxHits shape the request.
        query.setWhere("");
        query.setOrderBy("");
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
