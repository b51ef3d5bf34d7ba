package vwg.vw.prerelease.app4entry.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import rx.Single;
import rx.SingleSubscriber;
import vwg.vw.prerelease.app4entry.data.MediaItem;

/**
 * Runs MediaStore audio queries and maps each row to a MediaItem; the column order of PROJECTION
 * is the contract with the index-based reads in loadTracks.
 */
public final class TrackQuery {
    private final Context context;

    /**
     * Order matters: loadTracks reads columns by position 0 to 6, so reordering or inserting here
     * shifts every field it builds.
     */
    private final String[] PROJECTION = new String[] {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION
    };

    /**
     * Constructs new track query instance
     *
     * @param context context used to reach the content resolver
     */
    public TrackQuery(Context context) {
        this.context = context;
    }

    /**
     * A deferred action/callback that will deliver list of matching tracks
     *
     * @param artist         artist id to filter by, or null
     * @param album          album id to filter by, or null
     * @param query          text matched against track title and artist, or null/empty for no filter
     * @param forbiddenTypes list of file extensions that should be filtered away
     * @return an action to query tracks
     */
    public Single<List<MediaItem>> queryTracks(final String artist, final String album, final String query,
                                             final List<String> forbiddenTypes) {

        // Nothing is queried until the returned task runs; the content resolver is only touched
        // then.
        return Single.create(errorCallback -> loadTracks(artist, album, query, forbiddenTypes, errorCallback));

    }

    private void loadTracks(String artist, String album, String query, final List<String> forbiddenTypes,
                            SingleSubscriber<? super List<MediaItem>> errorCallback) {

        try {
            // Any exception from the query or the cursor reaches onError instead of escaping the
            // task.
            Cursor cursor = queryCursor(artist, album, query, forbiddenTypes);
            List<MediaItem> items = new ArrayList<>();
            // A null cursor yields an empty list delivered through onSuccess, not a failure.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Position 4 is ALBUM_ID and is read as a string; position 6, DURATION, is the
                    // only value read as a long.
                    MediaItem mediaItem = new MediaItem(cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                            cursor.getLong(6));
                    items.add(mediaItem);

                }
                // The cursor is not closed if a row read throws, since close is not in a finally
                // block.
                cursor.close();
            }

            errorCallback.onSuccess(items);

        } catch (Exception e) {
            errorCallback.onError(e);
        }
    }

    /**
     * A query to MediaStore.Audio.Media collection
     *
     * @param artist         artist id to filter by, or null
     * @param album          album id to filter by, or null
     * @param query          null or empty string, or a text to filter title and artist by
     * @param forbiddenTypes file extensions to exclude, or null
     * @return cursor over the matching tracks, or null
     */
    public Cursor queryCursor(String artist, String album, String query, final List<String> forbiddenTypes) {

        final StringBuilder whereClause = new StringBuilder();
        // Every query keeps only rows flagged as music, so the AND clauses appended below always
        // have a left operand.
        whereClause.append(MediaStore.Audio.Media.IS_MUSIC + " != 0 ");
        final List<String> args = new ArrayList<>();
        if (artist != null) {
            whereClause.append("AND ").append(MediaStore.Audio.Media.ARTIST_ID).append(" = ? ");
            args.add(artist);
        }
        if (album != null) {
            whereClause.append("AND ").append(MediaStore.Audio.Media.ALBUM_ID).append(" = ? ");
            args.add(album);
        }
        // An empty query string adds no text filter, the same as null.
        if (query != null && !query.isEmpty()) {
            whereClause.append("AND ");
            whereClause.append("(");
            whereClause.append(MediaStore.Audio.Media.TITLE).append(" LIKE ?");
            whereClause.append(" OR ").append(MediaStore.Audio.Media.ARTIST).append(" LIKE ?)");

            // The text is wrapped as a substring pattern, so "rock" matches any title or artist
            // containing it; characters like % or _ in the query act as wildcards.
            String pattern = "%" + query + "%";
            args.add(pattern);
            args.add(pattern);
        }

        // Each extension adds one NOT LIKE clause; for example "wav" excludes paths ending in
        // ".wav".
        if (forbiddenTypes != null) {
            for (String type : forbiddenTypes) {
                whereClause.append(" AND ");
                whereClause.append(MediaStore.Audio.Media.DATA).append(" NOT LIKE ?");
                args.add("%." + type);
            }
        }

        // The placeholder count and args order match because each clause adds its "?" and its
        // argument together.
        final String[] params = args.toArray(new String[0]);

        return context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                PROJECTION,
                whereClause.toString(),
                params,
                null);
    }
}
