/*
 * Search provider that asks the map point searcher for recent places matching the search string
 * and reports each one as a MapPointTextItem. Results are filtered a second time by
 * MapPointTextItem.matchesAll on the point's debug string; an empty query lets every returned
 * place through. It never notifies listeners.
 */
package vwg.vw.prerelease.app4entry.browse.source;

import java.util.List;

import vwg.vw.prerelease.app4entry.browse.filter.MapPointTextItem;
import vwg.vw.prerelease.app4entry.scheduler.MapPointSearcher;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.search.SearchSet;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class RecentPlaceSource implements SearchProvider<MapPointTextItem> {

    private MapPointSearcher repository;

    public RecentPlaceSource(MapPointSearcher repository) {
        this.repository = repository;
    }

    @Override
    public Class<MapPointTextItem> getItemClass() {
        return MapPointTextItem.class;
    }

    @Override
    public void addListener(ProviderListener listener) {
        // no change triggers on this one
    }

    @Override
    public SearchSet<MapPointTextItem> createSearchSet() {
        return new SearchSet<MapPointTextItem>(MapPointTextItem.class) {
            @Override
            public void search(SearchCriteria criteria, SearchResultListener listener) {
                // The searcher is called on every search with the raw query. Its list must not be
                // null, and the items are reported in its order.
                List<MapPoint> recentPlaces = repository.searchMapPoints(criteria.getSearchString());
                for (MapPoint p : recentPlaces) {
                    if (MapPointTextItem.matchesAll(criteria, p)) {
                        listener.onItemFound(this, new MapPointTextItem(p));
                    }
                }
            }
        };
    }
}
