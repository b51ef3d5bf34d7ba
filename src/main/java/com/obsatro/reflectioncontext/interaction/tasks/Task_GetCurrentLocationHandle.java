/*
 * Reads one location handle from table 2 and reports it, or the lack of one, to a
 * LocationHandleListener; the task can also be cancelled. The query is built inline in the
 * constructor and handed to a LocationInfoQueryTaskHelper. Its result callback stores the handle,
 * its end callback picks the listener method and cleans up, and its failure callback forwards to
 * the task.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

public class Task_GetCurrentLocationHandle extends BaseTask<LocationHandleListener> implements Cancelable {

    /**
     * -1 marks that no handle has been read yet, and onEndOfResults turns it into
     * onNoLocationHandle.
     */
    private static final long INVALID_LOCATION_HANDLE = -1L;

    private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;
    private long locationHandle = INVALID_LOCATION_HANDLE;

    public Task_GetCurrentLocationHandle(ReflectionListenerRegistry registry, LocationHandleListener listener) {
        super(registry, listener);
        Timber.v("Task_GetCurrentLocationHandle");

        // Uses the same table and hit limit as the current-coordinate task, but selects
        // locationHandle instead of the coordinate column.
        LocationInfoQuery query = new LocationInfoQuery();
        query.setTable(2);
        query.setSelect("locationHandle");
        query.setWhere("");
        query.setOrderBy("");
        query.setMaxHits(1);
        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(registry, query, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
            @Override
            public void onEndOfResults() {
                if (locationHandle != INVALID_LOCATION_HANDLE) {
                    listener.onLocationHandle(locationHandle);
                } else {
                    listener.onNoLocationHandle();
                }
                cleanup();
            }

            @Override
            public void onFail(String errorDescription) {
                Task_GetCurrentLocationHandle.this.onFail(errorDescription);
            }

            @Override
            public void onResult(iLocationInfo.TiLocationInfoAttributeValue[] line) {
                // Only a row with the single selected attribute is accepted; the handle is read as
                // a long.
                if (line != null && line.length == 1) {
                    try {
                        locationHandle = line[0].getEiLocationInfoAttributeTypeLocationHandle();
                    } catch (ReflectionBadParameterException e) {
                        Timber.e(e, "ReflectionBadParameterException: ");
                        // Resolves to the helper listener's onFail, which forwards to the task.
                        onFail("ReflectionBadParameterException");
                    }
                } else {
                    onFail("Invalid result received");
                }
            }
        });
    }

    /**
     * Cancelling goes straight to cleanup, the same step that follows end of results, and makes no
     * listener call of its own.
     */
    public void cancel() {
        cleanup();
    }

    @Override
    protected void unregister() {
        // The helper is final and set in the constructor; it is not cleared here, so each call
        // reaches the helper's unregister.
        if (locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
        }
    }

}
