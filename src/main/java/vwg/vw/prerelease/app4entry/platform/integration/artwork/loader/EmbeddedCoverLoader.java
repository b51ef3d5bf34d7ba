/*
 * Gives Picasso a cover for a local media file. load first asks MediaMetadataRetriever for a
 * picture embedded in the file's tags and streams those bytes; if there is none, it falls back to
 * treating the path itself as an image file. parsePathUri wraps a file path in an http URI so that
 * load can recover it with getPath.
 */
package vwg.vw.prerelease.app4entry.platform.integration.artwork.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.squareup.picasso.Downloader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Downloader for Picasso to get cover from embedded tag.
 */
public class EmbeddedCoverLoader implements Downloader {

    public static Uri parsePathUri(final String mediaUri) {
        if (!TextUtils.isEmpty(mediaUri)) {
            return Uri.parse("http://" + mediaUri);
        } else {
            return Uri.parse("http:///dev/null");
        }
    }

    private Response decodeLocalFile(final String uri, final int networkPolicy) throws ResponseException, FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile reads only the header and fills outWidth and
        // outHeight, which stay -1 when the file is not a decodable image.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(uri, options);
        if (options.outWidth != -1 && options.outHeight != -1) {
            File file = new File(uri);
            FileInputStream fis = new FileInputStream(file);
            // The file is streamed undecoded with its length, leaving the actual decode to
            // Picasso.
            return new Response(fis, false, file.length());
        }
        if (null != bitmap) {
            bitmap.recycle();
        }
        throw new ResponseException("Local media cover loading error.", networkPolicy, 404);
    }

    @Override
    public Response load(final Uri uri, final int networkPolicy) throws ResponseException, FileNotFoundException {
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        byte[] embedded = null;
        try {
            // Any exception from setDataSource, such as for an unreadable path, is handled like a
            // file without an embedded picture.
            retriever.setDataSource(uri.getPath());
            embedded = retriever.getEmbeddedPicture();
        } catch (Exception e) {
        }
        if (embedded == null) {
            return decodeLocalFile(uri.getPath(), networkPolicy);
        } else {
            ByteArrayInputStream bais = new ByteArrayInputStream(embedded);
            return new Response(bais, false, embedded.length);
        }
    }

    /**
     * Nothing is held open between loads, so there is nothing to release.
     */
    @Override
    public void shutdown() {
    }
}
