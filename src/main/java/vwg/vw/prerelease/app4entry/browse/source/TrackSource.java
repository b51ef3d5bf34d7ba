/*
 * Search provider that asks the track search for tracks matching the query and reports at most six
 * that pass TrackItem.matchesTrack, which checks the track name and its artist names. It sends no
 * change notifications.
 */
package vwg.vw.prerelease.app4entry.browse.source;

import java.util.Collection;

import vwg.vw.prerelease.app4entry.browse.filter.TrackItem;
import vwg.vw.prerelease.app4entry.scheduler.TrackSearch;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.search.SearchSet;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class TrackSource implements SearchProvider<TrackItem> {

    private final TrackSearch repository;

    public TrackSource(TrackSearch repository) {
        this.repository = repository;
    }

    @Override
    public Class<TrackItem> getItemClass() {
        return TrackItem.class;
    }

    @Override
    public void addListener(ProviderListener listener) {
        // no change triggers on this one
    }

    @Override
    public SearchSet<TrackItem> createSearchSet() {
        return new SearchSet<TrackItem>(TrackItem.class) {
            @Override
            public void search(SearchCriteria criteria, SearchResultListener listener) {
                // The repository is queried on every search, and each returned track is then
                // filtered again by name and artists.
                Collection<Track> tracks = repository.searchTracks(criteria.getSearchString());
                int count = 0;
                for (Track track : tracks) {
                    // The loop still visits every track after six hits but reports no more.
                    // Example: eight passing tracks give items for the first six in the
                    // collection's iteration order.
                    if (count < 6 && TrackItem.matchesTrack(criteria, track)) {
                        listener.onItemFound(this, new TrackItem(track));
                        ++count;
                    }
                }
            }
        };
    }
}
