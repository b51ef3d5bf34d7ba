/*
 * Search item for the user's home address point. It reports a match for any criteria through
 * MapPointItem.matchesAll, so whether it appears is decided entirely by HomeAddressSource.
 * toString prefixes the point's own text.
 */
package vwg.vw.prerelease.app4entry.browse.filter;

import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class HomeAddressItem extends MapPointItem {

    public HomeAddressItem(MapPoint mapPoint) {
        super(mapPoint);
    }

    @Override
    public boolean matches(SearchCriteria criteria) {
        return MapPointItem.matchesAll(criteria, point);
    }

    @Override
    public String toString() {
        return "UserHomeAddressSearchSetItem: " + point.toString();
    }
}
