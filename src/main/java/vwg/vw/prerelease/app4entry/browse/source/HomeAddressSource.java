/*
 * Search provider that offers the user's home address only when the search string is empty,
 * reading the current point from the injected map point source at search time. It never notifies
 * listeners.
 */
package vwg.vw.prerelease.app4entry.browse.source;

import vwg.vw.prerelease.app4entry.browse.filter.HomeAddressItem;
import vwg.vw.prerelease.app4entry.scheduler.MapPointSource;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.search.SearchSet;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class HomeAddressSource implements SearchProvider<HomeAddressItem> {

    private MapPointSource repository;

    public HomeAddressSource(MapPointSource repository) {
        this.repository = repository;
    }

    @Override
    public Class<HomeAddressItem> getItemClass() {
        return HomeAddressItem.class;
    }

    @Override
    public void addListener(ProviderListener listener) {
        // no change triggers on this one
    }

    @Override
    public SearchSet<HomeAddressItem> createSearchSet() {
        return new SearchSet<HomeAddressItem>(HomeAddressItem.class) {
            @Override
            public void search(SearchCriteria criteria, SearchResultListener listener) {
                // A non-empty query yields no item at all. Since HomeAddressItem matches anything,
                // this check is the only filter. getSearchString must not return null here.
                if (criteria.getSearchString().isEmpty()) {
                    MapPoint userHomeAddress = repository.getCurrentMapPoint();
                    // Nothing is reported while the source has no current point.
                    if (userHomeAddress != null) {
                        listener.onItemFound(this, new HomeAddressItem(userHomeAddress));
                    }
                }
            }
        };
    }
}
