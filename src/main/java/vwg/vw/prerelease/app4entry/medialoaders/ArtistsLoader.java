/*
 * Builds the artist entries for the media list from the MediaStore artists table. The constructor
 * opens the artist cursor. loadArtists walks it once, keeps the artists whose track query returns
 * rows, and attaches a track count and album art to each. It then closes the cursor and sorts the
 * result, so each instance supports one load.
 */
package vwg.vw.prerelease.app4entry.medialoaders;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.Loader;

import de.volkswagen.mapsandmore.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;
import java.util.Locale;

import vwg.vw.prerelease.app4entry.media.TrackQuery;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.AlbumArtLookup;
import vwg.vw.prerelease.app4entry.adapters.TrackItem;

public class ArtistsLoader extends Loader<List<TrackItem>> {

    private static final String TAG = AlbumsLoader.class.getSimpleName();

    private final Cursor cursor;
    private final TrackQuery queryHelper;
    private final Resources resources;

    public ArtistsLoader(Context context) {
        super(context);
        Uri uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
        String SortOrder = MediaStore.Audio.Artists.ARTIST + " COLLATE NOCASE ASC";
        cursor = context.getContentResolver().query(uri, null, null, null, SortOrder);
        resources = context.getResources();
        queryHelper = new TrackQuery(context);
    }

    /**
     * Replaces MediaStore's unknown marker with the localized unknown-artist text; other names
     * pass through.
     */
    private String getArtistName(Cursor cursor, Resources resources) {
        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
        if (MediaStore.UNKNOWN_STRING.equals(name)) {
            return resources.getString(R.string.CONTEXT_MEDIA_LIST_TEXT_UNKNOWN_ARTIST);
        } else {
            return name;
        }
    }

    /**
     * Sorts in place with the default-locale collator at tertiary strength on lower-cased titles;
     * a null item or null title compares as an empty string instead of throwing.
     */
    private void sortByName(List<TrackItem> list) {
        Collator myCollator = Collator.getInstance();
        myCollator.setStrength(Collator.TERTIARY);
        Collections.sort(list, (o1, o2) -> {
            String a = "";
            String b = "";
            if (o1 != null && o1.getTitle() != null) {
                a = o1.getTitle();
            }
            if (o2 != null && o2.getTitle() != null) {
                b = o2.getTitle();
            }
            return myCollator.compare(a.toLowerCase(Locale.getDefault()), b.toLowerCase(Locale.getDefault()));
        });
    }

    public List<TrackItem> loadArtists() {
        List<TrackItem> list = new ArrayList<>();
        // A null cursor from a failed query yields an immutable empty list.
        if (cursor == null) {
            return Collections.emptyList();
        }
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            long id = (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Artists._ID)));
            Cursor tmp = queryHelper.queryCursor(String.valueOf(id), null, null, Collections.singletonList("wma"));
            int tmpCount = tmp.getCount();
            // The count is read before closing, so the temporary cursor is released on every
            // iteration before the item is built.
            tmp.close();
            if (tmpCount > 0) {
                String artist = getArtistName(cursor, resources);
                // The track count comes from the artist row's NUMBER_OF_TRACKS column, not from
                // the filtered query's row count.
                int numberOfTracks = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));
                String image = AlbumArtLookup.findAlbumArt(id);
                list.add(new TrackItem(String.valueOf(id), artist, numberOfTracks, image, R.drawable.albumcover_selector));
            }
        }
        cursor.close();
        // Logged before sorting, so the log shows the cursor's NOCASE order rather than the
        // collator order that is returned.
        Timber.tag(TAG).d("Artists list: %s", list);
        sortByName(list);
        return list;
    }
}
