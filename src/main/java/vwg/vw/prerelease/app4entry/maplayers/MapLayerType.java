/*
 * Enumerates the map layer kinds; the constants carry no data, so only their names and declaration
 * order tell them apart.
 */
package vwg.vw.prerelease.app4entry.maplayers;

/**
 * All available layers listed
 */
public enum MapLayerType {
    CUSTOM_LAYER_HANDLE,
    ROUTE_CONSTRUCTION,
    ACTIVE_ROUTE,
    DESTINATION_LAYER_HANDLE,
    FAVOURITES_LAYER_HANDLE,
    MULTI_DESTINATION_LAYER,
    POI_ALONG_ROUTE_LAYER,
    POI_SELECTOR_LAYER;
}
