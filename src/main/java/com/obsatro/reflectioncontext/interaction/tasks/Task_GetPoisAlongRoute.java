/*
 * Searches for points of interest along a route by moving a fixed-length window along it, sending
 * one asynchronous location-info query per window and collecting the rows. Nothing is sent until
 * the registry activates the inner listener, which stores the remote interface and starts the
 * first query. Replies arrive through Result: data pages go to handleResult, end of results closes
 * the query, and the close reply goes to handleQueryClosed, which either queries the next window
 * or delivers the list. Request and query ids are shared by these callbacks, so only replies to
 * the latest call are handled.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.LocationInfoQuery;
import com.obsatro.reflectioncontext.interaction.datacontainers.PoiAlongRouteDetails;
import com.obsatro.reflectioncontext.interaction.listeners.Cancelable;
import com.obsatro.reflectioncontext.interaction.listeners.PoiAlongRouteListener;
import com.obsatro.reflectioncontext.interaction.listeners.SearchLoggable;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;
import com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion.LocationInfoConversion;

import java.util.ArrayList;
import java.util.List;

/**
 * Cancelable is met by cancel and SearchLoggable by getQuery; the results are delivered to the
 * listener held by BaseTask.
 */
public class Task_GetPoisAlongRoute extends BaseTask<PoiAlongRouteListener> implements Cancelable, SearchLoggable {

    /**
     * Sentinel for "no query open"; closeCurrentQuery checks mQueryId against it, and a failure
     * status in Result resets mQueryId to it.
     */
    private final long QUERY_INVALID_VALUE = -1;
    /**
     * Passed to Query and NextPage; handleResult counts rows against it to know when to ask for
     * the next page.
     */
    private final short QUERY_PAGE_SIZE = 10;
    /**
     * The length of the route segment that is searched by a single query.
     */
    private final long QUERY_ROUTE_SEGMENT_LENGTH = 4000;
    /**
     * Searched for inside a name LIKE pattern, after passing through makeSqlSafe.
     */
    private final String mSearchInput;
    /**
     * A null or empty array means no category filter is added to the where clause.
     */
    private final long[] mCategories;
    /**
     * Unique POIs from every window, handed to the listener once searching stops.
     */
    private final List<PoiAlongRouteDetails> mPoiList = new ArrayList<>();
    /**
     * Handles of duplicate rows, released in one call when the current window's query closes.
     */
    private final List<Long> mDiscardedPoiLocationHandles = new ArrayList<>();
    /**
     * Set on activation and cleared on deactivation; every outgoing call goes through it.
     */
    private iLocationInfoFemale mLocationInfoFemale;
    /**
     * Query handle reported by QueryHandle for the current query; Result dispatches statuses 0, 1
     * and 2 only when their handle matches it.
     */
    private long mQueryId = QUERY_INVALID_VALUE;
    /**
     * Id of the most recent outgoing call; Result and QueryHandle ignore replies that carry any
     * other id.
     */
    private long mRequestId = QUERY_INVALID_VALUE;
    private LocationInfoMale mLocationInfoMale;
    private LocationInfoQuery mLocationInfoQuery;
    /**
     * Rows seen in the current page, duplicates included; reset for each page and each window.
     */
    private int mResultCount = 0;
    /**
     * Unique POIs kept so far, compared with mMaxResultCount to stop early and to size later
     * queries.
     */
    private int mResultsCountTotal = 0;
    private long mStartOffset;
    private long mEndOffset;
    private long mRouteLength;
    private long mMaxSearchDistanceFromRoute;
    private int mMaxResultCount;

