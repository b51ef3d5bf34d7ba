/*
 * Search provider that asks the map point provider for points matching the search string and
 * reports each one as a MapPointNameItem. Each returned point is checked again with
 * MapPointNameItem.matchesAll, so only points whose debug string contains the query as a word
 * reach the listener, or every point when the query is empty. It sends no change notifications.
 */
package vwg.vw.prerelease.app4entry.browse.source;

import java.util.List;

import vwg.vw.prerelease.app4entry.browse.filter.MapPointNameItem;
import vwg.vw.prerelease.app4entry.scheduler.MapPointProvider;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.search.SearchSet;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class PlaceItemSource implements SearchProvider<MapPointNameItem> {

    private MapPointProvider repository;

    public PlaceItemSource(MapPointProvider repository) {
        this.repository = repository;
    }

    @Override
    public Class<MapPointNameItem> getItemClass() {
        return MapPointNameItem.class;
    }

    @Override
    public void addListener(ProviderListener listener) {
    }

    @Override
    public SearchSet<MapPointNameItem> createSearchSet() {
        return new SearchSet<MapPointNameItem>(MapPointNameItem.class) {
            @Override
            public void search(SearchCriteria criteria, SearchResultListener listener) {
                // The provider is queried afresh on every search, and the returned list is
                // iterated directly, so it must not be null.
                List<MapPoint> places = repository.findMapPoints(criteria.getSearchString());

                for (MapPoint p : places) {
                    if (MapPointNameItem.matchesAll(criteria, p)) {
                        listener.onItemFound(this, new MapPointNameItem(p));
                    }
                }
            }
        };
    }
}
