/*
 * Looks up the address around a coordinate and hands it to a LocationInfoListener as a Poi. The
 * constructor builds a location-info query around the point and passes it to a
 * LocationInfoQueryTaskHelper, whose callbacks feed back into this task. Each valid row is turned
 * into a Poi stored in result. At end of results that Poi is delivered and cleanup() is called,
 * and unregister() releases the helper.
 */
package vwg.vw.prerelease.app4entry.location;

import android.text.TextUtils;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.interaction.tasks.LocationInfoQueryTaskHelper;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.Arrays;
import java.util.List;

import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.util.ListUtils;

public class AddressLookupTask extends BaseTask<LocationInfoListener> {

    private static final String TAG = "b";

    /**
     * Order matters here. getQuery joins these names into the select clause, so the helper returns
     * values in this order, and onResult finds each value by its position in this list, e.g.
     * cityName at index 3.
     */
    private static final List<String> ATTRIBUTE_NAMES = Arrays.asList("locationHandle" , "streetName" , "houseNumber" , "cityName" , "postalCode");

    private final LocationInfoQueryTaskHelper helper;

    /**
     * Written on every valid row and read once at end of results. With up to 10 hits the last
     * valid row received wins, and if no valid row arrived the listener gets null.
     */
    private Poi result;

    public AddressLookupTask (ReflectionListenerRegistry listenerRegistry , int latitude , int longitude , final LocationInfoListener listener) {
        super(listenerRegistry , listener);

        // Asks for at most 10 rows around the given point.
        LocationInfoQuery query = getQuery(latitude , longitude , 10);

        helper = new LocationInfoQueryTaskHelper(listenerRegistry , query , new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {

            @Override
            public void onFail (String errorMessage) {
                AddressLookupTask.this.onFail(errorMessage);
            }

            @Override
            public void onResult (iLocationInfo.TiLocationInfoAttributeValue[] queryResult) {
                // A row must carry exactly one value per selected attribute, five here. A null row
                // or one of any other length is reported through onFail instead of being parsed.
                if (queryResult != null && queryResult.length == ATTRIBUTE_NAMES.size()) {
                    long locationHandle = LocationInfoConversion
                                                  .locationInfoAttributeValueToLocationHandle(queryResult[ListUtils.indexOf(ATTRIBUTE_NAMES , "locationHandle")]);

                    String streetName = LocationInfoConversion
                                                .locationInfoAttributeValueToString(queryResult[ListUtils.indexOf(ATTRIBUTE_NAMES , "streetName")]);
                    String houseNumber = LocationInfoConversion
                                                 .locationInfoAttributeValueToString(queryResult[ListUtils.indexOf(ATTRIBUTE_NAMES , "houseNumber")]);
                    String cityName = LocationInfoConversion
                                              .locationInfoAttributeValueToString(queryResult[ListUtils.indexOf(ATTRIBUTE_NAMES , "cityName")]);
                    String postalCode = LocationInfoConversion
                                                .locationInfoAttributeValueToString(queryResult[ListUtils.indexOf(ATTRIBUTE_NAMES , "postalCode")]);

                    // The Poi keeps the caller's coordinates rather than coordinates from the row;
                    // only the address fields and the handle come from the query.
                    result = new Poi.Builder()
                                     .setStreet(streetName)
                                     .setHouseNumber(houseNumber)
                                     .setCity(cityName)
                                     .setPostalCode(postalCode)
                                     .setLatitude(latitude)
                                     .setLongitude(longitude)
                                     .setLocationHandle(locationHandle)
                                     .build();

                    return;
                }
                onFail("Invalid result received");
            }

            @Override
            public void onEndOfResults () {
                // Delivery happens here rather than in onResult, so the listener is called once
                // per lookup, after all rows have arrived.
                listener.onLocationResult(result);
                cleanup();
            }
        });
    }

    private LocationInfoQuery getQuery (int latitude , int longitude , int maxHits) {
        LocationInfoQuery query = new LocationInfoQuery();
        query.setSelect(TextUtils.join("," , ATTRIBUTE_NAMES));
        query.setOrderBy("");
        query.setWhere("");
        query.setTable(11);
        query.setMaxHits(maxHits);
        // latitude and longitude are passed unchanged, so they must use the same units as this
        // pair's latitudeMicroDegrees and longitudeMicroDegrees fields, which LocationByHandleTask
        // reads.
        iLocationInfo.TiLocationInfoWGS84CoordinatePair pair = new iLocationInfo.TiLocationInfoWGS84CoordinatePair(latitude , longitude);

        iLocationInfo.TiLocationInfoAreaTypeCoordinatePair coordinatePair = new iLocationInfo.TiLocationInfoAreaTypeCoordinatePair(0L , pair);

        // Rows are selected by the area around this coordinate pair rather than by a where clause.
        iLocationInfo.TiLocationInfoSearchArea area = iLocationInfo.TiLocationInfoSearchArea
                                                              .EiLocationInfoSearchAreaTypeAroundCoordinatePair(coordinatePair);
        query.setSearchArea(area);

        return query;
    }

    @Override
    protected void unregister () {
        if (helper != null) {
            helper.unregister();
        }
    }
}
