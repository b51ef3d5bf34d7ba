/*
 * Search provider that fetches the user's map points filtered by the search string, orders them so
 * that points whose isValid() is false come before valid ones, and reports each as a MapPointItem.
 * Because MapPointItem.matchesAll accepts everything, the repository's filtering alone decides
 * which points appear.
 */
package vwg.vw.prerelease.app4entry.browse.source;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vwg.vw.prerelease.app4entry.browse.filter.MapPointItem;
import vwg.vw.prerelease.app4entry.scheduler.MapPointSource;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.search.SearchSet;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class UserAddressItemSource implements SearchProvider<MapPointItem> {

    private MapPointSource userRepository;

    public UserAddressItemSource(MapPointSource userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Class<MapPointItem> getItemClass() {
        return MapPointItem.class;
    }

    @Override
    public void addListener(ProviderListener listener) {
        // no change triggers on this one
    }

    @Override
    public SearchSet<MapPointItem> createSearchSet() {
        return new SearchSet<MapPointItem>(MapPointItem.class) {
            @Override
            public void search(SearchCriteria criteria, SearchResultListener listener) {
                // The second argument is passed as false. The returned list is sorted in place, so
                // it must be modifiable.
                List<MapPoint> places = userRepository.findMapPointsFiltered(criteria.getSearchString(), false);

                // Collections.sort is stable, so points of equal validity keep the repository's
                // order. Example: [valid A, invalid B, valid C] becomes [B, A, C].
                Collections.sort(places, new Comparator<MapPoint>() {
                    @Override
                    public int compare(final MapPoint p1, final MapPoint p2) {
                        final int USE_SECOND = -1;
                        final int USE_FIRST = 1;
                        final int USE_BOTH = 0;

                        // Returning a positive value when only p1 is valid places p1 after p2, so
                        // valid points sort last whatever the constant names suggest.
                        if (p1.isValid() == p2.isValid()) {
                            return USE_BOTH;
                        }

                        return (p1.isValid() ?  USE_FIRST : USE_SECOND);
                    }
                });

                for (MapPoint p : places) {
                    // Always true, so every fetched point is reported in the sorted order.
                    if (MapPointItem.matchesAll(criteria, p)) {
                        listener.onItemFound(this, new MapPointItem(p));
                    }
                }
            }
        };
    }
}
