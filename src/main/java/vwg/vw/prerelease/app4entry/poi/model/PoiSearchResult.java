/*
 * Result type emitted by PoiApi.searchPois; it declares no fields.
 */
package vwg.vw.prerelease.app4entry.poi.model;

public class PoiSearchResult {
}
