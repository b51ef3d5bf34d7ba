/*
 * Turns a coordinate, given in micro-degrees, into a street name and a city name and reports both
 * to a CityAndStreetListener. The constructor builds a query over table 11 that selects the street
 * and then the city, within a search area centred on the coordinate. A LocationInfoQueryTaskHelper
 * delivers the rows: each well-formed row overwrites the two fields, end of results passes them on
 * and cleans up, and failures go to the task's onFail.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.CityAndStreetListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import timber.log.Timber;

public class Task_GetCityAndStreetForCoordinate extends BaseTask<CityAndStreetListener> {

    private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;

    /**
     * Both start as empty strings, so if no row arrives before end of results, the listener gets
     * "" for both rather than null.
     */
    private String cityName = "";
    private String streetName = "";

    public Task_GetCityAndStreetForCoordinate(ReflectionListenerRegistry registry, int latitudeMicroDegrees, int longitudeMicroDegrees, int maxHits, CityAndStreetListener listener) {
        super(registry, listener);

        Timber.v("Task_GetCityAndStreetForCoordinate (latitudeMicroDegrees = %d, longitudeMicroDegrees = %d, maxHits = %d)", latitudeMicroDegrees, longitudeMicroDegrees, maxHits);

        LocationInfoQuery query = getQuery(latitudeMicroDegrees, longitudeMicroDegrees, maxHits);

        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(registry, query, new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
            @Override
            public void onEndOfResults() {
                listener.onCityAndStreet(cityName, streetName);
                cleanup();
            }

            @Override
            public void onFail(String errorDescription) {
                Task_GetCityAndStreetForCoordinate.this.onFail(errorDescription);
            }

            @Override
            public void onResult(iLocationInfo.TiLocationInfoAttributeValue[] line) {
                // The two-attribute check follows the select list: index 0 is streetName and index
                // 1 is cityName. With several rows, the last valid row wins.
                if (line != null && line.length == 2) {
                    streetName = LocationInfoConversion.locationInfoAttributeValueToString(line[0]);
                    cityName = LocationInfoConversion.locationInfoAttributeValueToString(line[1]);
                } else {
                    // Resolves to the helper listener's own onFail, which forwards to the task.
                    onFail("Invalid result received");
                }
            }
        });
    }

    private LocationInfoQuery getQuery(int latDegrees, int lonDegrees, int maxHits) {
        LocationInfoQuery query = new LocationInfoQuery();

        iLocationInfo.TiLocationInfoWGS84CoordinatePair naviSimulationCoordinate = new iLocationInfo.TiLocationInfoWGS84CoordinatePair(latDegrees, lonDegrees);
        // The area's first value is 0, the position where the closest-safety-location task passes
        // its maximum distance in meters.
        iLocationInfo.TiLocationInfoSearchArea searchArea = iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundCoordinatePair(new iLocationInfo.TiLocationInfoAreaTypeCoordinatePair(0L, naviSimulationCoordinate));

        query.setSelect("streetName, cityName");
        query.setOrderBy("");
        // With an empty condition, rows are shaped only by the table, the search area and maxHits.
        query.setWhere("");
        query.setTable(11);
        query.setMaxHits(maxHits);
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