    public Task_GetPoisAlongRoute(ReflectionListenerRegistry reflectionListenerRegistry,
                                  long[] categories,
                                  String routeSearchInput,
                                  long startOffset,
                                  long routeLength,
                                  long maxSearchDistanceFromRoute,
                                  int maxResultCount,
                                  PoiAlongRouteListener listener) {
        super(reflectionListenerRegistry, listener);

        this.mRouteLength = routeLength;
        this.mCategories = categories;
        this.mSearchInput = routeSearchInput;
        this.mMaxSearchDistanceFromRoute = maxSearchDistanceFromRoute;
        this.mMaxResultCount = maxResultCount;
        this.mStartOffset = startOffset;
        // The first window starts at the given offset; for example, startOffset 1000 searches from
        // 1000 to 5000.
        this.mEndOffset = startOffset + QUERY_ROUTE_SEGMENT_LENGTH;
        mLocationInfoMale = new LocationInfoMale();
        // Registration leads to onInterfaceActivated, which starts the first query.
        reflectionListenerRegistry.addListener(mLocationInfoMale);
    }

    /**
     * Takes a fresh request id so that the query-closed reply matches mRequestId and reaches
     * handleQueryClosed. It does nothing if no query is open or the interface is gone. A marshal
     * or channel failure is reported through onFail.
     */
    private void closeCurrentQuery() {
        if (mQueryId != QUERY_INVALID_VALUE && mLocationInfoFemale != null) {
            mRequestId = reflectionListenerRegistry.getUniqueId(mLocationInfoMale);
            String failureDescription = "ReflectionChannelFailureException";

            try {
                mLocationInfoFemale.CloseQuery(mRequestId, mQueryId);
                return;
            } catch (ReflectionMarshalFailureException e) {
                failureDescription = "ReflectionMarshalFailureException";
            } catch (ReflectionChannelFailureException e) {
                // skip
            }

            onFail(failureDescription);
        }
    }

    /**
     * Builds a where-clause fragment; for example, {3, 7} gives "categoryValue IN (3,7)". A null
     * or empty array returns an empty string, which initializeNewQuery treats as no category
     * filter.
     */
    private String getCategoriesString(long[] searchCategories) {
        if (searchCategories == null || searchCategories.length == 0) {
            return "";
        }
        StringBuilder categoriesString = new StringBuilder("");
        for (long category : searchCategories) {
            // Only the first value is appended without a leading comma, detected by the builder
            // still being empty.
            if (!categoriesString.toString().equals("")) {
                categoriesString.append(",");
            }
            categoriesString.append(category);
        }
        categoriesString.insert(0, "categoryValue IN (").append(")");

        return categoriesString.toString();
    }

    /**
     * Closing the query is the only step here; the next window is chosen when the close reply
     * arrives.
     */
    private void handleEndOfResults() {
        closeCurrentQuery();
    }

    private void handleQueryClosed() {
        // release the location handles of duplicate POIs
        releaseDiscardedLocationHandles();
        // For example, with route length 10000, windows end at 4000, 8000 and 12000; after the
        // third closes, 12000 is not below 10000, so the list is delivered. Reaching
        // mMaxResultCount also stops the search.
        if (mEndOffset < mRouteLength && mResultsCountTotal < mMaxResultCount) {
            // route is not fully searched yet, start a query on the next segment
            mResultCount = 0;
            mStartOffset = mEndOffset;
            mEndOffset += QUERY_ROUTE_SEGMENT_LENGTH;
            startNewQuery();
        } else {
            listener.onPoisAlongRoute(mPoiList);
            cleanup();
        }
    }

