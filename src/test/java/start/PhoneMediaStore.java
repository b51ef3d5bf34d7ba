package start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The phone's media store for tests: an audio and an albums table in SQLite, queried with the selection the app sends.
 */
public class PhoneMediaStore extends ContentProvider {

    private static SQLiteDatabase db;

    /** Registers the store under the media authority, empty. */
    static void install() {
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // the store of the app before (an earlier test's) is closed
        if (db != null) db.close();
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id TEXT, artist TEXT, artist_id TEXT, title TEXT, album TEXT, album_id TEXT,"
                + " _data TEXT, duration INTEGER, is_music INTEGER)");
        db.execSQL("CREATE TABLE albums (_id TEXT, album_art TEXT)");
        return true;
    }

    /** Adds a song: id, artist, title, album id, file path. */
    public static void song(String id, String artist, String title, String albumId, String path) {
        db.execSQL("INSERT INTO audio VALUES (?, ?, ?, ?, ?, ?, ?, 180000, 1)",
                new Object[]{id, artist, artist, title, "Album " + albumId, albumId, path});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String table = uri.getPath().contains("albums") ? "albums" : "audio";
        return db.query(table, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
