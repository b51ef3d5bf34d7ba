/*
 * Queries the location store for favourite entries and delivers them as a list of Poi objects. The
 * constructor registers a QueryListener. On activation that listener sends one Query for the nine
 * columns in attributeNames, using whereClause. Each Result with status 0 turns one row into a Poi
 * in favourites, status 1 hands the collected list to onWaypoints and runs cleanup, and any other
 * status calls onFail. A second constructor can narrow the where clause before registration.
 */
package vwg.vw.prerelease.app4entry.favourite;

import android.text.TextUtils;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflectioncontext.interaction.tasks.BaseTask;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;
import vwg.vw.prerelease.app4entry.gesture.FavouriteCallback;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavouriteQueryTask extends BaseTask<FavouriteCallback> {
    //
    // list of attributes used inside queries in String format
    //
    private static final List<String> attributeNames = Arrays.asList("locationHandle",
            "locationType",
            "countryName",
            "cityName",
            "streetName",
            "postalCode",
            "houseNumber",
            "wgs84CoordinatePairRaw",
            "name");

    //
    // create comma separated list of attributes to be used in the select of SQL statement
    //
    private static final String selectColumns = TextUtils.join(", ", attributeNames); // build select list
    /**
     * Not final because the second constructor may append to it; with the flag set it becomes
     * "locationType = 2 AND locationType <> 3".
     */
    private String whereClause = "locationType = 2";

    /**
     * Favourites collected from the query results.
     */
    private final List<Poi> favourites;
    /**
     * Kept so that unregister removes the same listener instance that was registered.
     */
    private final QueryListener resultListener;

    public FavouriteQueryTask(ReflectionListenerRegistry reflectionListenerRegistry,
                              FavouriteCallback listener) {
        super(reflectionListenerRegistry, listener);
        favourites = new ArrayList<>();
        resultListener = new QueryListener();
        reflectionListenerRegistry.addListener(resultListener);
    }

    public FavouriteQueryTask(ReflectionListenerRegistry reflectionListenerRegistry,
                              FavouriteCallback listener,
                              final boolean hasInstalledNavigator
    ) {
        super(reflectionListenerRegistry, listener);
        favourites = new ArrayList<>();
        resultListener = new QueryListener();

        if (hasInstalledNavigator)
            whereClause += " AND locationType <> 3";

        // Registration comes after the where clause is extended, so any activation that follows
        // sends the full clause.
        reflectionListenerRegistry.addListener(resultListener);
    }

    /**
     * Handles addition of the favourites to the list.
     *
     * @param results containing result row in TiLocationInfoAttributeValue list format
     */
    private void addResult(iLocationInfo.TiLocationInfoAttributeValue[] results) {
        // A null or wrongly sized row leads to onFail and is not added to favourites.
        if (isInvalidValues(results)) {
            onFail("Invalid result received");
        } else {
            Poi favourite = toFavourite(results);
            favourites.add(favourite);
        }
    }

    private boolean isInvalidValues(iLocationInfo.TiLocationInfoAttributeValue[] results) {
        // A row must have exactly nine values, one for each select column; rows that are shorter
        // or longer are both rejected.
        return results == null ||
                results.length != attributeNames.size();
    }

    /**
     * Converts the result to a favourite-object.
     *
     * @param results containing result row in TiLocationInfoAttributeValue list format
     */
    public static Poi toFavourite(iLocationInfo.TiLocationInfoAttributeValue[] results) {
        // Finds each value by looking up its name's index in attributeNames, e.g. "cityName"
        // resolves to index 3, so reordering the list keeps this mapping correct. It is public and
        // static, so it can convert a row without a task instance.
        Poi.Builder builder = new Poi.Builder();

        builder.setLocationHandle(LocationInfoConversion.locationInfoAttributeValueToLocationHandle(results[ListUtils.indexOf(attributeNames, "locationHandle")]));
        // The location handle is stored as the details handle as well.
        builder.setDetailsHandle(LocationInfoConversion.locationInfoAttributeValueToLocationHandle(results[ListUtils.indexOf(attributeNames, "locationHandle")]));
        builder.setCountry(LocationInfoConversion.locationInfoAttributeValueToString(results[ListUtils.indexOf(attributeNames, "countryName")]));
        builder.setCity(LocationInfoConversion.locationInfoAttributeValueToString(results[ListUtils.indexOf(attributeNames, "cityName")]));
        builder.setStreet(LocationInfoConversion.locationInfoAttributeValueToString(results[ListUtils.indexOf(attributeNames, "streetName")]));
        builder.setPostalCode(LocationInfoConversion.attributeValueToString(results[ListUtils.indexOf(attributeNames, "postalCode")]));
        builder.setHouseNumber(LocationInfoConversion.locationInfoAttributeValueToString(results[ListUtils.indexOf(attributeNames, "houseNumber")]));
        builder.setName(LocationInfoConversion.locationInfoAttributeValueToString(results[ListUtils.indexOf(attributeNames, "name")]));

        builder.setStreet(LocationInfoConversion.locationInfoAttributeValueToString(results[ListUtils.indexOf(attributeNames, "name")]));
        builder.setAddress(LocationInfoConversion.locationInfoAttributeValueToString(results[ListUtils.indexOf(attributeNames, "name")]));

        builder.setTypeValue(3);
        builder.setReliable(true);

        // If the coordinate value cannot be read as a pair, the exception is swallowed and the
        // latitude and longitude setters are never called.
        try {
            iLocationInfo.TiLocationInfoWGS84CoordinatePair attributeTypeCoordinatePair = results[ListUtils.indexOf(attributeNames, "wgs84CoordinatePairRaw")].getEiLocationInfoAttributeTypeCoordinatePair();
            // The micro-degree integers are passed on as they are, with no conversion.
            builder.setLatitude(attributeTypeCoordinatePair.latitudeMicroDegrees);
            builder.setLongitude(attributeTypeCoordinatePair.longitudeMicroDegrees);
        } catch (ReflectionBadParameterException pE) {
        }

        return builder.build();
    }

    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(resultListener);
    }

    /**
     * Inner class to handle callback request after querying.
     */
    private class QueryListener extends LocationListenerBase {
        @Override
        public void Result(long aRequestId, long aQueryHandle, short aReplyStatus, iLocationInfo.TiLocationInfoAttributeValue[] aRowResult) {
            String msg = "Result() called with: aRequestId = [" + aRequestId + "], " +
                    "aQueryHandle = [" + aQueryHandle + "], " +
                    "aReplyStatus = [" + aReplyStatus + "], " +
                    "aRowResult = [" + aRowResult + "]";

            switch (aReplyStatus) {
                case 0: {
                    addResult(aRowResult);
                    break;
                }
                case 1: {
                    // The whole accumulated list is passed on; if no row came before status 1, the
                    // list is empty.
                    listener.onWaypoints(favourites);
                    cleanup();
                    break;
                }
                default: {
                    onFail("Unexpected result");
                }
            }
        }

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            // The registry issues the request id for this listener, and later Result calls carry
            // it back.
            long requestId = reflectionListenerRegistry.getUniqueId(this);

            // cast incoming ReflectionHandler to object supporting the actual interface
            iLocationInfoFemale female = (iLocationInfoFemale) reflectionHandler;
            try {
                // Fixed query parameters that are passed to Query unchanged; none of them can be
                // set from outside the task.
                short maxHits = 0;
                boolean significantOnly = false;
                long updateInterval = 128;
                String orderBy = "";
                iLocationInfo.TiLocationInfoReferencePoint offset = null;
                female.Query(requestId, 16, selectColumns,
                        whereClause, orderBy, null, offset, updateInterval, maxHits, significantOnly);
            } catch (ReflectionChannelFailureException | ReflectionMarshalFailureException | ReflectionBadParameterException e) {
                // The failure reason is the exception's simple class name.
                onFail(e.getClass().getSimpleName());
            }
        }

        @Override
        public void onInterfaceDeactivated() {
            onFail("onInterfaceDeactivated");
        }
    }
}
