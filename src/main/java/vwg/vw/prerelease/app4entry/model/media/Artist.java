/*
 * Parcelable artist record. Parcelling keeps id, name, uri, image and numberOfTracks but not the
 * track list. Equality and hashing use only id, name, uri and image, so artists that differ only
 * in track count or tracks compare equal, and Track.equals compares its artist arrays through this
 * equals.
 */
package vwg.vw.prerelease.app4entry.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class Artist implements Parcelable {
    public static final Creator<Artist> CREATOR = new Creator<Artist>() {
        @Override
        public Artist createFromParcel(Parcel in) {
            return new Artist(in);
        }

        @Override
        public Artist[] newArray(int size) {
            return new Artist[size];
        }
    };
    private String id;
    private String name;
    private String uri;
    private String image;
    private List<Track> tracks;
    private int numberOfTracks;
    /**
     * Field order here must mirror writeToParcel exactly; any mismatch would shift every later
     * value read from the parcel.
     */
    protected Artist(Parcel in) {
        id = in.readString();
        name = in.readString();
        uri = in.readString();
        image = in.readString();
        numberOfTracks = in.readInt();
    }

    /**
     * Name-only artist: the other references stay null and the track count stays 0.
     */
    public Artist(String name) {
        this.name = name;
    }

    /**
     * Summary form with a track count but no uri, image or tracks.
     */
    public Artist(String id, String name, int numberOfTracks) {
        this.id = id;
        this.name = name;
        this.numberOfTracks = numberOfTracks;
    }

    /**
     * numberOfTracks stays 0 here; it is not taken from tracksList.size().
     */
    public Artist(String id, String name, String uri, String image, List<Track> tracksList) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.image = image;
        this.tracks = tracksList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfTracks() {
        return numberOfTracks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        Artist artist = (Artist) o;
        // Objects.equals treats two nulls as equal, so two artists built from the name-only
        // constructor match on name alone.
        return Objects.equals(this.id, artist.id) &&
                Objects.equals(this.name, artist.name) &&
                Objects.equals(this.uri, artist.uri) &&
                Objects.equals(this.image, artist.image);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, uri, image);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.uri);
        dest.writeString(this.image);
        dest.writeInt(this.numberOfTracks);
    }
}
