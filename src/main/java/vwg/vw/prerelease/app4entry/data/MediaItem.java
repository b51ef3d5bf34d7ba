/*
 * Immutable value object: every field is set once in the constructor and read back through
 * getters. Nothing is validated, so nulls and empty strings are stored as given.
 */
package vwg.vw.prerelease.app4entry.data;

/**
 * A track of the phone's own music library as read from MediaStore: its id, artist, title, album
 * (name and id), file location and duration in milliseconds.
 */
public class MediaItem {

    private final String id;
    private final String artistName;
    private final String name;
    private final String albumName;
    private final String albumId;
    private final String uri;
    /**
     * Kept as long milliseconds, so tracks longer than Integer.MAX_VALUE ms still fit.
     */
    private final long duration;

    /**
     * The album id follows the album name and precedes the uri; swapping these same-typed String
     * arguments still compiles.
     */
    public MediaItem(String id, String artistName, String name, String albumName, String albumId, String uri,
                     long duration) {
        this.id = id;
        this.artistName = artistName;
        this.name = name;
        this.albumName = albumName;
        this.albumId = albumId;
        this.uri = uri;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getName() {
        return name;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getUri() {
        return uri;
    }

    public long getDuration() {
        return duration;
    }
}
