/*
 * Resolves one location handle to its name with a single-column query against table 14 and passes
 * the name to a GetItineraryLocationNameListener. The constructor builds the query and gives it to
 * a LocationInfoQueryTaskHelper. The outcome is decided in the onResult callback, which either
 * delivers the name and cleans up or fails. onEndOfResults does nothing.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.GetItineraryLocationNameListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * Queries the NavKit location database to retrieve the name of an itinerary location with the given location handle.
 */
public class Task_GetItineraryLocationName extends BaseTask<GetItineraryLocationNameListener> {

    private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;

    public Task_GetItineraryLocationName(final ReflectionListenerRegistry reflectionListenerRegistry,
                                         final Long locationHandle,
                                         final GetItineraryLocationNameListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetItineraryLocationName (locationHandle = %d)", locationHandle);

        LocationInfoQuery query = new LocationInfoQuery();
        query.setSelect("name");
        // The where clause is plain concatenation of the boxed handle; for example, handle 1234
        // gives locationHandle=1234.
        query.setWhere("locationHandle=" + locationHandle);
        query.setTable(14);

        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(reflectionListenerRegistry, query,
                new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
                    @Override public void onResult(final iLocationInfo.TiLocationInfoAttributeValue[] values) {
                        String locationName;
                        // A result counts only if it is exactly one value of type 2; anything else
                        // fails the task and returns without reaching the listener.
                        if (values == null || values.length != 1
                                || values[0].type != 2) {
                            onFail("Invalid result received from NavKit");
                            return;
                        } else {
                            try {
                                // The string getter can still throw; that case is logged and
                                // reported with the same message as a malformed result.
                                locationName = values[0].getEiLocationInfoAttributeTypeString();
                            } catch (ReflectionBadParameterException e) {
                                Timber.e(e, "ReflectionBadParameterException: ");
                                onFail("Invalid result received from NavKit");
                                return;
                            }
                        }

                        Timber.v("onLocationHandleReceived (locationHandle = %d)", locationHandle);
                        listener.onLocationNameReceived(locationName);
                        // Cleanup happens here because onEndOfResults is empty, so success
                        // completes on the first valid result.
                        cleanup();
                    }

                    @Override public void onEndOfResults() { }

                    @Override public void onFail(final String message) {
                        // Qualified so the call goes to the task's onFail instead of this
                        // listener's own method.
                        Task_GetItineraryLocationName.this.onFail(message);
                    }
                });
    }

    @Override protected void unregister() {
        // Skips the helper while the field is still unassigned during construction.
        if(locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
        }
    }
}
