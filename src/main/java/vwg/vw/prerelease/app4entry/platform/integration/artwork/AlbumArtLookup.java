/*
 * Builds a media store content URI on the external volume with
 * MediaStore.Audio.Artists.Albums.getContentUri and the given id, then returns the first non-empty
 * ALBUM_ART value from the query, or null.
 */
package vwg.vw.prerelease.app4entry.platform.integration.artwork;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import vwg.vw.prerelease.app4entry.BaseApplication;

/**
 * This class allows to fetch album art from a device media store for given albumId.
 */
public class AlbumArtLookup {

    public static String findAlbumArt(long albumId) {
        String albumArt = null;
        Cursor cursor = null;
        ContentResolver cr = BaseApplication.getInstance().getContentResolver();
        Uri uri = MediaStore.Audio.Artists.Albums.getContentUri("external", albumId);
        try {
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                // Rows are read in cursor order; null or empty art values are skipped, and if no
                // row has art, or the query gives no cursor, the method ends with null.
                while (cursor.moveToNext()) {
                    int index = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
                    albumArt = cursor.getString(index);
                    if (!TextUtils.isEmpty(albumArt)) {
                        // albumArt - here we have our album art path
                        return albumArt;
                    }
                }
            }
        } finally {
            // The finally block closes the cursor on the early return as well as on the
            // fall-through.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
