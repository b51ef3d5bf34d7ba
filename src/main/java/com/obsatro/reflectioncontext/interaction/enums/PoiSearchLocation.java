package com.obsatro.reflectioncontext.interaction.enums;

/**
 * All supported POI search locations.
 */
public enum PoiSearchLocation {
    /**
     * Numbering starts at 1, so 0 is not a valid location and yields null.
     */
    POI_SEARCH_TYPE_NEAR_YOU(1),
    POI_SEARCH_TYPE_ALONG_ROUTE(2),
    POI_SEARCH_TYPE_NEAR_DESTINATION(3),
    POI_SEARCH_TYPE_NEAR_HOME(4),
    POI_SEARCH_TYPE_IN_CITY(5);

    public final int value;

    private PoiSearchLocation(int v) {
        value = v;
    }

    /**
     * Returns PoiSearchLocation
     * 
     * @param type
     *            as int, given searching strategy for example POI_SEARCH_TYPE_NEAR_HOME
     * @return PoiSearchLocation if int type is found, null if its not
     */
    public static PoiSearchLocation getByValue(int type) {
        // Unknown ints return null.
        for (PoiSearchLocation item : values()) {
            if (item.value == type) {
                return item;
            }
        }
        return null;
    }
}
