package vwg.vw.prerelease.app4entry.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable track record; fields are written and read in the same order: id, artist, title,
 * album, path.
 */
public class MediaItem2 implements Parcelable {

    private long trackId;
    private String title;
    private String artist;
    private String album;
    private String path;

    /**
     * Artist comes before title in the arguments, unlike the field declaration order.
     */
    public MediaItem2(long trackId, String artist, String title, String album, String path) {
        this.trackId = trackId;
        this.artist = artist;
        this.title = title;
        this.album = album;
        this.path = path;
    }

    /**
     * Reads must follow the same order as writeToParcel, or fields come back swapped.
     */
    private MediaItem2(Parcel in) {
        trackId = in.readLong();
        artist = in.readString();
        title = in.readString();
        album = in.readString();
        path = in.readString();
    }

    public String getAlbum() {
        return album;
    }


    public String getTitle() {
        return title;
    }

    public long getTrackId() {
        return trackId;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getArtist() {
        return artist;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(trackId);
        dest.writeString(artist);
        dest.writeString(title);
        dest.writeString(album);
        dest.writeString(path);
    }

    /**
     * Required by Parcelable so the framework can rebuild instances and arrays.
     */
    public static final Creator<MediaItem2> CREATOR = new Creator<MediaItem2>() {

        @Override
        public MediaItem2 createFromParcel(Parcel source) {
            return new MediaItem2(source);
        }

        @Override
        public MediaItem2[] newArray(int size) {
            return new MediaItem2[size];
        }
    };
}
