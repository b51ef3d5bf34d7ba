/*
 * Defines the data carried by search logging messages: limits on string and sequence sizes, short
 * code sets for reply status, search target, search type and action type, and immutable records
 * for coordinates, search results, a search and a follow-up action. The proxies encode a
 * TiSearchLoggingSearch field by field, nesting coordinates and a length-prefixed result list,
 * then append the action list, and rebuild the same records on the receiving side. The records
 * store their arguments as given and check nothing; the null and length checks happen in the
 * female proxy while it writes.
 */
package com.obsatro.reflection2.iSearchLogging;

public interface iSearchLogging {

    // Maximum string length in bytes.
    final short KiSearchLoggingMaxString = (short)255;

    // Maximum query string length in bytes.
    final short KiSearchLoggingMaxQueryString = (short)16383;

    // Maximum number of search result in a search.
    final short KiSearchLoggingMaxSearchResults = (short)255;

    // Maximum number of actions in a search.
    final short KiSearchLoggingMaxActions = (short)255;

    /**
     * Status codes that the male side returns with Result; the proxies send them as one unsigned
     * byte.
     */
    final class TiSearchLoggingReplyStatus {

        public final static short EiSearchLoggingReplyStatusSuccess = (short)0;
        public final static short EiSearchLoggingReplyStatusNoPrivacyConsent = (short)1;
        public final static short EiSearchLoggingReplyStatusBadParameters = (short)2;
        public final static short EiSearchLoggingReplyStatusProcessingProblem = (short)3;
    }

    /**
     * The values are not in declaration order and use every number from 0 to 10, so a new target
     * needs 11 or above.
     */
    final class TiSearchLoggingTarget {

        public final static short EiSearchLoggingTargetNearPointOnMap = (short)1;
        public final static short EiSearchLoggingTargetAlongRoute = (short)9;
        public final static short EiSearchLoggingTargetInCity = (short)8;
        public final static short EiSearchLoggingTargetNearAddress = (short)3;
        public final static short EiSearchLoggingTargetNearLatLon = (short)7;
        public final static short EiSearchLoggingTargetNearDestination = (short)4;
        public final static short EiSearchLoggingTargetNearFavorite = (short)2;
        public final static short EiSearchLoggingTargetNearHome = (short)5;
        public final static short EiSearchLoggingTargetNearPoi = (short)6;
        public final static short EiSearchLoggingTargetRecentDestination = (short)10;
        public final static short EiSearchLoggingTargetNearYou = (short)0;
    }

    /**
     * One result of a search; both strings are capped at KiSearchLoggingMaxString bytes when
     * written, and category is a long so it can hold the full unsigned 32-bit range it is written
     * with.
     */
    final class TiSearchLoggingSearchResult {

        public final String businessId; // string[255].
        public final String name; // string[255].
        public final iSearchLogging.TiSearchLoggingCoordinates location; 
        public final long category; 

        public TiSearchLoggingSearchResult(String _businessId, String _name, iSearchLogging.TiSearchLoggingCoordinates _location, long _category) {
            businessId = _businessId;
            name = _name;
            location = _location;
            category = _category;
        }
    }

    final class TiSearchLoggingSearchType {

        public final static short EiSearchLoggingSearchTypeOnDevice = (short)0;
        public final static short EiSearchLoggingSearchTypeOnline = (short)1;
        public final static short EiSearchLoggingSearchTypeFreeTextSearch = (short)2;
    }

    /**
     * Codes for what was done after a search; like the other code sets, they are sent as a single
     * unsigned byte.
     */
    final class TiSearchLoggingActionType {

        public final static short EiSearchLoggingActionTypeSelect = (short)0;
        public final static short EiSearchLoggingActionTypeParking = (short)1;
        public final static short EiSearchLoggingActionTypeDetail = (short)2;
        public final static short EiSearchLoggingActionTypeNavigate = (short)3;
        public final static short EiSearchLoggingActionTypePhone = (short)4;
        public final static short EiSearchLoggingActionTypeArrive = (short)5;
    }

    /**
     * A point in whole micro-degrees: for example, latitude 52.370216 is stored as 52370216, and
     * an int covers the full plus or minus 180 degree range because 180000000 is below 2147483647.
     */
    final class TiSearchLoggingCoordinates {

        // Degrees are multiplied by 1000000 (1E6).
        public final int latitudeMicroDegrees; 

        // Degrees are multiplied by 1000000 (1E6).
        public final int longitudeMicroDegrees; 

        public TiSearchLoggingCoordinates(int _latitudeMicroDegrees, int _longitudeMicroDegrees) {
            latitudeMicroDegrees = _latitudeMicroDegrees;
            longitudeMicroDegrees = _longitudeMicroDegrees;
        }
    }

    /**
     * One logged search; the query may be up to KiSearchLoggingMaxQueryString bytes, and
     * searchResults must be a non-null array with non-null entries when sent, or LogSearch throws
     * ReflectionBadParameterException.
     */
    final class TiSearchLoggingSearch {

        public final String applicationName; // string[255].
        public final String applicationVersion; // string[255].
        public final iSearchLogging.TiSearchLoggingCoordinates currentLocation; 
        public final long timestamp; 
        public final short searchType; 
        public final String query; // string[16383].
        public final short target; 
        public final iSearchLogging.TiSearchLoggingCoordinates targetLocation; 
        public final iSearchLogging.TiSearchLoggingSearchResult[] searchResults; // sequence[0:255].

        public TiSearchLoggingSearch(String _applicationName, String _applicationVersion, iSearchLogging.TiSearchLoggingCoordinates _currentLocation, long _timestamp, short _searchType, String _query, short _target, iSearchLogging.TiSearchLoggingCoordinates _targetLocation, iSearchLogging.TiSearchLoggingSearchResult[] _searchResults) {
            applicationName = _applicationName;
            applicationVersion = _applicationVersion;
            currentLocation = _currentLocation;
            timestamp = _timestamp;
            searchType = _searchType;
            query = _query;
            target = _target;
            targetLocation = _targetLocation;
            searchResults = _searchResults;
        }
    }

    /**
     * One action taken after a search; the timestamp is sent as a uint32, and the type and the
     * result index as one unsigned byte each.
     */
    final class TiSearchLoggingAction {

        public final long timestamp; 
        public final short actionType; 
        public final short searchResultIndex; 

        public TiSearchLoggingAction(long _timestamp, short _actionType, short _searchResultIndex) {
            timestamp = _timestamp;
            actionType = _actionType;
            searchResultIndex = _searchResultIndex;
        }
    }
}
