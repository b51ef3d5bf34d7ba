/*
 * Fetches recent destinations by running one location-info query through
 * LocationInfoQueryTaskHelper. Each three-column row is turned into a RecentDestination, and the
 * collected list is delivered at end of results. The helper calls back with rows, end of results
 * or failure. This task builds the query, converts rows, and forwards failures and unregistration
 * to the helper.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.datacontainers.RecentDestination;
import com.obsatro.reflectioncontext.interaction.enums.LocationType;
import com.obsatro.reflectioncontext.interaction.listeners.RecentDestinationsListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class Task_GetRecentDestinations extends BaseTask<RecentDestinationsListener> {

    /**
     * Filled in arrival order and passed to the listener as is.
     */
    private final List<RecentDestination> recentDestinationsList= new ArrayList<>();
    private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;

    public Task_GetRecentDestinations(ReflectionListenerRegistry reflectionListenerRegistry,
                                      int maxHits,
                                      RecentDestinationsListener listener) {
        super (reflectionListenerRegistry, listener);
        Timber.v("Task_GetRecentDestinations (maxHits = %d)", maxHits);
        // The query is built first so the helper receives it complete at construction.
        LocationInfoQuery locationInfoQuery = getQuery(maxHits);

        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(reflectionListenerRegistry, locationInfoQuery, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
            @Override
            public void onEndOfResults() {
                // The list is delivered before cleanup, so the listener sees every row that
                // arrived.
                listener.onRecentDestinations(recentDestinationsList);
                cleanup();
            }

            @Override
            public void onFail(String reason) {
                // The outer task's onFail is named explicitly because this listener's own onFail
                // would otherwise call itself.
                Task_GetRecentDestinations.this.onFail(reason);
            }

            @Override
            public void onResult(final iLocationInfo.TiLocationInfoAttributeValue[] result) {
                // Each row must hold exactly three values, in the selected order name,
                // locationHandle, locationType.
                if (result == null || result.length != 3) {
                    onFail("Invalid result received");
                    return;
                }

                List<iLocationInfo.TiLocationInfoAttributeValue> resultList = Arrays.asList(result);
                String name = LocationInfoConversion.locationInfoAttributeValueToString(resultList.get(0));
                long locationHandle = LocationInfoConversion.locationInfoAttributeValueToLocationHandle(resultList.get(1));
                long type = LocationInfoConversion.locationInfoAttributeValueToLong(resultList.get(2));
                // The long is cast to byte before lookup, so only its low 8 bits reach getByValue.
                LocationType locationType = LocationType.getByValue((byte) type);

                RecentDestination recentDestination = new RecentDestination(name, locationHandle, locationType);
                recentDestinationsList.add(recentDestination);
            }
        });
    }

    /**
     * Selects three columns from table 3, with empty where and order-by strings, capped at
     * maxHits.
     */
    private LocationInfoQuery getQuery(final int maxHits) {
        LocationInfoQuery locationInfoQuery = new LocationInfoQuery();

        locationInfoQuery.setTable(3);
        locationInfoQuery.setSelect("name,locationHandle,locationType");
        locationInfoQuery.setWhere("");
        locationInfoQuery.setOrderBy("");
        locationInfoQuery.setMaxHits(maxHits);

        return locationInfoQuery;
    }

    @Override
    protected void unregister() {
        // Unregistration is handed to the helper.
        if (locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
        }
    }
}
