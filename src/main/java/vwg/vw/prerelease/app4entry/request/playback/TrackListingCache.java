/*
 * Pages through the tracks of one folder. Once every page is in, it replaces MediaLibrary's track
 * list with everything collected and tells any page listener. copy() keeps the URL, the parser and
 * the cached tracks, so paging can continue.
 */
package vwg.vw.prerelease.app4entry.request.playback;

import java.util.List;

import vwg.vw.prerelease.app4entry.control.MediaLibrary;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.json.TrackParser;
import vwg.vw.prerelease.app4entry.core.action.PagedCache;
import vwg.vw.prerelease.app4entry.model.media.Track;

/**
 * Unlike FolderCache, the finished list is not stored under a parent key; each completed listing
 * overwrites the library's tracks.
 */
public class TrackListingCache extends PagedCache<Track> {
    private TrackListingCache(final String uri, final ModelParser<Track> parser) {
        super(uri, parser);
    }

    public TrackListingCache(final String uri, final ModelParser<Track> parser,
                             final List<Track> cached) {
        super(uri, parser, cached);
    }

    /**
     * With folderId "7" the URL is "/medialibrary/tracks?folders=7&" plus pageQuery(pageSize).
     */
    public static TrackListingCache createForFolder(final String folderId, final int pageSize) {
        return new TrackListingCache("/medialibrary/tracks?folders=" + folderId + "&" + pageQuery(pageSize),
                                     new TrackParser());
    }

    @Override
    public void onPagingComplete() {
        // Hands over the tracks from all pages, not only the last one.
        ServiceLocator.get(MediaLibrary.class).setTracks(getCachedItems());

        if (listener != null) {
            listener.onPageChanged();
        }
    }

    @Override
    public TrackListingCache copy() {
        return new TrackListingCache(getUrl(), converter, getCachedItems());
    }
}
