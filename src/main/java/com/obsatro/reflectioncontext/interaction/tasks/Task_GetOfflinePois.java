/*
 * Searches offline points of interest whose name contains a search string and delivers them as a
 * list of PoiDetail to a PoiListener. The constructor first validates the search handle. It then
 * builds a LocationInfoQuery on table 5 with a search area and a LIKE filter, and hands the query
 * to a LocationInfoQueryTaskHelper. Each onResult row is parsed into a PoiDetail and appended to
 * poiList. onEndOfResults passes the whole list, which may be empty, to onPois and then calls
 * cleanup. A malformed row or a row with a non-positive handle fails the task instead.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiDetail;
import com.obsatro.reflectioncontext.interaction.enums.PoiSearchLocation;
import com.obsatro.reflectioncontext.interaction.interfacehelpers.LocationInfoSearchAreaHelper;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.PoiListener;
import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggable;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Task for getting offline POIs by using the iLocationInfo reflection interface.
 */
public class Task_GetOfflinePois
        extends BaseTask<PoiListener>
        implements Cancelable, SearchLoggable
{
    /**
     * Sentinel meaning "any category"; as an int it is widened to -1L when compared with the long
     * categoryValue in getQuery.
     */
    private static final int INVALID_CATEGORY = -1;

    /**
     * Accumulates one entry per accepted row across onResult calls; onPois receives this list
     * instance itself.
     */
    private final List<PoiDetail> poiList = new ArrayList<>();

    /**
     * Final and set in the constructor, so it is only null in unregister if the helper's
     * constructor itself did not complete.
     */
    private final LocationInfoQueryTaskHelper locationInfoQueryTaskHelper;

    /**
     * Create and start the task.
     *
     * @param poiSearchLocation  Where the POI should be searched for.
     * @param categoryValue      A specific POI category or INVALID_CATEGORY to search all categories.
     * @param searchInput        The string on which the search will be done. Cannot be null.
     * @param searchLocationHandle A location handle specifying the area to search POIS in
     * @param listener           The POI list listener to receive the result
     */
    public Task_GetOfflinePois(final ReflectionListenerRegistry reflectionListenerRegistry,
                               final PoiSearchLocation poiSearchLocation,
                               final long categoryValue,
                               final String searchInput,
                               final long searchLocationHandle,
                               final PoiListener listener) {
        super(reflectionListenerRegistry, listener);
        Timber.v("Task_GetOfflinePois (category = %d, searchInput = %s, searchLocationHandle = %d)",
              categoryValue,
              searchInput,
              searchLocationHandle);
        // A negative handle is accepted only for POI_SEARCH_TYPE_ALONG_ROUTE. For example, -1 with
        // any other location throws before any query is built. A handle of 0 passes this check.
        if (searchLocationHandle < 0 &&
            (poiSearchLocation != PoiSearchLocation.POI_SEARCH_TYPE_ALONG_ROUTE)) {
            throw new IllegalArgumentException("searchLocationHandle cannot be less then 0");
        }
        // getQuery can still throw for a null poiSearchLocation or searchInput. A null location
        // with a negative handle fails at the check above first, because null is not equal to
        // ALONG_ROUTE.
        final LocationInfoQuery query =
                getQuery(poiSearchLocation,
                         categoryValue,
                         searchInput,
                         searchLocationHandle);

        // Inside this anonymous listener, an unqualified onFail call resolves to the listener's
        // own onFail, which forwards to the task's onFail.
        locationInfoQueryTaskHelper = new LocationInfoQueryTaskHelper(reflectionListenerRegistry,
                                                                      query,
                                                                      new LocationInfoQueryTaskHelper.LocationInfoQueryTaskHelperListener() {
                                                                          @Override
                                                                          public void onEndOfResults() {
                                                                              // There is no separate "no results" callback; zero
                                                                              // rows produce onPois with an empty list.
                                                                              listener.onPois(poiList);
                                                                              cleanup();
                                                                          }

                                                                          @Override
                                                                          public void onFail(final String msg) {
                                                                              Task_GetOfflinePois.this.onFail(msg);
                                                                          }

                                                                          @Override
                                                                          public void onResult(
                                                                                  final iLocationInfo.TiLocationInfoAttributeValue[] locationInfoResult) {
                                                                              // expecting result to contain 4 parameters
                                                                              if (locationInfoResult.
                                                                                      length != 4) {
                                                                                  onFail(
                                                                                          "Incorrect result size");
                                                                                  return;
                                                                              }

                                                                              // The indexes 0 to 3 follow the column order "name,
                                                                              // straightLineDistance, locationHandle,
                                                                              // categoryValue", so reordering that select string
                                                                              // requires changing these indexes too.
                                                                              final String poiName
                                                                                      = LocationInfoConversion
                                                                                      .locationInfoAttributeValueToString(
                                                                                              locationInfoResult[0]);
                                                                              final long straightLineDistance
                                                                                      = LocationInfoConversion
                                                                                      .locationInfoAttributeValueToLong(
                                                                                              locationInfoResult[1]);
                                                                              final long locationHandle
                                                                                      = LocationInfoConversion
                                                                                      .locationInfoAttributeValueToLocationHandle(
                                                                                              locationInfoResult[2]);
                                                                              // This local is the row's own category and shadows
                                                                              // the constructor parameter of the same name, which
                                                                              // holds the requested category.
                                                                              final long categoryValue
                                                                                      = LocationInfoConversion
                                                                                      .locationInfoAttributeValueToLong(
                                                                                              locationInfoResult[3]);

                                                                              // A handle of 0 or below fails the whole task, which
                                                                              // is stricter than the constructor check that allows
                                                                              // 0. Rows already in poiList stay there.
                                                                              if (locationHandle <=
                                                                                  0) {
                                                                                  // Invalid locationHandle is an error
                                                                                  onFail(
                                                                                          "failed to " +
                                                                                          "retrieve offline POIs");
                                                                                  return;
                                                                              }

                                                                              // The row's category, name, distance and handle are
                                                                              // copied in; the second argument is null and the
                                                                              // last is false for every offline POI.
                                                                              poiList.add(new PoiDetail(
                                                                                      categoryValue,
                                                                                      null,
                                                                                      poiName,
                                                                                      straightLineDistance,
                                                                                      locationHandle,
                                                                                      false));
                                                                          }
                                                                      });
    }

    /**
     * Returns a {@link LocationInfoQuery} capable of retrieving the desired POI.
     *
     * @param poiSearchLocation  Where the POI should be searched for.
     * @param categoryValue      A specific POI category or INVALID_CATEGORY to request a search for any POI category
     * @param searchInput        The string on which the search will be done. Cannot be null.
     * @param searchLocationHandle A location handle specifying the area to search POIS in
     *
     * @return the query to get POIs
     */
    private LocationInfoQuery getQuery(final PoiSearchLocation poiSearchLocation,
                                       final long categoryValue,
                                       final String searchInput,
                                       final long searchLocationHandle) {
        // Null checks run before any query object is built, so an invalid call creates nothing.
        if (poiSearchLocation == null) {
            throw new IllegalArgumentException("poiSearchLocation cannot be null");
        }
        if (searchInput == null) {
            throw new IllegalArgumentException("searchInput cannot be null");
        }

        final LocationInfoQuery query = new LocationInfoQuery();

        // The input goes through makeSqlSafe before it is placed between quotes in the WHERE text;
        // the raw string is not used in the query.
        final String searchInputSafe = LocationInfoQueryTaskHelper.makeSqlSafe(searchInput);

        // Table 5 is passed as given; the select list fixes the four-column row layout that
        // onResult expects.
        query.setTable(5);
        query.setSelect("name, straightLineDistance, locationHandle, categoryValue");
        // The area depends on the search location, the category and the handle, all handled by
        // LocationInfoSearchAreaHelper.
        query.setSearchArea(LocationInfoSearchAreaHelper.getSearchArea(poiSearchLocation,
                                                                       categoryValue,
                                                                       searchLocationHandle));

        // Surround search query with % wildcards so partial string is allowed to match
        final StringBuilder queryBuilder = new StringBuilder();
        // With category 7 and input "cafe" the text is "categoryValue = 7 AND name LIKE '%cafe%'";
        // with INVALID_CATEGORY it is just "name LIKE '%cafe%'".
        if (categoryValue != INVALID_CATEGORY) {
            queryBuilder.
                    append("categoryValue").
                    append(" = ").
                    append(categoryValue).
                    append(" AND ").
                    append("name").
                    append(" LIKE ").
                    append("'%").
                    append(searchInputSafe).
                    append("%'");
        } else {
            queryBuilder.
                    append("name").
                    append(" LIKE ").
                    append("'%").
                    append(searchInputSafe).
                    append("%'");
        }

        query.setWhere(queryBuilder.toString());
        return query;
    }

    @Override
    public void cancel() {
        // Cancelling takes the same cleanup path as completion, and onPois is not called.
        cleanup();
    }

    @Override
    protected void unregister() {
        // Forwards to the helper so that its registrations are removed along with the task.
        if (locationInfoQueryTaskHelper != null) {
            locationInfoQueryTaskHelper.unregister();
        }
    }

    @Override
    public String getQuery() {
        return locationInfoQueryTaskHelper.getLocationInfoQuery().toString();
    }
}
