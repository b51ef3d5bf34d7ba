/*
 * Queries location info for entries whose name contains a given text, optionally excluding one
 * location type, and delivers them as Poi objects to an ItemsListener. The constructor builds a
 * LocationInfoQuery with createQuery and passes it, along with an anonymous callback, to a
 * LocationInfoQueryTaskHelper. Each onResult call receives one row of attribute values in the
 * order of ATTRIBUTE_NAMES; the row is checked by length, read by looking up each attribute's
 * position, and appended to locations as a Poi. onEndOfResults hands the whole list to the
 * listener and calls cleanup, and unregister delegates to the helper.
 */
package vwg.vw.prerelease.app4entry.poialongroute;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.enums.LocationType;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.interaction.tasks.LocationInfoQueryTaskHelper;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vwg.vw.prerelease.app4entry.gesture.ItemsListener;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.util.ListUtils;
import vwg.vw.prerelease.app4entry.util.StringUtils;

public class LocationInfoQueryTask extends BaseTask<ItemsListener> {

    private static final String TAG = LocationInfoQueryTask.class.getSimpleName();
    /** The attributes that are queried. */
    static final List<String> ATTRIBUTE_NAMES = Arrays.asList("name",
            "locationHandle", "locationType", "cityName",
            "countryName", "streetName", "houseNumber", "postalCode", "wgs84CoordinatePairRaw");


    /**
     * One Poi per accepted row; the list is delivered in full only at the end of results.
     */
    private final ArrayList<Poi> locations = new ArrayList<>();
    /**
     * Assigned last in the constructor, after the callback that fills locations has been built.
     */
    private final LocationInfoQueryTaskHelper helper;


    public LocationInfoQueryTask(ReflectionListenerRegistry reflectionListenerRegistry,
                                 final ItemsListener listener,
                                 String name,
                                 int maxHits,
                                 boolean excludeExceptionHandle) {
        super(reflectionListenerRegistry, listener);

        // Built before the helper, since the helper takes the finished query.
        final LocationInfoQuery query = createQuery(name, maxHits, excludeExceptionHandle);

        LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener helperListener =
                new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
                    @Override
                    public void onFail(String message) {
                        // The outer class is named explicitly, because a plain onFail call here
                        // would call this same method again.
                        LocationInfoQueryTask.this.onFail(message);
                    }

                    @Override
                    public void onResult(iLocationInfo.TiLocationInfoAttributeValue[] result) {
                        // A row must hold exactly one value per attribute. A null or mismatched
                        // row is reported through onFail and is not added.
                        if (result == null || result.length != ATTRIBUTE_NAMES.size()) {
                            onFail("Invalid result received");
                            return;
                        }

                        String name =
                                LocationInfoConversion.locationInfoAttributeValueToString(
                                        result[ListUtils.indexOf(ATTRIBUTE_NAMES, "name")]);
                        long locationHandle =
                                LocationInfoConversion.locationInfoAttributeValueToLocationHandle(
                                        result[ListUtils.indexOf(ATTRIBUTE_NAMES, "locationHandle")]);
                        // The long value is narrowed to a byte before LocationType.getByValue
                        // looks it up.
                        LocationType locationType = LocationType.getByValue((byte)
                                LocationInfoConversion.locationInfoAttributeValueToLong(
                                        result[ListUtils.indexOf(ATTRIBUTE_NAMES, "locationType")]));

                        String postalCode =
                                LocationInfoConversion.locationInfoAttributeValueToString(
                                        result[ListUtils.indexOf(ATTRIBUTE_NAMES, "postalCode")]);
                        String cityName =
                                LocationInfoConversion.locationInfoAttributeValueToString(
                                        result[ListUtils.indexOf(ATTRIBUTE_NAMES, "cityName")]);
                        String countryName =
                                LocationInfoConversion.locationInfoAttributeValueToString(
                                        result[ListUtils.indexOf(ATTRIBUTE_NAMES, "countryName")]);
                        String streetName =
                                LocationInfoConversion.locationInfoAttributeValueToString(
                                        result[ListUtils.indexOf(ATTRIBUTE_NAMES, "streetName")]);
                        String houseNumber =
                                LocationInfoConversion.locationInfoAttributeValueToString(
                                        result[ListUtils.indexOf(ATTRIBUTE_NAMES, "houseNumber")]);

                        // If the coordinate value cannot be read as a coordinate pair, the
                        // exception is printed and the Poi is still built with -1 for both axes.
                        int latitudeMicroDegrees = -1, longitudeMicroDegrees = -1;
                        try {
                            iLocationInfo.TiLocationInfoAttributeValue value = result[
                                    ListUtils.indexOf(ATTRIBUTE_NAMES, "wgs84CoordinatePairRaw")];
                            iLocationInfo.TiLocationInfoWGS84CoordinatePair pair =
                                    value.getEiLocationInfoAttributeTypeCoordinatePair();
                            latitudeMicroDegrees = pair.latitudeMicroDegrees;
                            longitudeMicroDegrees = pair.longitudeMicroDegrees;
                        } catch (ReflectionBadParameterException e) {
                            e.printStackTrace();
                        }

                        // Every Poi gets the same type value of 5, whatever locationType the row
                        // reported.
                        Poi poi = new Poi.Builder()
                                .setCity(cityName)
                                .setCountry(countryName)
                                .setStreet(streetName)
                                .setPostalCode(postalCode)
                                .setTypeValue(5)
                                .setHouseNumber(houseNumber)
                                .setLocationHandle(locationHandle)
                                .setName(name)
                                .setLatitude(latitudeMicroDegrees)
                                .setLongitude(longitudeMicroDegrees)
                                .build();

                        locations.add(poi);
                    }

                    @Override
                    public void onEndOfResults() {
                        // Called even when no rows arrived, in which case the listener gets an
                        // empty list.
                        listener.onItemsChanged(locations);
                        cleanup();
                    }
                };