    /**
     * Expects exactly 14 values in the column order selected by initializeNewQuery. A wrong size
     * or a non-positive location handle fails the task.
     */
    private void handleResult(iLocationInfo.TiLocationInfoAttributeValue[] results) {
        String failureDescription = "";

        if (results.length != 14) {
            failureDescription = "Incorrect result size";
        } else {
            long locationHandle = LocationInfoConversion.locationInfoAttributeValueToLocationHandle(results[0]);

            if (locationHandle > 0) {
                long entryCategory = LocationInfoConversion.locationInfoAttributeValueToLong(results[1]);
                String entryName = LocationInfoConversion.locationInfoAttributeValueToString(results[2]);
                String entryCountryName = LocationInfoConversion.locationInfoAttributeValueToString(results[3]);
                String entryCityName = LocationInfoConversion.locationInfoAttributeValueToString(results[4]);
                String entryStreetName = LocationInfoConversion.locationInfoAttributeValueToString(results[5]);
                String entryHouseNumber = LocationInfoConversion.locationInfoAttributeValueToString(results[6]);
                String entryPostalCode = LocationInfoConversion.locationInfoAttributeValueToString(results[7]);
                String entryPhoneNumber = LocationInfoConversion.locationInfoAttributeValueToString(results[8]);
                iLocationInfo.TiLocationInfoWGS84CoordinatePair coordinates = null;

                // A failure to read the coordinate pair is reported through onFail.
                try {
                    coordinates = results[9].getEiLocationInfoAttributeTypeCoordinatePair();
                } catch (ReflectionBadParameterException e) {
                    onFail("ReflectionBadParameterException");
                }

                long linearDistance = LocationInfoConversion.locationInfoAttributeValueToLong(results[10]);
                long routeDistance = LocationInfoConversion.locationInfoAttributeValueToLong(results[11]);
                long routeLinearOffsetDistance = LocationInfoConversion.locationInfoAttributeValueToLong(results[12]);
                String familiarName = LocationInfoConversion.locationInfoAttributeValueToString(results[13]);

                PoiAlongRouteDetails poiDetails = new PoiAlongRouteDetails(
                        locationHandle,
                        entryCategory,
                        entryName,
                        entryCountryName,
                        entryCityName,
                        entryStreetName,
                        entryHouseNumber,
                        entryPostalCode,
                        entryPhoneNumber,
                        coordinates,
                        linearDistance,
                        routeDistance,
                        routeLinearOffsetDistance,
                        familiarName
                );

                // Every row counts toward the page, because the page boundary depends on rows
                // received; only unique ones count toward the total.
                mResultCount++;
                if (isPoiDetailUnique(poiDetails)) {
                    mPoiList.add(poiDetails);
                    mResultsCountTotal++;
                } else {
                    // POI found is already known, the location handle will be discarded
                    mDiscardedPoiLocationHandles.add(locationHandle);
                }

                // After 10 rows, asks for the next page under a fresh request id;
                // failureDescription is cleared only if NextPage returns normally.
                if (mResultCount == QUERY_PAGE_SIZE) {
                    // Start a new page
                    mResultCount = 0;
                    failureDescription = "ReflectionChannelFailureException";

                    try {
                        mRequestId = reflectionListenerRegistry.getUniqueId(mLocationInfoMale);
                        mLocationInfoFemale.NextPage(mRequestId, mQueryId, QUERY_PAGE_SIZE);
                        failureDescription = "";
                    } catch (ReflectionMarshalFailureException e) {
                        failureDescription = "ReflectionMarshalFailureException";
                    } catch (ReflectionChannelFailureException e) {
                        // skip
                    }
                }
            } else {
                failureDescription = "failed to retrieve POI location handle";
            }
        }

        if (failureDescription.length() > 0) {
            onFail(failureDescription);
        }
    }

