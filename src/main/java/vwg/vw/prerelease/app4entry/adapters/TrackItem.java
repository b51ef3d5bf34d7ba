/*
 * A Track that also serves as a list row for songs, artists or categories, with a display title
 * and an album that carries the image path. One constructor copies an existing track; the other
 * two build a song or an artist entry with a single artist and an album holding the given image
 * path. loadImage hands the image path to a callback in one of two ways. When no background task
 * exists and the type is CATEGORY, it passes the album's path directly. Otherwise it goes through
 * an AsyncTask, which may ask the UriProvider for a new path and replace the album with it.
 * Equality and hashing use the name only.
 */
package vwg.vw.prerelease.app4entry.adapters;

import android.os.AsyncTask;
import android.view.View;

import vwg.vw.prerelease.app4entry.model.Searchable;
import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.Artist;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class TrackItem extends Track implements Searchable {

    public enum ItemType {
        CATEGORY,
        FILE,
    }

    /** Interface definition to the album art loading implementation. */
    public interface ImageLoadCallback {

        /** Called to propagate the path to the loaded image. */
        void onLoaded(String imagePath);
    }

    private enum LoadState {
        NOT_CHECKED,
        CHECKING,
        FINISHED
    }

    public interface UriProvider {
        String run();
    }
    private String title;
    private int position;
    private int lastPosition = -1;
    private View.OnClickListener clickListener;
    private ItemType itemType;
    private ImageLoadTask loadTask;
    private UriProvider uriProvider;
    /**
     * Starts as FINISHED, so a background task passes the existing album path through instead of
     * asking the UriProvider.
     */
    private LoadState loadState = LoadState.FINISHED;

    public TrackItem(Track track, int position, View.OnClickListener clickListener) {
        super();
        this.name = track.getName();
        this.uri = track.getUri();
        this.id = track.getId();
        this.position = position;
        // A copied track gets a new album built from null values instead of the source track's
        // album.
        this.album = new Album(null, null, null, null);
        this.clickListener = clickListener;
        this.itemType = ItemType.CATEGORY;
        this.title = name;
    }

    public TrackItem(long albumId, String songTitle, String artistTitle, String albumImagePath, int position) {
        this.name = songTitle;
        this.album = new Album(String.valueOf(albumId), songTitle,  null, albumImagePath);
        this.artists = new Artist[]{ new Artist(artistTitle)};
        this.position = position;
        this.itemType = ItemType.CATEGORY;
        this.title = name;
    }

    public TrackItem(String artistId, String artistTitle, int tracksNumber, String albumImagePath, int position) {
        this.name = artistTitle;
        this.artists = new Artist[]{ new Artist(artistId, artistTitle, tracksNumber)};
        this.album = new Album(null, null, null, albumImagePath);
        this.position = position;
        this.itemType = ItemType.CATEGORY;
        this.title = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TrackItem.class != obj.getClass()) {
            return false;
        }

        TrackItem that = (TrackItem) obj;
        // Two items with the same name are equal even when their artists, album or position
        // differ. ArtistListAdapter's diff uses this as its content check.
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    public void loadImage(ImageLoadCallback callback) {
        // With no task yet and type CATEGORY, the album path is delivered synchronously on the
        // caller's thread.
        if (loadTask == null && itemType == ItemType.CATEGORY) {
            callback.onLoaded(this.album.getImageUri());
        } else {
            if (loadTask != null) {
                // A finished task means the album already holds the final path. An unfinished task
                // is cancelled, which suppresses its onPostExecute, and replaced, so only the
                // newest callback is served.
                if (loadState == LoadState.FINISHED) {
                    callback.onLoaded(this.album.getImageUri());
                    return;
                } else {
                    loadTask.cancel(true);
                }
            }
            loadTask = new ImageLoadTask();
            loadTask.execute(callback);
        }
    }


    public String getTitle() {
        return title;
    }

    public String getArtistNameOrNull() {
        if (this.artists != null) {
            // Only the first artist's name is reported.
            return this.artists[0].getName();
        } else {
            return null;
        }
    }

    private class ImageLoadTask extends AsyncTask<ImageLoadCallback, Void, String> {

        TrackItem item;
        ImageLoadCallback callback;
        String uri;


        @Override
        protected String doInBackground(ImageLoadCallback... imageLoadCallbacks) {

            // The callback is optional; without one, the path is still stored in the album but
            // nobody is notified.
            item = TrackItem.this;
            if (imageLoadCallbacks.length > 0) {
                callback = imageLoadCallbacks[0];
            }

            if (loadState != LoadState.FINISHED) {
                item.loadState = LoadState.CHECKING;
                uri = uriProvider.run();
                // The album is rebuilt with the old title and the newly provided path.
                item.album = new Album(null, item.album.getTitle(), null, uri);
            }

            return item.album.getImageUri();
        }

        @Override
        protected void onPostExecute(String s) {

            if (callback != null) {
                callback.onLoaded(s);
            }

            // Runs on the main thread after the callback. A later loadImage call on this item then
            // answers directly from the album.
            item.loadState = LoadState.FINISHED;
        }

    }

}
