/*
 * Finds a house number on a given street by fuzzy-matching the search input, and passes it to a
 * HouseNumberListener or reports that none was found. The constructor validates the inputs, runs
 * them through makeSqlSafe into a LocationInfoQuery, and hands that to a
 * LocationInfoQueryTaskHelper. Its onResult callback stores a matching value in the houseNumber
 * field, and onEndOfResults reads that field to choose between onHouseNumber and onNoHouseNumber
 * before cleaning up. Errors from the helper or from reading a value end in the task's onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.HouseNumberListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import timber.log.Timber;

/**
 * Queries the NavKit location database to retrieve a house number based on a search query.
 */
public class Task_GetHouseNumber extends BaseTask<HouseNumberListener> implements Cancelable {

    /**
     * Stays null until a result holding a type 2 value arrives; null at end of results means no
     * match.
     */
    private String houseNumber;

    private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;

    public Task_GetHouseNumber(final ReflectionListenerRegistry reflectionListenerRegistry,
                               final String countryCode,
                               final String cityName,
                               final String streetName,
                               final String searchInput,
                               final HouseNumberListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetHouseNumber (countryCode = %s, cityName = %s, streetName = %s, searchInput = %s)",
                countryCode, cityName, streetName, searchInput);

        // getQuery throws IllegalArgumentException for an empty or null country, city or street,
        // so construction aborts before the helper is created.
        LocationInfoQuery query = getQuery(countryCode, cityName, streetName, searchInput);

        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(reflectionListenerRegistry, query,
                new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
                    @Override public void onResult(final iLocationInfo.TiLocationInfoAttributeValue[] values) {
                        try {
                            // Scans every value and keeps the string of the last one with type 2,
                            // so a later value of that type overwrites an earlier one, also across
                            // several onResult calls.
                            for (iLocationInfo.TiLocationInfoAttributeValue value : values) {
                                if (value.type == 2) {
                                    houseNumber = value.getEiLocationInfoAttributeTypeString();
                                }
                            }
                        } catch (ReflectionBadParameterException e) {
                            // A read failure stops the loop at the bad value, is logged, and
                            // becomes a task failure.
                            Timber.e(e, "ReflectionBadParameterException: ");
                            onFail("ReflectionBadParameterException");
                        }
                    }

                    @Override public void onEndOfResults() {
                        if (houseNumber == null) {
                            listener.onNoHouseNumber();
                        } else {
                            listener.onHouseNumber(houseNumber);
                        }
                        cleanup();
                    }

                    @Override public void onFail(final String message) {
                        // Qualified call forwards to the task's onFail rather than recursing into
                        // this method.
                        Task_GetHouseNumber.this.onFail(message);
                    }
                });
    }

    private LocationInfoQuery getQuery(String countryCode,
                                       String cityName,
                                       String streetName,
                                       String searchInput) {
        LocationInfoQuery query = new LocationInfoQuery();

        // Country, city and street must each be non-null and non-empty.
        if (countryCode == null || countryCode.length() == 0) {
            throw new IllegalArgumentException("countryCode cannot be empty");
        }
        if (cityName == null || cityName.length() == 0) {
            throw new IllegalArgumentException("cityName cannot be empty");
        }
        if(streetName == null || streetName.length() == 0) {
            throw new IllegalArgumentException("streetName cannot be empty");
        }

        // Each value passes through makeSqlSafe before being placed inside single quotes in the
        // where clause below.
        countryCode = LocationInfoQueryTaskHelper.makeSqlSafe(countryCode);
        cityName = LocationInfoQueryTaskHelper.makeSqlSafe(cityName);
        streetName = LocationInfoQueryTaskHelper.makeSqlSafe(streetName);
        searchInput = LocationInfoQueryTaskHelper.makeSqlSafe(searchInput);

        query.setSelect("houseNumber");
        // Example: for country NL, city Delft, street Markt and input 12, all left unchanged by
        // makeSqlSafe, the clause reads countryCode LIKE 'NL' AND cityName LIKE 'Delft' AND
        // streetName LIKE 'Markt' AND houseNumber FUZZY_MATCH '12'.
        query.setWhere("countryCode LIKE '" + countryCode + "' AND cityName LIKE '" + cityName + "' " +
                "AND streetName LIKE '" + streetName + "' AND houseNumber FUZZY_MATCH '" + searchInput + "'");
        // Only the first hit is requested; no table or ordering is set on this query.
        query.setMaxHits(1);
        return query;
    }

    @Override public void cancel() {
        cleanup();
    }

    @Override protected void unregister() {
        // The null check covers a call made before the helper field has been assigned in the
        // constructor.
        if(locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
        }
    }
}
