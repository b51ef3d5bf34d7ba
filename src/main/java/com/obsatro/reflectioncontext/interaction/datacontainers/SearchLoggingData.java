package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflection2.iSearchLogging.iSearchLogging;
import com.obsatro.reflectioncontext.interaction.ReflectionInteraction;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingActionType;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingSearchTarget;
import com.obsatro.reflectioncontext.interaction.enums.SearchLoggingSearchType;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.utils.EqualsUtils;
import com.obsatro.reflectioncontext.utils.TimeStamp;

import java.util.ArrayList;
import java.util.List;

import logging.core.Logger;

/**
 * Data container for gathering and logging search logging info.
 */
public class SearchLoggingData {

    /**
     * Search logging data object
     */
    private final SearchLoggingSearch mSearch;

    /**
     * List of search results (Clicked on business)
     */
    private final List<iSearchLogging.TiSearchLoggingSearchResult> mSearchResultList;

    /**
     * List of userActions that where executed on a search result.
     */
    private final List<iSearchLogging.TiSearchLoggingAction> mActionList;

    /**
     * Reflection interaction
     */
    private ReflectionInteraction mReflectionInteraction;

    /**
     * Divides the millisecond values from TimeStamp.sinceNavKitEpoch() to get the whole seconds
     * that iSearchLogging stores, e.g. 12345678 ms becomes 12345 s.
     */
    private static final int SECOND_IN_MILLISECONDS = 1000;

    // Maximum number of search results and search actions supported by iSearchLogging
    private static final short MAX_SEARCH_RESULT_BUDGET_VALUE = 255;

    /**
     * Constructor
     * @param reflectionInteraction Reference to reflection interaction
     * @param applicationName Application name that do the search
     * @param applicationVersion Application version that do the search
     * @param searchLoggingSearchType Search type
     * @param query Query for what is searched
     * @param target Target of the search
     * @param targetLatitude The target latitude in microdegrees
     * @param targetLongitude The target longitude in microdegrees
     */
    public SearchLoggingData(ReflectionInteraction reflectionInteraction, String applicationName, String applicationVersion,
            SearchLoggingSearchType searchLoggingSearchType, String query, SearchLoggingSearchTarget target, int targetLatitude, int targetLongitude) {
        // Zero marks a coordinate that is not known yet. The same value also stands for a real
        // position of 0,0, so the two cannot be told apart.
        int unknownOrInvalidCoordinate = 0;
        mReflectionInteraction = reflectionInteraction;

        // Current location stays 0,0 until the current coordinate is received
        iSearchLogging.TiSearchLoggingCoordinates weirdCurrentLocation = new iSearchLogging.TiSearchLoggingCoordinates(unknownOrInvalidCoordinate, unknownOrInvalidCoordinate);

        //Set target location coordinates
        iSearchLogging.TiSearchLoggingCoordinates targetLocation = new iSearchLogging.TiSearchLoggingCoordinates(targetLatitude, targetLongitude);

        //Set timestamp
        // The timestamp of the search start in seconds since NavKit epoch.
        long timestamp = TimeStamp.sinceNavKitEpoch() / SECOND_IN_MILLISECONDS;

        //Init search result
        mSearch = new SearchLoggingSearch(applicationName, applicationVersion, weirdCurrentLocation, timestamp, searchLoggingSearchType, query, target,
                targetLocation, null);

        // Try to fill own location coordinates
        if (mReflectionInteraction != null) {
            // mSearch must already be assigned here, because the listener writes into it and may
            // fire before the constructor returns. The lookup only replaces the 0,0 placeholder on
            // success. On failure or no result, the search keeps 0,0 as its current location.
            mReflectionInteraction.getTaskSet().getCurrentCoordinate(new CoordinateListener() {
                @Override
                public void onFail(String errorMessage) {
                    Logger.warning("CoordinateListener onFail Could not find currentLocation");
                }

                @Override
                public void onNoCoordinateReceived() {
                    Logger.warning("CoordinateListener onNoCoordinateReceived Could not find currentLocation");
                }

                @Override
                public void onCoordinateReceived(int wgs84CoordinateLat, int wgs84CoordinateLon) {
                    // This writes straight into the shared search object. Any caller already
                    // holding getSearch() sees the new location once the callback has run.
                    mSearch.mCurrentLocation = new iSearchLogging.TiSearchLoggingCoordinates(wgs84CoordinateLat, wgs84CoordinateLon);
                }
            });
        }

        //Init objects
        mSearchResultList = new ArrayList<iSearchLogging.TiSearchLoggingSearchResult>();
        mActionList = new ArrayList<iSearchLogging.TiSearchLoggingAction>();
    }
    /**
     * Constructor
     * @param reflectionInteraction Reference to reflection interaction
     * @param applicationName Application name that do the search
     * @param applicationVersion Application version that do the search
     * @param searchLoggingSearchType Search type
     * @param query Query for what is searched
     * @param target Target of the search
     * @param targetLocationHandle The handle of the target search location
     */
    public SearchLoggingData(ReflectionInteraction reflectionInteraction, String applicationName, String applicationVersion,
            SearchLoggingSearchType searchLoggingSearchType, String query, SearchLoggingSearchTarget target, long targetLocationHandle) {
        // Starts with a 0,0 target. The asynchronous handle lookup below replaces it only when
        // coordinates are received. On fail or no result, the target stays 0,0.
        this(reflectionInteraction, applicationName, applicationVersion, searchLoggingSearchType, query, target, 0, 0);
        Logger.info("SearchLoggingHelper - targetLocationHandle "
                + "(applicationName = %s, applicationVersion = %s, searchLoggingSearchType = %s, query = %s, target = %s, targetLocationHandle = %d)",
                applicationName, applicationVersion, searchLoggingSearchType, query, target, targetLocationHandle);
        //Overwrite the target location coordinates
        mReflectionInteraction = reflectionInteraction;
        if (mReflectionInteraction != null) {
            // The handle is resolved asynchronously. Read the target location after this callback
            // has run, or it may still be the placeholder.
            mReflectionInteraction.getTaskSet().getCoordinatesForLocationHandle(targetLocationHandle, new CoordinateListener() {
                @Override
                public void onFail(String errorMessage) {
                    Logger.warning("Could not find targetLocationHandle (%d). Fail message = %s", targetLocationHandle, errorMessage);
                }

                @Override
                public void onNoCoordinateReceived() {
                    Logger.warning("Could not find coordinates for targetLocationHandle (%d).", targetLocationHandle);
                }

                @Override
                public void onCoordinateReceived(int wgs84CoordinateLat, int wgs84CoordinateLon) {
                    mSearch.mTargetLocation = new iSearchLogging.TiSearchLoggingCoordinates(wgs84CoordinateLat, wgs84CoordinateLon);
                }
            });
        }
    }

