/*
 * Base search item holding a map point that matches any criteria, because matchesAll ignores both
 * arguments and returns true. Sources that use it directly, such as UserAddressItemSource,
 * therefore leave the filtering to their repository.
 */
package vwg.vw.prerelease.app4entry.browse.filter;

import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class MapPointItem implements SearchItem<MapPoint> {
    protected final MapPoint point;

    public MapPointItem(MapPoint point) {
        this.point = point;
    }

    /**
     * MapPointNameItem and MapPointTextItem declare their own static matchesAll, which hides this
     * method rather than overriding it.
     */
    public static boolean matchesAll(SearchCriteria sc, MapPoint point) {
        return true;
    }

    @Override
    public boolean matches(SearchCriteria criteria) {
        return matchesAll(criteria, point);
    }

    @Override
    public MapPoint getValue() {
        return point;
    }
}
