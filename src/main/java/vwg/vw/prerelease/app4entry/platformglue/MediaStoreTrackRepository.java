package vwg.vw.prerelease.app4entry.platformglue;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import de.volkswagen.mapsandmore.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.scheduler.TrackSearch;
import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.Artist;
import vwg.vw.prerelease.app4entry.model.media.Track;

/**
 * Provides tracks to the ui from the android media store, including
 * metadata and album art. No tracks are returned unless read access
 * to the external storage has been granted.
 */
public class MediaStoreTrackRepository implements TrackSearch {
    /**
     * The tag takes its name from the TrackSearch interface, not from this class.
     */
    private static final String TAG = TrackSearch.class.getSimpleName();
    private final Context context;

    public MediaStoreTrackRepository(Context context) {
        this.context = context;
    }

    /**
     * Reads the album art path of each album into the given map, keyed by album id.
     * @param cr
     * @param albumArts
     */
    private void loadAlbumArt(ContentResolver cr, Map<String, String> albumArts) {
        // Album art paths are loaded before the track query so each track row can look up its art
        // by album id in memory, with no query per row.
        Cursor cursor = cr.query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                albumProjection(),
                null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A row that throws IllegalArgumentException is skipped and the loop goes on with
                // the next row.
                try {
                    // If an album id repeats, the later row overwrites the earlier one. ALBUM_ART
                    // may be null, and then tracks of that album get null art.
                    albumArts.put(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums._ID)), cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART)));
                } catch (IllegalArgumentException illegalException) {
                    String.format("Error reading row: %s %s", illegalException, DatabaseUtils.dumpCurrentRowToString(cursor));
                }
            }
            // The cursor is closed only after the loop ends normally. A runtime exception other
            // than IllegalArgumentException leaves it open.
            cursor.close();
        }
    }

    /**
     * Queries all tracks with their metadata, sorted by title.
     * @param cr
     * @param albumArts
     */
    @SuppressLint("InlinedApi")
    private List<Track> queryTracks(ContentResolver cr, Map<String, String> albumArts) {
        // The track list is sorted by title in the query itself, so no sorting happens afterwards.
        Cursor cursor = cr.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                trackProjection(),
                null, null,
                trackSortOrder());
        List<Track> tracks = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A row that fails with IllegalArgumentException is left out, and the remaining
                // tracks are still returned.
                try {
                    Track track = new Track.Builder()
                            .setId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)))
                            .setName(readTitle(cursor))
                            .setUri(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)))
                            .setAlbum(readAlbum(cursor, albumArts))
                            .addArtist(readArtist(cursor, context.getResources()))
                            .setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)))
                            .setUseEmbeddedPicture(true)
                            .build();
                    tracks.add(track);
                } catch (IllegalArgumentException illegalException) {
                    String.format("Error reading row: %s %s", illegalException, DatabaseUtils.dumpCurrentRowToString(cursor));
                }
            }
            cursor.close();
        }
        // This is an empty list when the query returns no cursor or no rows.
        return tracks;
    }

    /**
     * Reads the album of the current row, with its art path from the given map.
     * @param cursor
     * @param albumArts
     * @return the album, or null if the row has none
     */
    private Album readAlbum(Cursor cursor, Map<String, String> albumArts) {
        final String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
        if (albumName != null) {
            // ALBUM_ID is read as a long and turned back into a string. This gives it the same
            // decimal form as the _ID keys stored by loadAlbumArt.
            String albumId = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID)));
            String albumArt = albumArts.get(albumId);
            return new Album(albumId, albumName, null, albumArt);
        }
        return null;
    }

    /**
     * Columns read from the album table.
     */
    private String[] albumProjection() {
        return new String[]{
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.AlbumColumns.ALBUM_ART,
        };
    }

    /**
     * Reads the artist, replacing the media store's "&lt;unknown&gt;" with a localized name.
     * @param cursor
     * @param res
     * @return the artist, or null if the row has none
     */
    private Artist readArtist(Cursor cursor, Resources res) {
        final String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        if (artistName != null) {
            String name = artistName;
            // Only the exact, case-sensitive "<unknown>" value is replaced. Any other artist name
            // is kept as it is.
            if ("<unknown>".equals(artistName)) {
                name = res.getString(R.string.CONTEXT_MEDIA_LIST_TEXT_UNKNOWN_ARTIST);
            }
            return new Artist(name);
        }
        return null;
    }

    /**
     * Reads the title, falling back to the file name when it is missing or unknown.
     * @param cursor
     * @return the title
     */
    private String readTitle(Cursor cursor) {
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        final String mediaPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        // Example: an empty title with a path of "/sdcard/Music/song.mp3" gives "song.mp3". A path
        // with no separator is used whole. A path ending in a separator gives "". If both title
        // and path are missing, the title is returned unchanged, possibly null.
        if (TextUtils.isEmpty(title) || title.equals("<unknown>")) {
            if (mediaPath != null && !mediaPath.isEmpty()) {
                title = mediaPath;
                int filenameStartIndex = title.lastIndexOf(File.separator);
                if (filenameStartIndex != -1 && filenameStartIndex < title.length()) {
                    title = title.substring(filenameStartIndex + 1);
                }
            }
        }
        return title;
    }

    /**
     * Define a projection that specifies which columns from the database
     * you will actually use after this query.
     */
    @SuppressLint("InlinedApi")
    private String[] trackProjection() {
        return new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION
        };
    }

    /**
     * Sort order of the track query.
     */
    private String trackSortOrder() {
        // COLLATE UNICODE is a collation provided by Android's SQLite, so titles sort in
        // locale-aware order rather than by raw bytes.
        return MediaStore.Audio.Media.TITLE + " COLLATE UNICODE ASC";
    }

    @Override
    public List<Track> searchTracks(String filter) {
        long time = System.nanoTime();
        ContentResolver cr = context.getContentResolver();
        final Map<String, String> albumArts = new HashMap<>();
        List<Track> tracks = new ArrayList<>();
        // Without read permission, neither query runs and an empty list is returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadAlbumArt(cr, albumArts);
            tracks.addAll(queryTracks(cr, albumArts));
        }
        // The elapsed time covers both the album query and the track query.
        time = System.nanoTime() - time;
        String.format(Locale.getDefault(), "Fetched %d tracks in %d ms", tracks.size(), TimeUnit.NANOSECONDS.toMillis(time));
        return tracks;
    }
}