    /**
     * Returns if the two objects are equal
     * @param obj Object
     * @return true if equal
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchLoggingData)) {
            return false;
        }
        SearchLoggingData other = (SearchLoggingData) obj;
        // All four fields must match, including the interaction reference and both lists. Because
        // mSearch is part of the check, equal objects always have equal mSearch hashes, which is
        // what hashCode relies on.
        return !(!EqualsUtils.isEqual(mActionList, other.mActionList)
                || !EqualsUtils.isEqual(mReflectionInteraction, other.mReflectionInteraction)
                || !EqualsUtils.isEqual(mSearch, other.mSearch) || !EqualsUtils.isEqual(mSearchResultList, other.mSearchResultList));

    }

    /**
     * Returns the search actions list
     * @return ActionList
     */
    public List<iSearchLogging.TiSearchLoggingAction> getActionList() {
        return mActionList;
    }

    /**
     * Returns the search
     * @return Search
     */
    public SearchLoggingSearch getSearch() {
        return mSearch;
    }

    /**
     * Returns the search results list
     * @return Search results
     */
    public List<iSearchLogging.TiSearchLoggingSearchResult> getSearchResultList() {
        return mSearchResultList;
    }
    /**
     * Returns the hash code
     * @return hashCode
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only mSearch. This stays consistent with equals, because equals also requires
        // equal mSearch. The lists can change after insertion without changing the hash.
        result = prime * result + ((mSearch == null) ? 0 : mSearch.hashCode());
        return result;
    }
    /**
     * Log SearchAction
     * @param searchLoggingActionType Search action type
     * @param searchResultIndex Index of the search result <= 254
     */
    public void logAction(SearchLoggingActionType searchLoggingActionType, int searchResultIndex) {
        Logger.info("logAction (searchLoggingActionType = %s, searchResultIndex = %d)", searchLoggingActionType, searchResultIndex);
        // The stored index is searchResultIndex + 1, so the largest accepted input, 254, is stored
        // as 255. Negative indexes are not rejected here.
        if (searchResultIndex >= MAX_SEARCH_RESULT_BUDGET_VALUE) {
            Logger.warning("searchResultIndex (%d) is larger then the max search results supported by iSearchLogging (%d)", searchResultIndex,
                    MAX_SEARCH_RESULT_BUDGET_VALUE);
        } else if (mActionList.size() >= MAX_SEARCH_RESULT_BUDGET_VALUE) {
            Logger.warning("actionList size (%d) is larger then the max search actions supported by iSearchLogging (%d)", mActionList.size(),
                    MAX_SEARCH_RESULT_BUDGET_VALUE);
        } else {
            long timeStamp = TimeStamp.sinceNavKitEpoch() / SECOND_IN_MILLISECONDS;
            // A clock before the NavKit epoch gives a negative value, which is clamped to 0
            // instead of being stored.
            if (timeStamp < 0) {
                Logger.warning("Timestamp is before NavKitEpoch: %d", timeStamp);
                timeStamp = 0;
            }
            // searchLoggingActionType must not be null, since its value field is read here.
            iSearchLogging.TiSearchLoggingAction tiSearchLoggingAction = new iSearchLogging.TiSearchLoggingAction(timeStamp, searchLoggingActionType.value,
                    (short) (searchResultIndex + 1)); //searchResultIndex is 0 based while the stored index is 1 based
            mActionList.add(tiSearchLoggingAction);
        }
    }
    /**
     * LogSearchResult
     * @param businessId Id of the business
     */
    public void logSearchResult(String businessId) {
        Logger.info("logSearchResult (businessId = %s)", businessId);
        // Once 255 results are stored, further results are logged and dropped.
        if (mSearchResultList.size() >= MAX_SEARCH_RESULT_BUDGET_VALUE) {
            Logger.warning("searchResultIndex (%d) is larger then the max search results supported by iSearchLogging (%d)",
                    mSearchResultList.size(), MAX_SEARCH_RESULT_BUDGET_VALUE);
        } else {
            // An ID-only result carries no position or category. Coordinates 0,0, an empty name
            // and category 0 are stored as placeholders.
            iSearchLogging.TiSearchLoggingCoordinates coordinates = new iSearchLogging.TiSearchLoggingCoordinates(0, 0);
            iSearchLogging.TiSearchLoggingSearchResult tiSearchLoggingSearchResult = new iSearchLogging.TiSearchLoggingSearchResult(businessId, "", coordinates, 0L);
            mSearchResultList.add(tiSearchLoggingSearchResult);
        }
    }
    /**
     * LogSearchResult (Clicked on category search result)
     * @param businessName Name of the business
     * @param wgs84CoordinateLat Latitude of the business in microdegrees
     * @param wgs84CoordinateLon Longitude of the business in microdegrees
     * @param categoryValue NavKit category value of the business
     */
    public void logSearchResult(String businessName, int wgs84CoordinateLat, int wgs84CoordinateLon, long categoryValue) {
        Logger.info("logSearchResult (name = %s, latitudeMicroDegrees = %d, longitudeMicroDegrees = %d, categoryValue = %d)", businessName,
                wgs84CoordinateLat, wgs84CoordinateLon, categoryValue);
        if (mSearchResultList.size() >= MAX_SEARCH_RESULT_BUDGET_VALUE) {
            Logger.warning("searchResultIndex (%d) is larger then the max search results supported by iSearchLogging (%d)",
                    mSearchResultList.size(), MAX_SEARCH_RESULT_BUDGET_VALUE);
        } else {
            // A name-and-position result carries an empty business ID. The two logSearchResult
            // overloads fill complementary fields.
            iSearchLogging.TiSearchLoggingCoordinates coordinates = new iSearchLogging.TiSearchLoggingCoordinates(wgs84CoordinateLat, wgs84CoordinateLon);
            iSearchLogging.TiSearchLoggingSearchResult tiSearchLoggingSearchResult = new iSearchLogging.TiSearchLoggingSearchResult("", businessName, coordinates, categoryValue);
            mSearchResultList.add(tiSearchLoggingSearchResult);
        }
    }
    /**
     * LogSearchResult (Clicked on category search result)
     * @param businessName Name of the business
     * @param locationEntryHandle Navkit location entry handle
     * @param categoryValue NavKit category value of the business
     */
    public void logSearchResult(final String businessName,  long locationEntryHandle, final long categoryValue) {
        Logger.info("logSearchResult (name = %s, locationHandle = %d, categoryValue = %d)",
                businessName, locationEntryHandle, categoryValue);
        // The limit is checked when the lookup is requested, not when the callback adds the
        // result. Several lookups still pending can therefore together add results past the 255
        // count.
        if (mSearchResultList.size() >= MAX_SEARCH_RESULT_BUDGET_VALUE) {
            Logger.warning("searchResultIndex (%d) is larger then the max search results supported by iSearchLogging (%d)",
                    mSearchResultList.size(), MAX_SEARCH_RESULT_BUDGET_VALUE);
        } else if (mReflectionInteraction != null) {
            final long locationHandle = locationEntryHandle;
            // Like the constructors, this path skips the lookup when mReflectionInteraction is
            // null.
            mReflectionInteraction.getTaskSet().getCoordinatesForLocationHandle(locationHandle, new CoordinateListener() {
                @Override
                public void onFail(String errorMessage) {
                    Logger.warning("Could not find locationHandle (%d). Fail message = %s", locationHandle, errorMessage);
                }

                @Override
                public void onNoCoordinateReceived() {
                    Logger.warning("Could not find locationHandle (%d).", locationHandle);
                }

                @Override
                public void onCoordinateReceived(final int wgs84CoordinateLat, final int wgs84CoordinateLon) {
                    // Besides adding the result, this also overwrites the search's target location
                    // with the clicked result's position.
                    mSearch.mTargetLocation = new iSearchLogging.TiSearchLoggingCoordinates(wgs84CoordinateLat, wgs84CoordinateLon);
                    iSearchLogging.TiSearchLoggingCoordinates coordinates = new iSearchLogging.TiSearchLoggingCoordinates(wgs84CoordinateLat, wgs84CoordinateLon);
                    iSearchLogging.TiSearchLoggingSearchResult tiSearchLoggingSearchResult = new iSearchLogging.TiSearchLoggingSearchResult("", businessName, coordinates, categoryValue);
                    mSearchResultList.add(tiSearchLoggingSearchResult);
                }
            });
        }
    }
    /**
     * Returns a string with all important variables from this object
     * @return string
     */
    @Override
    public String toString() {
        return "SearchLoggingData [mSearch=" + mSearch + ", mSearchResultList=" + mSearchResultList + ", mActionList=" + mActionList
                + ", mReflectionInteraction=" + mReflectionInteraction + "]";
    }

