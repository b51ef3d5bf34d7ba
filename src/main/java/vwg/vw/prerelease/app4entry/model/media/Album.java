/*
 * Album metadata that can cross Android component boundaries as a Parcelable. Only id, title, uri
 * and imageUri go through the parcel, in a fixed order that the Parcel constructor must read back
 * identically, so the track list is not carried across. Album also extends MediaCollection, but
 * only the five-argument constructor passes its values to the superclass.
 */
package vwg.vw.prerelease.app4entry.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class Album extends MediaCollection implements Serializable, Parcelable {
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
    private String id;
    private String title;
    private String uri;
    private String imageUri;
    private List<Track> tracks;
    /**
     * Reads must follow the order in writeToParcel: id, title, uri, imageUri. The inherited
     * collection comes from MediaCollection's no-arg constructor.
     */
    protected Album(Parcel in) {
        id = in.readString();
        title = in.readString();
        uri = in.readString();
        imageUri = in.readString();
    }

    /**
     * Leaves tracks null and the inherited collection as MediaCollection's no-arg constructor
     * builds it.
     */
    public Album(String id, String title, String uri, String imageUri) {
        this.id = id;
        this.title = title;
        this.uri = uri;
        this.imageUri = imageUri;
    }

    /**
     * Hands the same list to MediaCollection and also keeps it in tracks, so both refer to one
     * list.
     */
    public Album(String id, String title, String uri, String imageUri, List<Track> tracksList) {
        super(id, title, uri, tracksList);
        this.id = id;
        this.title = title;
        this.uri = uri;
        this.imageUri = imageUri;
        this.tracks = tracksList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "Album " +
                "{id=" + id +
                ", title=" + title +
                ", uri=" + uri +
                ", imageUri=" + imageUri +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.uri);
        dest.writeString(this.imageUri);
    }
}
