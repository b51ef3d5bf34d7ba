/*
 * Looks up a single location entry of type 3 and reports it as a Poi. The constructor builds a
 * one-hit query on table 16 and gives it to a LocationInfoQueryTaskHelper with an anonymous
 * listener. Each valid row becomes a Poi stored in location. End of results passes that field to
 * onLocationReady and runs cleanup, and helper failures go to the task's onFail. Registration
 * belongs to the helper, so unregister only forwards to it.
 */
package vwg.vw.prerelease.app4entry.favourite;

import android.text.TextUtils;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.interaction.tasks.LocationInfoQueryTaskHelper;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.util.ListUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Queries a single location entry and reports it as a Poi.
 */
public class LocationLookupTask extends BaseTask<LocationLookupTask.LocationLookupListener> implements Cancelable {

    /**
     * The helper owns the registry listener; this task registers nothing itself.
     */
    private final LocationInfoQueryTaskHelper helper;

    private static final List<String> attributeNames = Arrays.asList(
            "locationHandle",
            "locationType",
            "countryName",
            "cityName",
            "streetName",
            "postalCode",
            "houseNumber",
            "wgs84CoordinatePairRaw",
            "name");

    /**
     * The same nine-column list that FavouriteQueryTask selects.
     */
    private static final String selectList = TextUtils.join(", ", attributeNames);

    /**
     * Stays null until a valid row arrives; a later row would overwrite it.
     */
    private Poi location;

    public LocationLookupTask(final ReflectionListenerRegistry reflectionListenerRegistry,
                              final LocationLookupListener listener) {
        super(reflectionListenerRegistry, listener);

        final LocationInfoQuery query = getQuery();

        helper = new LocationInfoQueryTaskHelper(
                reflectionListenerRegistry,
                query,
                new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
                    @Override
                    public void onResult(final iLocationInfo.TiLocationInfoAttributeValue[] pResults) {
                        // Rows shorter than nine values are rejected; longer rows are accepted and
                        // their extra values ignored.
                        if (pResults == null || pResults.length < attributeNames.size()) {
                            LocationLookupTask.this.onFail("Invalid result received");
                        } else {
                            long locationHandle = LocationInfoConversion
                                    .locationInfoAttributeValueToLocationHandle(pResults[ListUtils.indexOf(attributeNames, "locationHandle")]);
                            String streetName = LocationInfoConversion
                                    .locationInfoAttributeValueToString(pResults[ListUtils.indexOf(attributeNames, "streetName")]);
                            String houseNumber = LocationInfoConversion
                                    .locationInfoAttributeValueToString(pResults[ListUtils.indexOf(attributeNames, "houseNumber")]);
                            String city = LocationInfoConversion
                                    .locationInfoAttributeValueToString(pResults[ListUtils.indexOf(attributeNames, "cityName")]);
                            String postalCode = LocationInfoConversion
                                    .locationInfoAttributeValueToString(pResults[ListUtils.indexOf(attributeNames, "postalCode")]);
                            String name = LocationInfoConversion
                                    .locationInfoAttributeValueToString(pResults[ListUtils.indexOf(attributeNames, "name")]);


                            // The -1 values remain when the coordinate pair cannot be read.
                            int latitude = -1;
                            int longitude = -1;
                            try {
                                iLocationInfo.TiLocationInfoWGS84CoordinatePair attributeTypeCoordinatePair = pResults[ListUtils.indexOf(attributeNames, "wgs84CoordinatePairRaw")].getEiLocationInfoAttributeTypeCoordinatePair();
                                latitude = attributeTypeCoordinatePair.latitudeMicroDegrees;
                                longitude = attributeTypeCoordinatePair.longitudeMicroDegrees;
                            } catch (ReflectionBadParameterException pE) {
                                // The stack trace is printed and the Poi is still built, with
                                // coordinates of -1.
                                pE.printStackTrace();
                            }

                            location = new Poi.Builder()
                                    .setStreet(streetName)
                                    .setHouseNumber(houseNumber)
                                    .setCity(city)
                                    .setPostalCode(postalCode)
                                    .setLatitude(latitude)
                                    .setLongitude(longitude)
                                    .setLocationHandle(locationHandle)
                                    .setName(name)
                                    .setTypeValue(4)
                                    .build();
                        }
                    }

                    @Override
                    public void onEndOfResults() {
                        // location is null here if no valid row arrived before the end of results.
                        listener.onLocationReady(location);
                        cleanup();
                    }

                    @Override
                    public void onFail(final String pMessage) {
                        // Forwards the helper's failure to the task's own onFail rather than this
                        // listener's method.
                        LocationLookupTask.this.onFail(pMessage);
                    }
                });
    }

    private LocationInfoQuery getQuery() {
        final LocationInfoQuery query = new LocationInfoQuery();
        query.setTable(16);
        query.setSelect(selectList);
        query.setWhere("locationType = 3");
        query.setOrderBy("");
        // Limits the query to one hit, so at most one row is expected.
        query.setMaxHits(1);
        return query;
    }

    @Override
    public void cancel() {
        // Cancelling runs the same cleanup as a normal finish, and no listener callback is made.
        cleanup();
    }

    @Override
    protected void unregister() {
        // Calls the helper's unregister only when the helper is not null.
        if (helper != null)
            helper.unregister();
    }



    /**
     * Callback with a single method that receives the looked-up Poi, which may be null.
     */
    public interface LocationLookupListener extends BaseListener {

        void onLocationReady(final Poi pLocation);
    }
}
