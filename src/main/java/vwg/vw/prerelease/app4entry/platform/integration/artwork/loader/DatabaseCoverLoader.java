/*
 * Loads cover bitmaps for Picasso from a local SQLCipher database whose file is resolved through
 * AssetFiles, with results cached by AbstractBitmapLoader. The constructor opens the database once
 * if the file resolves. decodeBitmap then splits the request URI's path into key parts and picks
 * one of two queries depending on the middle part. It decodes the blob column of the matching row,
 * and any failed lookup or decode returns null, which the base class reports as a 404.
 */
package vwg.vw.prerelease.app4entry.platform.integration.artwork.loader;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.regex.Pattern;

import net.sqlcipher.database.SQLiteDatabase;

import com.squareup.picasso.Cache;

import support.strings.decoder.StringDecoder;

import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.expansion.AssetFiles;

/**
 * Downloader for Picasso that reads covers from a local database.
 */
public class DatabaseCoverLoader extends AbstractBitmapLoader {

    private static final String TAG = DatabaseCoverLoader.class.getSimpleName();

    /**
     * Fixed strings are read once at class load through StringDecoder.decode with constant keys.
     */
    private static final String PRESET_FIRST = StringDecoder.decode(-6921353748260L);

    private static final String PRESET_SECOND = StringDecoder.decode(-6994368192292L);

    private static final String PRESET_THIRD = StringDecoder.decode(-7574188777252L);

    private static final String PRESET_FOURTH = StringDecoder.decode(-8111059689252L);

    private SQLiteDatabase database;

    public DatabaseCoverLoader(final Cache cache) {
        super(cache);
        File dbCache = getCacheFile();
        // If the file does not resolve, database stays null and every decodeBitmap call returns
        // null without querying.
        if (dbCache != null) {
            database = SQLiteDatabase.openDatabase(dbCache.getAbsolutePath(), StringDecoder.decode(-5040158072612L), null, 17);
        }
    }

    /**
     * The path gets a first regex replacement and is split on a quoted separator; the third part
     * is cut at the first match of another pattern and wrapped in a fixed prefix and suffix. Fewer
     * than three parts throws ArrayIndexOutOfBoundsException, which propagates because this runs
     * before the try block.
     */
    private String[] splitUriPath(final Uri uri) {
        String path = uri.getPath().replaceFirst(StringDecoder.decode(-6874109108004L), StringDecoder.decode(-6882699042596L));
        String[] keyParts = path.split(Pattern.quote(StringDecoder.decode(-6886994009892L)));
        keyParts[2] = StringDecoder.decode(-6895583944484L) + keyParts[2].split(StringDecoder.decode(-6904173879076L))[0] + StringDecoder.decode(-6912763813668L);
        return keyParts;
    }

    /**
     * Drops the middle part, leaving parts 0 and 2 as the two bind arguments of the shorter query.
     */
    private String[] selectKeyParts(final String[] keyParts) {
        String[] parts = new String[2];
        parts[0] = keyParts[0];
        parts[1] = keyParts[2];
        return parts;
    }

    /**
     * The three-part query is used unless the middle part equals one fixed decoded value.
     */
    private boolean usesFullKey(final String[] keyParts) {
        return !keyParts[1].equals(StringDecoder.decode(-6865519173412L));
    }

    private File getCacheFile() {
        return AssetFiles.resolveCachedFile(BaseApplication.getInstance(), StringDecoder.decode(-5113172516644L));
    }

    @Override
    public Bitmap decodeBitmap(final Uri uri) {
        if (database == null) {
            return null;
        }
        String[] keyParts = splitUriPath(uri);
        String query = StringDecoder.decode(-5272086306596L);
        String[] args = keyParts;
        boolean fullKey = usesFullKey(keyParts);
        if (!fullKey) {
            query = StringDecoder.decode(-5851906891556L);
            args = selectKeyParts(keyParts);
        }
        // try-with-resources closes the cursor on every return, including the one from the catch
        // block.
        try (Cursor cursor = database.rawQuery(query, args)) {
            if (cursor.getCount() == 0) {
                return null;
            }
            // With the shorter key, more than one row counts as ambiguous and yields no cover;
            // with the full key the first row is used whatever the count.
            if (cursor.getCount() > 1 && !fullKey) {
                String msg = StringDecoder.decode(-6388777803556L) + uri;
                return null;
            }
            cursor.moveToFirst();
            // A null blob makes albumArt.length throw, which the catch turns into null;
            // undecodable bytes make decodeByteArray return null.
            byte[] albumArt = cursor.getBlob(cursor.getColumnIndex(StringDecoder.decode(-6710900350756L)));
            return BitmapFactory.decodeByteArray(albumArt, 0, albumArt.length);
        } catch (Throwable e) {
            String msg = StringDecoder.decode(-6762439958308L) + e;
            return null;
        }
    }

}
