/*
 * Builds the search-area value for a POI search from the search kind. The four point-based kinds
 * get an area of MAXIMUM_SEARCH_DISTANCE around the given location. The along-route kind gets a
 * route area built from 5000 and three nulls, and any other kind throws IllegalStateException.
 */
package com.obsatro.reflectioncontext.interaction.interfacehelpers;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo;
import com.obsatro.reflectioncontext.interaction.enums.PoiSearchLocation;

public class LocationInfoSearchAreaHelper {

    /**
     * Only the point-based cases use this radius; the route case passes its own literal instead.
     */
    public static final long MAXIMUM_SEARCH_DISTANCE = 25_000;
    public static final long NO_POI_CATEGORY = -1L;

    public static iLocationInfo.TiLocationInfoSearchArea getSearchArea(final PoiSearchLocation poiSearchType,
                                                                final long poiCategory, final long location) {
        switch (poiSearchType) {
            case POI_SEARCH_TYPE_NEAR_HOME:
            case POI_SEARCH_TYPE_NEAR_DESTINATION:
            case POI_SEARCH_TYPE_NEAR_YOU:
            case POI_SEARCH_TYPE_IN_CITY:
                return iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundLocation(
                        new iLocationInfo.TiLocationInfoAreaTypeLocation(MAXIMUM_SEARCH_DISTANCE, location));

            case POI_SEARCH_TYPE_ALONG_ROUTE:
                return iLocationInfo.TiLocationInfoSearchArea.EiLocationInfoSearchAreaTypeAroundRoute(
                        new iLocationInfo.TiLocationInfoAreaTypeRoute(5000L, null, null, null));

            // A null kind never gets here, because the switch itself throws NullPointerException.
            default:
                throw new IllegalStateException("Unknown POI search type " + poiSearchType.name());
        }

    }
}
