/*
 * Searches for city names within a country, optionally within a state, that fuzzily match user
 * input, and delivers them as one list to a CityListener. The constructor builds a
 * LocationInfoQuery and hands it to a LocationInfoQueryTaskHelper whose callbacks feed this task.
 * Each result line adds its city-name attributes to cityList; end of results passes the list on
 * and cleans up; failures are forwarded to the task's onFail. cancel and unregister both go
 * through the helper, which is released once.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.CityListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Task_GetCities extends BaseTask<CityListener> implements Cancelable {

    /**
     * Accumulates across every result line; the listener receives this same list object, not a
     * copy.
     */
    private final List<String> cityList = new ArrayList<>();
    private LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;


    public Task_GetCities(ReflectionListenerRegistry registry, String countryCode, String stateName, String searchInput, int maxHits, CityListener listener) {
        super(registry, listener);

        Timber.v("Task_GetCities (countryCode = %s, stateName = %s, searchInput = %s, maxHits = %d)", countryCode, stateName, searchInput, maxHits);

        // getQuery runs before the helper is created, so an empty or null country code throws out
        // of the constructor before any helper exists.
        getCities(registry, countryCode, stateName, searchInput, maxHits, listener);
    }

    private void getCities(ReflectionListenerRegistry registry, String countryCode, String stateName, String searchInput, int maxHits, CityListener listener) {
        LocationInfoQuery query = getQuery(countryCode, stateName, maxHits, searchInput);
        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(registry, query, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
            @Override
            public void onEndOfResults() {
                listener.onCities(cityList);
                cleanup();
            }

            @Override
            public void onFail(String errorDescription) {
                Task_GetCities.this.onFail(errorDescription);
            }

            @Override
            public void onResult(iLocationInfo.TiLocationInfoAttributeValue[] line) {
                try {
                    // Every attribute of the line is checked, so one line can add more than one
                    // name. If reading a value throws, the names added before it stay in the list.
                    for (iLocationInfo.TiLocationInfoAttributeValue rawVal : line) {
                        // type 2 carries the city name
                        if (rawVal.type == 2) {
                            String cityName = rawVal.getEiLocationInfoAttributeTypeString();
                            cityList.add(cityName);
                        }
                    }
                } catch (ReflectionBadParameterException e) {
                    Timber.e(e, "ReflectionBadParameterException: ");
                    // This resolves to the anonymous listener's own onFail, which forwards to the
                    // task's onFail.
                    onFail("ReflectionBadParameterException");
                }
            }
        });
    }

    private LocationInfoQuery getQuery(String countryCode, String stateName, int maxHits, String searchString) {
        LocationInfoQuery query = new LocationInfoQuery();
        if (countryCode == null || countryCode.length() == 0) {
            throw new IllegalArgumentException("countryCode cannot be empty");
        }

        // Each input is passed through makeSqlSafe before being placed inside single quotes in the
        // condition.
        String countryCodeSafe = LocationInfoQueryTaskHelper.makeSqlSafe(countryCode);
        String stateNameSafe = LocationInfoQueryTaskHelper.makeSqlSafe(stateName);
        String searchStringSafe = LocationInfoQueryTaskHelper.makeSqlSafe(searchString);

        query.setSelect("cityName");
        query.setOrderBy("");
        // With country "NL", search "Ams" and an empty state, and inputs that makeSqlSafe leaves
        // unchanged, the condition is countryCode='NL' AND cityName FUZZY_MATCH 'Ams'; a state of
        // "Utrecht" then appends AND stateName='Utrecht'.
        query.setWhere("countryCode='" + countryCodeSafe + "' AND cityName FUZZY_MATCH '" + searchStringSafe + "'");

        if (stateNameSafe != null && stateNameSafe.length() > 0) {
            query.setWhere(query.getWhere() + " AND stateName='" + stateNameSafe + "'");
        }

        // maxHits is passed through as given; no bound is checked here.
        query.setMaxHits(maxHits);
        return query;
    }

    public void cancel() {
        cleanup();
    }

    @Override
    protected void unregister() {
        // Setting the field to null after unregistering makes a second call do nothing.
        if (locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
            locationInfoQueryTaskHelper = null;
        }
    }

}