    /**
     * Builds the query for the current window; the order of the select list must match the indices
     * read in handleResult.
     */
    private void initializeNewQuery() {
        mLocationInfoQuery = new LocationInfoQuery();
        String queryInput = LocationInfoQueryTaskHelper.makeSqlSafe(mSearchInput);

        mLocationInfoQuery.setTable(5);

        String result = "locationHandle, ";
        result += "categoryValue, ";
        result += "name, ";
        result += "countryName, ";
        result += "cityName, ";
        result += "streetName, ";
        result += "houseNumber, ";
        result += "postalCode, ";
        result += "phoneNumber, ";
        result += "wgs84CoordinatePairRaw, ";
        result += "straightLineDistance, ";
        result += "drivingDistance, ";
        result += "drivingOffsetOnRoute, ";
        result += "familiarName";

        mLocationInfoQuery.setSelect(result);
        iLocationInfo.TiLocationInfoAreaTypeRoute routeType = new iLocationInfo.TiLocationInfoAreaTypeRoute(
                mMaxSearchDistanceFromRoute,
                null,
                mStartOffset,
                mEndOffset
        );
        mLocationInfoQuery.setSearchArea(iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundRoute(routeType));
        // Results come sorted by their offset along the route.
        mLocationInfoQuery.setOrderBy("drivingOffsetOnRoute");

        String where = getCategoriesString(mCategories);

        if (!where.equals("")) {
            // For example, with filter "categoryValue IN (3)" and a sanitized input of cafe, the
            // where clause becomes "categoryValue IN (3) AND name LIKE '%cafe%'"; each %% in the
            // format string produces a literal percent sign.
            queryInput = String.format("%s AND name LIKE '%%%s%%'", where, queryInput);
        } else {
            queryInput = String.format("name LIKE '%%%s%%'", queryInput);
        }

        mLocationInfoQuery.setWhere(queryInput);

        // only request as many hits as are still needed
        int maxNumberOfResults = mMaxResultCount - mResultsCountTotal;
        // For example, with a maximum of 25 and 20 POIs already kept, only 5 hits are requested.
        mLocationInfoQuery.setMaxHits(maxNumberOfResults);
    }

    /**
     * Two POIs are the same when their names and both microdegree coordinates are equal; the check
     * scans the whole collected list.
     */
    private boolean isPoiDetailUnique(PoiAlongRouteDetails poiDetails) {
        for (PoiAlongRouteDetails poiDetailsAlreadyPresent : mPoiList) {
            if (poiDetailsAlreadyPresent
                    .getName()
                    .equals(poiDetails.getName())
                    && poiDetailsAlreadyPresent.getCoordinates().latitudeMicroDegrees
                    == poiDetails.getCoordinates().latitudeMicroDegrees
                    && poiDetailsAlreadyPresent.getCoordinates().longitudeMicroDegrees
                    == poiDetails.getCoordinates().longitudeMicroDegrees) {
                // POI already present, return false
                return false;
            }
        }

        return true;
    }

    /**
     * Copies the tracked duplicate handles into an array and releases them in one call. The list
     * is cleared whether or not the call succeeds, so the same handles are not sent again.
     */
    private void releaseDiscardedLocationHandles() {
        String failureDescription = "ReflectionChannelFailureException";
        long[] locationHandlesToRelease = new long[mDiscardedPoiLocationHandles.size()];

        for (int i = 0; i < mDiscardedPoiLocationHandles.size(); i++) {
            locationHandlesToRelease[i] = mDiscardedPoiLocationHandles.get(i);
        }

        try {
            mLocationInfoFemale.ReleaseLocationHandles(locationHandlesToRelease);
            failureDescription = "";
        } catch (ReflectionBadParameterException e) {
            failureDescription = "ReflectionBadParameterException";
        } catch (ReflectionMarshalFailureException e) {
            failureDescription = "ReflectionMarshalFailureException";
        } catch (ReflectionChannelFailureException e) {
            // skip
        }

        if (failureDescription.length() > 0) {
            onFail(failureDescription);
        }

        // the discarded location handles are no longer tracked
        mDiscardedPoiLocationHandles.clear();
    }

