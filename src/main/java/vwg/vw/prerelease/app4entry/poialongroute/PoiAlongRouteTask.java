/*
 * Finds points of interest around a location handle and hands them to a PoiAlongRouteListener as
 * one list. The constructor first asks for the current location handle. Only once that handle
 * arrives does startQuery build a location-info query from the search parameters and run it
 * through a LocationInfoQueryTaskHelper. Each result row is turned into a PoiAlongRouteDetails by
 * toPoiDetails and appended to the shared results list. At end of results the whole list is
 * delivered and cleanup is called, and failures at any step go to the task's onFail.
 */
package vwg.vw.prerelease.app4entry.poialongroute;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;
import com.obsatro.reflectioncontext.interaction.listeners.LocationHandleListener;
import com.obsatro.reflectioncontext.interaction.listeners.PoiAlongRouteListener;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.interaction.tasks.LocationInfoQueryTaskHelper;
import com.obsatro.reflectioncontext.interaction.tasks.Task_GetCurrentLocationHandle;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vwg.vw.prerelease.app4entry.feature.PoiAlongRouteCommand;
import vwg.vw.prerelease.app4entry.util.ListUtils;
import vwg.vw.prerelease.app4entry.util.StringUtils;

public class PoiAlongRouteTask extends BaseTask<PoiAlongRouteListener> {

    // Selected attribute columns; the result values arrive in this order
    private static final List<String> ATTRIBUTE_NAMES = Arrays.asList(
            "locationHandle",
            "categoryValue",
            "name",
            "countryName",
            "cityName",
            "streetName",
            "houseNumber",
            "postalCode",
            "phoneNumber",
            "wgs84CoordinatePairRaw",
            "straightLineDistance",
            "drivingDistance",
            "drivingOffsetOnRoute",
            "familiarName"
            );

    private static final String TAG = PoiAlongRouteTask.class.getSimpleName();

    /**
     * Null until the location handle has arrived and startQuery has run, which is why unregister
     * checks it before use.
     */
    private LocationInfoQueryTaskHelper queryHelper;
    /**
     * Filled one row at a time in onResult and passed whole to the listener at end of results;
     * nothing here clears it.
     */
    private final List<PoiAlongRouteDetails> results = new ArrayList<PoiAlongRouteDetails>();

    /**
     * Creating the task starts the location lookup at once; the search parameters and listener are
     * captured for use when the handle arrives.
     */
    public PoiAlongRouteTask(final ReflectionListenerRegistry registry, final PoiAlongRouteCommand.PoiSearchParams searchParams, final PoiAlongRouteListener listener) {
        super(registry, listener);

        new Task_GetCurrentLocationHandle(registry, new LocationHandleListener() {
            @Override
            public void onLocationHandle(long locationHandle) {
                // The current location handle is passed as startQuery's routeHandle argument, so
                // the search area is built around that handle.
                startQuery(registry, searchParams, locationHandle, listener);
            }

            @Override
            public void onNoLocationHandle() {
                // This unqualified call resolves to the anonymous listener's own onFail below,
                // which forwards to the task, so both paths end in the same task failure.
                onFail("Cannot define current location");
            }

            @Override
            public void onFail(String reason) {
                // The qualifier is needed because an unqualified onFail here would call this same
                // method again.
                PoiAlongRouteTask.this.onFail(reason);
            }
        });
    }

