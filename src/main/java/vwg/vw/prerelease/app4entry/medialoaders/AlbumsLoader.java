/*
 * Builds the album entries for the media list from the MediaStore albums table, sorted by album
 * name ignoring case. The constructor opens the album cursor. loadAlbums walks it, keeps the
 * albums for which the track query returns rows, and closes it, so each instance supports a single
 * load.
 */
package vwg.vw.prerelease.app4entry.medialoaders;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.Loader;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

import vwg.vw.prerelease.app4entry.media.TrackQuery;
import vwg.vw.prerelease.app4entry.adapters.TrackItem;

public class AlbumsLoader extends Loader<List<TrackItem>> {

    private static final String TAG = "b";

    private final Cursor cursor;
    private final TrackQuery queryHelper;
    private final Resources resources;

    public AlbumsLoader(Context context) {
        super(context);
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        String SortOrder = MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE ASC";
        cursor = context.getContentResolver().query(uri, null, null, null, SortOrder);
        resources = context.getResources();
        queryHelper = new TrackQuery(context);
    }


    /**
     * Swaps MediaStore's unknown marker for the localized unknown-artist text; any other value,
     * including null, is returned as read.
     */
    public String getColumnString(Cursor cursor, String columnName) {
        String value = cursor.getString(cursor.getColumnIndex(columnName));
        if (MediaStore.UNKNOWN_STRING.equals(value)) {
            return resources.getString(R.string.CONTEXT_MEDIA_LIST_TEXT_UNKNOWN_ARTIST);
        } else {
            return value;
        }
    }

    public List<TrackItem> loadAlbums() {
        List<TrackItem> list = new ArrayList<>();
        // A failed query leaves the cursor null; the empty list returned then is immutable, unlike
        // the ArrayList returned otherwise.
        if (cursor == null) {
            return Collections.emptyList();
        }
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            long id = (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Albums._ID)));
            // Keeps only albums that have at least one matching track from the track query, which
            // is given the "wma" list. The cursor tmp is closed after the check.
            Cursor tmp = queryHelper.queryCursor(null, String.valueOf(id), null, Collections.singletonList("wma"));
            // Albums whose query has no rows are skipped, so the result can be shorter than the
            // cursor while keeping its name order.
            if (tmp.getCount() > 0) {
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                String image = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                String artistDescription = getColumnString(cursor, MediaStore.Audio.Albums.ARTIST);
                // Each item takes the album id, name, artist text and art path, plus the default
                // picture drawable.
                list.add(new TrackItem(id, album, artistDescription, image, R.drawable.hkp_context_music_media_default_picture));
            }
            tmp.close();
        }
        cursor.close();
        Timber.tag(TAG).d("Albums list: %s", list);
        return list;
    }
}
