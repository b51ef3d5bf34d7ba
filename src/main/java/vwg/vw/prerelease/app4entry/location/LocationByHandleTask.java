/*
 * Fetches the address details and coordinates stored for one location handle and delivers them to
 * a LocationInfoListener as a Poi. The constructor builds a query filtered on the handle and hands
 * it to a LocationInfoQueryTaskHelper. The helper's onResult turns a valid row into the result
 * field, and onFail forwards to the task's own onFail. onEndOfResults passes result to the
 * listener and calls cleanup(), while unregister() releases the helper.
 */
package vwg.vw.prerelease.app4entry.location;

import android.text.TextUtils;

import com.obsatro.reflection2.ReflectionBadParameterException;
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

public class LocationByHandleTask extends BaseTask<LocationInfoListener> {

    private static final String TAG = "c";

    /**
     * Positions in this list define the row layout. getQuery joins the names into the select
     * clause and onResult reads each value by its index, e.g. postalCode at 4 and
     * wgs84CoordinatePairRaw at 5. Adding or reordering a name changes both sides together, and
     * the length check in onResult then expects the new count.
     */
    private static final List<String> ATTRIBUTE_NAMES = Arrays.asList(
            "countryName" , "streetName" , "houseNumber" ,
            "cityName" , "postalCode" , "wgs84CoordinatePairRaw");

    private final LocationInfoQueryTaskHelper helper;

    /**
     * Set once per valid row. It stays null when the query returns no usable row, and the listener
     * then receives null.
     */
    private Poi result;

    /**
     * locationHandle is final because the anonymous listener copies it into the Poi, so the Poi
     * keeps the handle that was asked for rather than one read from the row.
     */
    public LocationByHandleTask (ReflectionListenerRegistry listenerRegistry , final long locationHandle , final LocationInfoListener listener) {
        super(listenerRegistry , listener);

        LocationInfoQuery query = getQuery(locationHandle);
        String msg = "Running query: " + query;
        helper = new LocationInfoQueryTaskHelper(listenerRegistry ,
                                                 query ,
                                                 new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
                                                     @Override
                                                     public void onFail (String errorMessage) {
                                                         LocationByHandleTask.this.onFail(errorMessage);
                                                     }

                                                     @Override
                                                     public void onResult (iLocationInfo.TiLocationInfoAttributeValue[] queryResult) {
                                                         // Six values are required, one per selected
                                                         // attribute. Any other count goes to onFail and
                                                         // leaves result unchanged.
                                                         if (queryResult != null && queryResult.length == ATTRIBUTE_NAMES.size()) {
                                                             String countryName = LocationInfoConversion
                                                                                          .locationInfoAttributeValueToString(
                                                                                                  queryResult[ListUtils.indexOf(ATTRIBUTE_NAMES ,
                                                                                                                      "countryName")]);
                                                             String streetName = LocationInfoConversion
                                                                                         .locationInfoAttributeValueToString(
                                                                                                 queryResult[ListUtils.indexOf(ATTRIBUTE_NAMES ,
                                                                                                                     "streetName")]);
                                                             String houseNumber = LocationInfoConversion
                                                                                          .locationInfoAttributeValueToString(
                                                                                                  queryResult[ListUtils.indexOf(ATTRIBUTE_NAMES ,
                                                                                                                      "houseNumber")]);
                                                             String cityName = LocationInfoConversion
                                                                                       .locationInfoAttributeValueToString(
                                                                                               queryResult[ListUtils.indexOf(ATTRIBUTE_NAMES ,
                                                                                                                   "cityName")]);
                                                             String postalCode = LocationInfoConversion.locationInfoAttributeValueToString(
                                                                     queryResult[ListUtils.indexOf(ATTRIBUTE_NAMES , "postalCode")]);

                                                             // -1 marks coordinates that could not be read. They
                                                             // stay -1 when the coordinate attribute does not
                                                             // hold a coordinate pair and the accessor throws
                                                             // ReflectionBadParameterException.
                                                             int latitude = -1;
                                                             int longitude = -1;
                                                             // The exception is caught so that a row with
                                                             // unreadable coordinates still yields a Poi with its
                                                             // address fields.
                                                             try {
                                                                 iLocationInfo.TiLocationInfoWGS84CoordinatePair coords = queryResult[ListUtils.indexOf(
                                                                         ATTRIBUTE_NAMES ,
                                                                         "wgs84CoordinatePairRaw")]
                                                                                                                  .getEiLocationInfoAttributeTypeCoordinatePair();
                                                                 latitude = coords.latitudeMicroDegrees;
                                                                 longitude = coords.longitudeMicroDegrees;
                                                             } catch (ReflectionBadParameterException e) {
                                                                 e.printStackTrace();
                                                             }

                                                             // Unlike AddressLookupTask, this Poi also carries
                                                             // the country name, and its coordinates come from
                                                             // the row rather than from the caller.
                                                             Poi.Builder builder = new Poi.Builder();
                                                             builder.setLatitude(latitude)
                                                                     .setLongitude(longitude)
                                                                     .setCountry(countryName)
                                                                     .setCity(cityName)
                                                                     .setStreet(streetName)
                                                                     .setHouseNumber(houseNumber)
                                                                     .setPostalCode(postalCode)
                                                                     .setLocationHandle(locationHandle);

                                                             result = builder.build();

                                                             return;
                                                         }
                                                         onFail("Invalid result received");
                                                     }

                                                     @Override
                                                     public void onEndOfResults () {
                                                         String msg = "onEndOfResults: " + result;
                                                         // The result is delivered only once all rows are in;
                                                         // with maxHits of 1 there is at most one row to wait
                                                         // for.
                                                         listener.onLocationResult(result);
                                                         cleanup();
                                                     }
                                                 });
    }

    private LocationInfoQuery getQuery (long locationHandle) {
        LocationInfoQuery query = new LocationInfoQuery();
        query.setSelect(TextUtils.join("," , ATTRIBUTE_NAMES));
        query.setOrderBy("");
        // The handle is written into the where clause as a decimal number, e.g. handle 42 gives
        // locationHandle=42.
        query.setWhere("locationHandle=" + locationHandle);
        query.setTable(1);

        // Limited to one row, since onResult keeps only the last row it parses.
        query.setMaxHits(1);

        return query;
    }

    @Override
    protected void unregister () {
        if (helper != null) {
            helper.unregister();
        }
    }
}
