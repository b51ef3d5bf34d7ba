/*
 * Search item wrapping a media track that matches when the search string is found as a word in the
 * track's name or in the name of any of its artists.
 */
package vwg.vw.prerelease.app4entry.browse.filter;

import vwg.vw.prerelease.app4entry.search.StringMatcher;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchItem;
import vwg.vw.prerelease.app4entry.model.media.Artist;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class TrackItem implements SearchItem<Track> {

    private final Track track;

    public TrackItem(Track track) {
        this.track = track;
    }

    /**
     * Every artist is checked even after one has matched, and artists with a null name are
     * skipped. The track's artist array itself must not be null. Example: a query matching only
     * the second artist's name sets match, so the method returns true even though the track name
     * fails.
     */
    public static boolean matchesTrack(SearchCriteria sc, Track track) {
        boolean match = false;
        Artist[] artists = track.getArtists();
        for (Artist artist : artists) {
            if (artist.getName() != null
                    && StringMatcher.matchesWord(artist.getName(), sc.getSearchString())) {
                match = true;
            }
        }

        return StringMatcher.matchesWord(track.getName(), sc.getSearchString()) || match;
    }

    @Override
    public boolean matches(SearchCriteria criteria) {
        return matchesTrack(criteria, track);
    }

    @Override
    public Track getValue() {
        return track;
    }
}
