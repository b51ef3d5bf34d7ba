/*
 * Plain public holder for a Poi list and two flags, created by the search, recent and favourite
 * paths in PlacesSearch.
 */
package vwg.vw.prerelease.app4entry.command.search;

import java.util.List;

import vwg.vw.prerelease.app4entry.model2.Poi;

public class SearchResult {
    public List<Poi> items;
    public boolean fromCache;
    public boolean partial;

    public SearchResult(List<Poi> items, boolean fromCache, boolean partial) {
        this.items = items;
        this.fromCache = fromCache;
        this.partial = partial;
    }
}
