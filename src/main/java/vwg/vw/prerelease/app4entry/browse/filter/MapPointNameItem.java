/*
 * Map point item that matches when the search string is null or empty, or when
 * StringMatcher.matchesWord finds it in the point's debug string; PlaceItemSource uses it to
 * recheck points returned by its provider.
 */
package vwg.vw.prerelease.app4entry.browse.filter;

import android.text.TextUtils;

import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.StringMatcher;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class MapPointNameItem extends MapPointItem {

    public MapPointNameItem(MapPoint point) {
        super(point);
    }

    /**
     * Because this is static, it hides MapPointItem.matchesAll instead of overriding it, so
     * matches below must call it directly to apply the text filter.
     */
    public static boolean matchesAll(SearchCriteria criteria, MapPoint place) {
        String searchString = criteria.getSearchString();
        return (TextUtils.isEmpty(searchString)
                || StringMatcher.matchesWord(place.toDebugString(), searchString));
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