        // The helper receives the registry, the query and the callback, and it is the only object
        // that produces onResult and onEndOfResults here.
        helper = new LocationInfoQueryTaskHelper(reflectionListenerRegistry, query, helperListener);
    }


    /**
     * Builds the where clause from up to two conditions. For example, name "O'Hare" with
     * excludeExceptionHandle true gives "name LIKE '%O''Hare%' AND locationType <> 3". An empty
     * name with true gives just "locationType <> 3", and an empty name with false gives an empty
     * where string.
     */
    LocationInfoQuery createQuery(String name, int maxHits, boolean excludeExceptionHandle) {
        LocationInfoQuery locationInfoQuery = new LocationInfoQuery();
        locationInfoQuery.setTable(3);
        // The select list uses the same order as ATTRIBUTE_NAMES, which keeps the row positions in
        // onResult valid.
        locationInfoQuery.setSelect(StringUtils.join(",", ATTRIBUTE_NAMES));

        StringBuilder where = new StringBuilder();
        if (!StringUtils.isEmpty(name)) {
            // Single quotes are doubled so the name cannot break out of the literal
            where.append("name LIKE '%" + String.valueOf(name).replace("'", "''") + "%'");
        }
        if (excludeExceptionHandle) {
            // " AND " is added only when a name condition already exists, so the clause never
            // begins with AND.
            if (where.length() > 0) {
                where.append(" ");
                where.append("AND ");
            }

            where.append("locationType <> 3");
        }
        locationInfoQuery.setWhere(where.toString());
        locationInfoQuery.setOrderBy("");
        // The caller's maxHits is applied unchanged as the query's hit limit.
        locationInfoQuery.setMaxHits(maxHits);

        String query = locationInfoQuery.toString();

        return locationInfoQuery;
    }


    @Override
    protected void unregister() {
        // Guards against unregister running before the constructor has assigned helper.
        if (helper != null) {
            helper.unregister();
        }
    }
}
