/*
 * Keeps songs in a new in-memory SQLite audio table, made each time the provider is created, with
 * albums and artists as views grouped over the music rows. song inserts a row, fills in the artist
 * and album ids through subqueries, and registers the file's duration with ShadowMediaPlayer.
 * query picks the table or view from the URI path and passes the app's projection, selection,
 * arguments and sort order straight to SQLite, so selections must name these columns. Writes do
 * nothing.
 */
package start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone's media store for tests: an audio table in SQLite, with the albums and artists derived from its songs as
 * Android's media store derives them, queried with the selection the app sends.
 */
public class PhoneMediaStore extends ContentProvider {

    /**
     * Static, so song reaches the database of the current provider; it is replaced on each
     * onCreate.
     */
    private static SQLiteDatabase db;

    /** Registers the store under the media authority, empty. */
    static void install() {
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // the store of the app before (an earlier test's) is closed
        if (db != null) db.close();
        // A null path gives an in-memory database, gone once it is closed.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id TEXT, artist TEXT, artist_id INTEGER, title TEXT, album TEXT, album_id INTEGER,"
                + " _data TEXT, duration INTEGER, is_music INTEGER)");
        // Only rows with is_music other than 0 count, and song always sets 1. MIN picks one artist
        // name when an album has several.
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, MIN(artist) AS artist, NULL AS album_art,"
                + " COUNT(*) AS numsongs FROM audio WHERE is_music != 0 GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
                + " COUNT(*) AS number_of_tracks FROM audio WHERE is_music != 0 GROUP BY artist_id");
        return true;
    }

    /**
     * Adds a song: id, artist, title, album, file path; its artist and album share the id of those of the same name, and
     * its file is on the phone, where the phone's player can open it.
     */
    public static void song(String id, String artist, String title, String album, String path) {
        // The arguments fill the placeholders in order: id, artist, the artist again for its id
        // subquery, title, album, the album again for its id subquery, and path. Every song lasts
        // 180000 ms, the same duration given to the player below.
        db.execSQL("INSERT INTO audio VALUES (?, ?, " + idOf("artist") + ", ?, ?, " + idOf("album") + ", ?, 180000, 1)",
                new Object[]{id, artist, artist, title, album, album, path});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** The id of the artist or album of the name given: that of the songs before with it, else the next one. */
    private static String idOf(String column) {
        // The first subquery returns the id already held by that name. Otherwise COALESCE falls to
        // the count of distinct names plus one. For artists A, B, A in turn the ids are 1, 2, then
        // 1 again.
        return "COALESCE((SELECT " + column + "_id FROM audio WHERE " + column + " = ?),"
                + " (SELECT COUNT(DISTINCT " + column + ") + 1 FROM audio))";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath();
        // albums is checked before artists; any other path reads the audio table.
        String table = path.contains("albums") ? "albums" : path.contains("artists") ? "artists" : "audio";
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
