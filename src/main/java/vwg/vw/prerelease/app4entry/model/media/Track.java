/*
 * Track record whose fields are set through Builder, which writes straight into one Track and
 * copies the collected artists into an array on build. Display getters return UNKNOWN instead of
 * null or empty text. Equality uses id, name, artists and duration, while the hash uses id alone,
 * so equal tracks always share a hash.
 */
package vwg.vw.prerelease.app4entry.model.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import vwg.vw.prerelease.app4entry.model.ViwiObject;

public class Track extends ViwiObject {
    /**
     * Text returned by the display getters when a value is missing.
     */
    public static final String UNKNOWN = "";
    /**
     * Shared track with no builder values set.
     */
    public static final Track NULL = new Track();
    protected long duration;
    protected Artist[] artists;
    protected Album album;
    protected String image;
    /**
     * Each track starts with its own empty Source unless the builder replaces it.
     */
    protected Source source = new Source();
    protected Folder folder;
    private boolean useEmbeddedPicture;

    public Album getAlbum() {
        return album;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        Track track = (Track) o;

        // Needs a non-null id and name on this track; artist arrays are compared element by
        // element with Artist.equals, and two null arrays count as equal.
        return id.equals(track.id) && name.equals(track.name) && Arrays.equals(artists, track.artists) && duration == track.duration;
    }

    public Artist[] getArtists() {
        return artists;
    }

    public long getDuration() {
        return duration;
    }

    public String getAlbumTitle() {
        // Returns the album title, or UNKNOWN when there is no album or no title.
        if (album != null && album.getTitle() != null)
            return album.getTitle().isEmpty() ? UNKNOWN : album.getTitle();

        return UNKNOWN;
    }

    @Override
    public int hashCode() {
        // Hashing on id alone stays consistent with equals, since equal tracks have equal ids.
        return id.hashCode();
    }

    public String getArtistName() {
        // Only the first artist is used, so artists [null, B] give UNKNOWN, not B's name.
        if (artists != null && artists.length > 0 && artists[0] != null && StringUtils.isNotEmpty(artists[0].getName()))
            return artists[0].getName();

        return UNKNOWN;
    }

    public String getDisplayName() {
        // Null and empty names both give UNKNOWN.
        return name != null ? name.isEmpty() ? UNKNOWN : name : UNKNOWN;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Source getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public boolean isUseEmbeddedPicture() {
        return useEmbeddedPicture;
    }

    @Override
    public String toString() {
        return "Track{" + "duration=" + duration + ", artists=" + Arrays.toString(artists) + ", album=" + album + ", image='" + image + '\'' + ", source=" + source + ", folder=" + folder + ", useEmbeddedPicture=" + useEmbeddedPicture + ", id='" + id + '\'' + ", name='" + name + '\'' + ", uri='" + uri + '\'' + '}';
    }

    /**
     * Each Builder wraps one Track instance and returns that same instance from build, so setters
     * called after build change the track already returned.
     */
    public static class Builder {
        private final Track track;
        private List<Artist> artistList;

        public Builder() {
            track = new Track();
        }

        public Builder addArtist(Artist artist) {
            if (artist != null) {
                if (artistList == null) {
                    // Created lazily, so a builder with no artists leaves track.artists null
                    // instead of an empty array.
                    artistList = new ArrayList<>(5);
                }

                artistList.add(artist);
            }

            return this;
        }

        public Track build() {
            if (artistList != null) {
                // The presized array lets toArray fill it in place. Artists keep the order in
                // which addArtist was called, and null artists were already dropped there.
                track.artists = new Artist[artistList.size()];
                track.artists = artistList.toArray(track.artists);
            }

            return track;
        }

        public Builder setAlbum(Album album) {
            track.album = album;
            return this;
        }

        public Builder setDuration(long duration) {
            track.duration = duration;
            return this;
        }

        public Builder setFolder(Folder folder) {
            track.folder = folder;
            return this;
        }

        public Builder setId(String id) {
            track.id = id;
            return this;
        }

        public Builder setImage(String image) {
            track.image = image;
            return this;
        }

        public Builder setSource(Source source) {
            track.source = source;
            return this;
        }

        public Builder setName(String name) {
            track.name = name;
            return this;
        }

        public Builder setUri(String uri) {
            track.uri = uri;
            return this;
        }

        public Builder setUseEmbeddedPicture(boolean use) {
            track.useEmbeddedPicture = use;
            return this;
        }
    }
}