    /**
     * Reads each field at the position its name has in ATTRIBUTE_NAMES, so the array must follow
     * that order. For example, name is the third entry, so it is read from attributeValues[2]. The
     * caller has already checked the array length.
     */
    PoiAlongRouteDetails toPoiDetails(final iLocationInfo.TiLocationInfoAttributeValue[] attributeValues) {
        final long locationHandle = LocationInfoConversion.locationInfoAttributeValueToLocationHandle(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "locationHandle")]);
        final long category = LocationInfoConversion.locationInfoAttributeValueToLong(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "categoryValue")]);
        final String name = LocationInfoConversion.locationInfoAttributeValueToString(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "name")]);
        final String country = LocationInfoConversion.locationInfoAttributeValueToString(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "countryName")]);
        final String city = LocationInfoConversion.locationInfoAttributeValueToString(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "cityName")]);
        final String street = LocationInfoConversion.locationInfoAttributeValueToString(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "streetName")]);
        final String house = LocationInfoConversion.locationInfoAttributeValueToString(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "houseNumber")]);
        final String postalCode = LocationInfoConversion.locationInfoAttributeValueToString(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "postalCode")]);
        final String phoneNumber = LocationInfoConversion.locationInfoAttributeValueToString(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "phoneNumber")]);
        // Stays null if reading the coordinate pair throws. The failure is reported, but the
        // remaining fields are still read and a details object is still returned.
        iLocationInfo.TiLocationInfoWGS84CoordinatePair location = null;
        try {
            location = attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "wgs84CoordinatePairRaw")].getEiLocationInfoAttributeTypeCoordinatePair();
        } catch (ReflectionBadParameterException e) {
            onFail("ReflectionBadParameterException");
        }
        final long directDistance = LocationInfoConversion.locationInfoAttributeValueToLong(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "straightLineDistance")]);
        final long drivingDistance = LocationInfoConversion.locationInfoAttributeValueToLong(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "drivingDistance")]);
        final long drivingOffsetOnRoute = LocationInfoConversion.locationInfoAttributeValueToLong(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "drivingOffsetOnRoute")]);
        final String familiarName = LocationInfoConversion.locationInfoAttributeValueToString(attributeValues[ListUtils.indexOf(ATTRIBUTE_NAMES, "familiarName")]);

        return new PoiAlongRouteDetails(locationHandle, category, name, country, city, street, house, postalCode,
                phoneNumber, location, directDistance, drivingDistance, drivingOffsetOnRoute, familiarName);
    }

    /**
     * Selects every ATTRIBUTE_NAMES column for rows whose category is in the list, nearest first
     * by straight-line distance, inside the search area, capped at maxResults. For example,
     * categories {3, 7} give the filter categoryValue IN (3,7).
     */
    LocationInfoQuery buildQuery(Long[] categories, final Long searchWidth, final int maxResults, final Long routeHandle) {
        LocationInfoQuery query = new LocationInfoQuery();
        query.setTable(5);
        query.setSelect(StringUtils.join(", ", ATTRIBUTE_NAMES));
        query.setWhere("categoryValue IN (" + StringUtils.join(",", categories) + ")");
        query.setOrderBy("straightLineDistance ASC");
        query.setSearchArea(buildSearchArea(searchWidth, routeHandle));
        query.setMaxHits(maxResults);

        return query;
    }

    /**
     * Builds an around-location area from the width and the handle passed in; from the constructor
     * that handle is the current location.
     */
    iLocationInfo.TiLocationInfoSearchArea buildSearchArea(final Long searchWidth, final Long routeHandle) {
        return iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundLocation(new iLocationInfo.TiLocationInfoAreaTypeLocation(searchWidth, routeHandle));
    }

    protected void startQuery(final ReflectionListenerRegistry registry, final PoiAlongRouteCommand.PoiSearchParams searchParams, final long routeHandle, final PoiAlongRouteListener listener) {

        final LocationInfoQuery query = buildQuery(searchParams.poiCategories, searchParams.searchWidth, searchParams.maxResults, routeHandle);
        query.toString();
        final long startTime = System.currentTimeMillis();

        queryHelper = new LocationInfoQueryTaskHelper(registry, query, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
            @Override
            public void onResult(final iLocationInfo.TiLocationInfoAttributeValue[] attributeValues) {
                // Each callback carries one row. A null row, or one whose length differs from the
                // 14 selected columns, is reported as a failure instead of being converted, which
                // also keeps toPoiDetails from indexing past the end.
                if (attributeValues != null && attributeValues.length == ATTRIBUTE_NAMES.size()) {
                    final PoiAlongRouteDetails details = toPoiDetails(attributeValues);
                    final String foundMessage = "Found poi: " + details;
                    results.add(details);
                } else {
                    onFail("Invalid result received");
                }
            }

            @Override
            public void onFail(final String reason) {
                PoiAlongRouteTask.this.onFail(reason);
            }

            @Override
            public void onEndOfResults() {
                final String timingMessage = "Query took: " + (System.currentTimeMillis() - startTime) + "[ms]";

                // Delivers all accepted rows at once, in arrival order, then calls cleanup so the
                // task ends after delivery.
                listener.onPoisAlongRoute(results);
                cleanup();
            }
        });
    }

    @Override
    protected void unregister() {
        // The helper is absent when the location handle never arrived, so in that case there is
        // nothing to release.
        if (queryHelper != null) {
            queryHelper.unregister();
        }
    }
}
