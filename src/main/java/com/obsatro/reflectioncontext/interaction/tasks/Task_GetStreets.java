/*
 * Searches one city of one country for streets whose name fuzzily matches the user's input, and
 * hands the collected names to a StreetListener. The constructor builds the query, which checks
 * and escapes its inputs. It then starts a LocationInfoQueryTaskHelper, whose callbacks append the
 * names and deliver the list at the end of results. cancel runs cleanup, and unregister detaches
 * the helper.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.StreetListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class Task_GetStreets extends BaseTask<StreetListener> implements Cancelable {

    /**
     * Holds street names in the order the rows arrive, and is passed to the listener as is.
     */
    private final List<String> streetList = new ArrayList<>();

    private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;

    public Task_GetStreets(ReflectionListenerRegistry registry, String countryCode, String cityName, String searchInput, int maxHits, final StreetListener listener) {
        super(registry, listener);
        Timber.v("Task_GetStreets (countryCode = %s, cityName = %s, searchInput = %s, maxHits = %d)", countryCode, cityName, searchInput, maxHits);

        // getQuery throws IllegalArgumentException for an empty country or city before any helper
        // exists, so construction fails and no query starts.
        LocationInfoQuery q = getQuery(countryCode, cityName, maxHits, searchInput);

        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(registry, q, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
            @Override
            public void onEndOfResults() {
                // The list is delivered even when empty; there is no separate no-results callback
                // here.
                listener.onStreets(streetList);
                cleanup();
            }

            @Override
            public void onFail(String message) {
                Task_GetStreets.this.onFail(message);
            }

            @Override
            public void onResult(iLocationInfo.TiLocationInfoAttributeValue[] attributes) {
                try {
                    // Every attribute in a row is checked, so a row with two type-2 attributes
                    // adds two names; attributes of other types are ignored.
                    for (iLocationInfo.TiLocationInfoAttributeValue attribute : attributes) {
                        if (2 == attribute.type) {
                            streetList.add(attribute.getEiLocationInfoAttributeTypeString());
                        }
                    }
                } catch (ReflectionBadParameterException e) {
                    Timber.e(e, "ReflectionBadParameterException: ");
                    onFail("ReflectionBadParameterException");
                }
            }
        });
    }

    private LocationInfoQuery getQuery(String countryCode, String cityName, int maxHits, String searchInput) {
        LocationInfoQuery q = new LocationInfoQuery();

        // Only the country and the city are required; searchInput has no check here.
        if (countryCode == null || countryCode.length() == 0) throw new IllegalArgumentException("countryCode cannot be empty");
        if (cityName == null || cityName.length() == 0) throw new IllegalArgumentException("cityName cannot be empty");

        countryCode = LocationInfoQueryTaskHelper.makeSqlSafe(countryCode);
        cityName = LocationInfoQueryTaskHelper.makeSqlSafe(cityName);
        searchInput = LocationInfoQueryTaskHelper.makeSqlSafe(searchInput);

        q.setSelect("streetName");
        // All three values are escaped first. Country and city are matched with LIKE and the
        // street name with FUZZY_MATCH, joined by AND; unlike the states lookup, no table or
        // ordering is set.
        q.setWhere("countryCode LIKE '" + countryCode + "' AND " +
                "cityName LIKE '" + cityName + "' AND " +
                "streetName FUZZY_MATCH '" + searchInput + "'");
        // The caller's maxHits is passed through unchanged.
        q.setMaxHits(maxHits);

        return q;
    }

    @Override
    protected void unregister() {
        if (locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
        }
    }

    @Override
    public void cancel() {
        cleanup();
    }
}
