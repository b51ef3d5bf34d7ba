/*
 * Pulls display strings and the duration out of a Track. Null or empty album titles, artist names
 * and track names become an empty string, so the three string getters never return null.
 */
package vwg.vw.prerelease.app4entry.format;

import org.apache.commons.lang3.StringUtils;

import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.Artist;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class TrackTextHelper {
    public static String getAlbumName(Track track) {
        String getTitle;
        Album album = track.getAlbum();
        if (album != null) {
            getTitle = album.getTitle();
        } else {
            getTitle = null;
        }

        return getTitle == null || getTitle.isEmpty() ? "" : getTitle;
    }

    /**
     * Only the first artist is used. A null array, an empty array, a null first entry, or a first
     * artist with a null or empty name all give "", even if later artists have names.
     */
    public static String getArtistName(Track track) {
        Artist[] artists = track.getArtists();
        if (artists != null && artists.length > 0 && artists[0] != null && StringUtils.isNotEmpty(artists[0].getName())) {
            return artists[0].getName();
        } else {
            return "";
        }
    }

    public static long getDuration(Track track) {
        return track.getDuration();
    }

    public static String getTitle(Track track) {
        String trackTitle = track.getName();
        return trackTitle == null || trackTitle.isEmpty() ? "" : trackTitle;
    }
}