    /**
     *  Search data that converts to a TiSearchLoggingSearch
     *
     */
    public static final class SearchLoggingSearch {

        private String mApplicationName;
        private String mApplicationVersion;
        private iSearchLogging.TiSearchLoggingCoordinates mCurrentLocation;
        private long mTimestamp;
        private SearchLoggingSearchType mSearchLoggingSearchType;
        private String mQuery;
        private SearchLoggingSearchTarget mTarget;
        private iSearchLogging.TiSearchLoggingCoordinates mTargetLocation;
        private iSearchLogging.TiSearchLoggingSearchResult[] mSearchResults;

        /**
         * Constructor
         * @param applicationName Application name
         * @param applicationVersion Application version
         * @param currentLocation Current location
         * @param timestamp Timestamp in seconds since NavKit epoch
         * @param searchLoggingSearchType Search type
         * @param query Query that was searched
         * @param target Target of the search
         * @param targetLocation Target location
         * @param results Search results block
         */
        public SearchLoggingSearch(String applicationName, String applicationVersion, iSearchLogging.TiSearchLoggingCoordinates currentLocation, long timestamp,
                SearchLoggingSearchType searchLoggingSearchType, String query, SearchLoggingSearchTarget target, iSearchLogging.TiSearchLoggingCoordinates targetLocation,
                iSearchLogging.TiSearchLoggingSearchResult[] results) {
            mApplicationName = applicationName;
            mApplicationVersion = applicationVersion;
            mCurrentLocation = currentLocation;
            mTimestamp = timestamp;
            mSearchLoggingSearchType = searchLoggingSearchType;
            mQuery = query;
            mTarget = target;
            mTargetLocation = targetLocation;
            mSearchResults = results;
            // A negative timestamp, meaning a moment before the NavKit epoch, is clamped to 0.
            // setTimestamp does not apply this clamp.
            if (mTimestamp < 0) {
                Logger.warning("Timestamp is before NavKitEpoch: %d", mTimestamp);
                mTimestamp = 0;
            }
        }

