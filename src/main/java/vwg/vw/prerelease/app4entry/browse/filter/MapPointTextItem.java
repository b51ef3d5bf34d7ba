/*
 * Map point item for recent places that matches everything on a null or empty query, and otherwise
 * only points whose debug string contains the query as a word.
 */
package vwg.vw.prerelease.app4entry.browse.filter;

import android.text.TextUtils;

import vwg.vw.prerelease.app4entry.search.StringMatcher;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;

public class MapPointTextItem extends MapPointItem {

    public MapPointTextItem(MapPoint place) {
        super(place);
    }

    /**
     * This static method hides the parent's always-true version. Calls through
     * MapPointItem.matchesAll would skip this text check, so matches() invokes it by its
     * unqualified name.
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
