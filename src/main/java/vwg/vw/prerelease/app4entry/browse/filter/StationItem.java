/*
 * Search item wrapping a station that matches when the lowercased search string is found as a word
 * in the station's name.
 */
package vwg.vw.prerelease.app4entry.browse.filter;

import vwg.vw.prerelease.app4entry.search.StringMatcher;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.model.Station;

public class StationItem implements SearchItem<Station> {

    private final Station station;

    public StationItem(Station station) {
        this.station = station;
    }

    /**
     * Unlike the other items, this passes getLowerCaseSearchString, so the name is compared
     * against the lowercased query. StationSource calls it directly for every station it holds.
     */
    public static boolean matchesStation(SearchCriteria sc, Station station) {
        return StringMatcher.matchesWord(station.name, sc.getLowerCaseSearchString());
    }

    @Override
    public boolean matches(SearchCriteria criteria) {
        return matchesStation(criteria, station);
    }

    @Override
    public Station getValue() {
        return station;
    }
}