        /**
         * Check for equality
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof SearchLoggingSearch)) {
                return false;
            }
            SearchLoggingSearch other = (SearchLoggingSearch) obj;

            // Current location, target location and search results are left out of equality. Two
            // searches that differ only in those fields compare equal, which keeps equality stable
            // while the async location callbacks update them.
            return EqualsUtils.isEqual(mApplicationName, other.mApplicationName) && EqualsUtils.isEqual(mApplicationVersion, other.mApplicationVersion)
                    && EqualsUtils.isEqual(mQuery, other.mQuery) && EqualsUtils.isEqual(mSearchLoggingSearchType, other.mSearchLoggingSearchType)
                    && EqualsUtils.isEqual(mTarget, other.mTarget) && EqualsUtils.isEqual(mTimestamp, other.mTimestamp);
        }

        public String getApplicationName() {
            return mApplicationName;
        }

        public String getApplicationVersion() {
            return mApplicationVersion;
        }

        public iSearchLogging.TiSearchLoggingCoordinates getCurrentLocation() {
            return mCurrentLocation;
        }

        public String getQuery() {
            return mQuery;
        }

        public SearchLoggingSearchType getSearchLoggingSearchType() {
            return mSearchLoggingSearchType;
        }

        public iSearchLogging.TiSearchLoggingSearchResult[] getSearchResults() {
            return mSearchResults;
        }

        public SearchLoggingSearchTarget getTarget() {
            return mTarget;
        }

        public iSearchLogging.TiSearchLoggingCoordinates getTargetLocation() {
            return mTargetLocation;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        /**
         * Returns hashcode
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            // Hashes exactly the fields compared in equals, so asynchronous location updates do
            // not change the hash.
            result = prime * result + ((mApplicationName == null) ? 0 : mApplicationName.hashCode());
            result = prime * result + ((mApplicationVersion == null) ? 0 : mApplicationVersion.hashCode());
            result = prime * result + ((mQuery == null) ? 0 : mQuery.hashCode());
            result = prime * result + ((mSearchLoggingSearchType == null) ? 0 : mSearchLoggingSearchType.hashCode());
            result = prime * result + ((mTarget == null) ? 0 : mTarget.hashCode());
            // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves, the same
            // way Long.hashCode does.
            result = prime * result + (int) (mTimestamp ^ (mTimestamp >>> 32));
            return result;
        }

        public void setApplicationName(String applicationName) {
            mApplicationName = applicationName;
        }

        public void setApplicationVersion(String applicationVersion) {
            mApplicationVersion = applicationVersion;
        }

        public void setCurrentLocation(iSearchLogging.TiSearchLoggingCoordinates currentLocation) {
            mCurrentLocation = currentLocation;
        }

        public void setQuery(String query) {
            mQuery = query;
        }

        public void setSearchLoggingSearchType(SearchLoggingSearchType searchLoggingSearchType) {
            mSearchLoggingSearchType = searchLoggingSearchType;
        }

        public void setSearchResults(iSearchLogging.TiSearchLoggingSearchResult[] searchResults) {
            mSearchResults = searchResults;
        }

        public void setTarget(SearchLoggingSearchTarget target) {
            mTarget = target;
        }

        public void setTargetLocation(iSearchLogging.TiSearchLoggingCoordinates targetLocation) {
            mTargetLocation = targetLocation;
        }

        public void setTimestamp(long timestamp) {
            mTimestamp = timestamp;
        }
        /**
         * Convert to NavKit TiSearchLoggingSearch object
         * @return NavKit TiSearchLoggingSearch
         */
        public iSearchLogging.TiSearchLoggingSearch toTiSearchLoggingSearch() {
            // mSearchLoggingSearchType and mTarget must be non-null, because their value fields
            // are read here. mSearchResults is passed through as is, and it is null when built by
            // the outer constructors.
            iSearchLogging.TiSearchLoggingSearch tiSearchLoggingSearch = new iSearchLogging.TiSearchLoggingSearch(mApplicationName, mApplicationVersion, mCurrentLocation, mTimestamp,
                    mSearchLoggingSearchType.value, mQuery, mTarget.value, mTargetLocation, mSearchResults);
            return tiSearchLoggingSearch;
        }
    }
}
