/*
 * Extracts a track's embedded cover image with MediaMetadataRetriever and stores it as a file in
 * the application cache directory, then returns the file's path as a string. The file name comes
 * from the track name and the hash of its Uri, so calls for the same track reach the same file,
 * and an existing file is not rewritten. Failures are logged through Timber and give null.
 */
package vwg.vw.prerelease.app4entry.image;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.model.media.Track;

/**
 * The Java form of AlbumArtCache.kt, which the build (javac only) does not compile; the two do the
 * same, and callers use the static cacheEmbeddedArt.
 */
public class AlbumArtCache {

    // Writes the track's embedded picture into the cache dir once and returns its path, or null if there is none
    public static String cacheEmbeddedArt(Track track) {
        MediaMetadataRetriever mtdr = new MediaMetadataRetriever();
        try {
            // A source that cannot be opened is logged and yields null.
            mtdr.setDataSource(track.getUri());
        } catch (Exception e) {
            Timber.tag("ImagePathProvider").e(e, "track: " + track);
            return null;
        }

        // Returns null when the file has no embedded picture, without touching the cache dir.
        byte[] data = mtdr.getEmbeddedPicture();
        if (data == null) {
            return null;
        }

        try {
            File cacheDir = BaseApplication.getInstance().getApplicationContext().getCacheDir();
            // The file is named after the track, with slashes turned into dashes so the name
            // stays in the cache dir, plus a hash of the track's source so same-named tracks get their own file.
            File file = new File(cacheDir, track.getName().replace("/", "-").trim() + "-" + track.getUri().hashCode());
            // An existing file is reused as is and never rewritten.
            if (!file.exists()) {
                // The result of createNewFile is only logged. The stream below opens the file for
                // writing either way.
                Timber.tag("ImagePathProvider").d("File created: %b", file.createNewFile());
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(data);
                    fos.flush();
                }
            }
            // Parsing a plain path gives a Uri with no scheme, whose string is the path itself.
            // For example, name "Live / Best" with Uri hash -42 ends in "Live - Best--42".
            return Uri.parse(file.getPath()).toString();
        } catch (IOException e) {
            Timber.tag("ImagePathProvider").e(e, "track: " + track);
        }

        return null;
    }
}