    /**
     * Builds the query for the current window, then takes a fresh request id so the QueryHandle
     * and Result replies for it match mRequestId. Any marshal, channel or bad-parameter failure
     * fails the task.
     */
    private void startNewQuery() {
        initializeNewQuery();
        mRequestId = reflectionListenerRegistry.getUniqueId(mLocationInfoMale);

        String failureDescription = "ReflectionChannelFailureException";

        try {
            mLocationInfoFemale.Query(
                    mRequestId,
                    mLocationInfoQuery.getTable(),
                    mLocationInfoQuery.getSelect(),
                    mLocationInfoQuery.getWhere(),
                    mLocationInfoQuery.getOrderBy(),
                    mLocationInfoQuery.getSearchArea(),
                    mLocationInfoQuery.getReferencePoint(),
                    mLocationInfoQuery.getMaxHits(),
                    QUERY_PAGE_SIZE,
                    false
            );

            failureDescription = ""; // clearing
        } catch (ReflectionBadParameterException e) {
            failureDescription = "ReflectionBadParameterException";
        } catch (ReflectionMarshalFailureException e) {
            failureDescription = "ReflectionMarshalFailureException";
        } catch (ReflectionChannelFailureException e) {
            // skip
        }

        if (failureDescription.length() > 0) {
            onFail(failureDescription);
        }
    }

    /**
     * Cancelling goes straight to the base cleanup.
     */
    @Override
    public void cancel() {
        cleanup();
    }

    /**
     * Describes the query most recently built by initializeNewQuery.
     */
    @Override
    public String getQuery() {
        return mLocationInfoQuery.toString();
    }

    /**
     * Removing the inner listener stops further callbacks from reaching this task.
     */
    @Override
    protected void unregister() {
        reflectionListenerRegistry.removeListener(mLocationInfoMale);
    }

    /**
     * Receives the registry's activation callbacks and the interface's replies; only QueryHandle,
     * Result and the activation callbacks act, and the others are empty.
     */
    private class LocationInfoMale implements ReflectionListener, iLocationInfoMale {
        @Override
        public void AddLocationResult(long requestID, short status, Long locationHandle) {

        }

        @Override
        public void Changed(long requestID) {

        }

        @Override
        public void Clone(long requestID, Long newInterface) {

        }

        @Override
        public void LabelResult(long requestID, short status) {

        }

        @Override
        public void Labels(long requestID, short status, String[] label) {

        }

        @Override
        public void LocationAdded(String locationHandleConfiguration, int short_code) {

        }

        @Override
        public void LocationRemoved(String locationHandleConfiguration, int short_code) {

        }

        @Override
        public void LocationUpdated(String locationHandleConfiguration, int short_code) {

        }

        @Override
        public void QueryHandle(long requestID, long queryHandle) {
            // Checking the request id keeps a stale reply from replacing the current query handle.
            if (requestID == mRequestId) {
                mQueryId = queryHandle;
            }
        }

        @Override
        public void Result(long requestID, long queryHandle, short status, iLocationInfo.TiLocationInfoAttributeValue[] values) {
            if (requestID != mRequestId) {
                return;
            }

            String error = "Invalid result set";

            switch (status) {
                // results available
                case 0:
                    if (values != null && values.length != 0) {
                        if (queryHandle == mQueryId) {
                            handleResult(values);
                        }

                        return;
                    }
                    // empty result set
                    break;
                // end of results
                case 1:
                    if (queryHandle == mQueryId) {
                        handleEndOfResults();
                    }
                    return;
                // query closed
                case 2:
                    if (queryHandle == mQueryId) {
                        handleQueryClosed();
                    }
                    return;
                // fail statuses
                default:
                    mQueryId = QUERY_INVALID_VALUE;
                    error = LocationInfoConversion.replyStatusToString(status);
                    break;
            }

            onFail(error);
        }

        @Override
        public void SubscribeResult(long requestID, short status) {

        }

        @Override
        public void UpdateLocationResult(long requestID, short status) {

        }

        @Override
        public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
            // The handler is cast to the female interface, which every later call uses.
            mLocationInfoFemale = (iLocationInfoFemale) reflectionHandler;
            startNewQuery();
        }

        @Override
        public void onInterfaceDeactivated() {
            // Clearing the interface before failing stops later calls from using a deactivated
            // handler.
            mLocationInfoFemale = null;
            onFail("Interface deactivated");
        }
    }
}
