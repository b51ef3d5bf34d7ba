package vwg.vw.prerelease.app4entry.platform.integration.artwork.loader;

import android.graphics.Bitmap;
import android.net.Uri;

import java.net.HttpURLConnection;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Downloader;

/**
 * Base downloader that serves bitmaps from a shared Cache keyed by the full URI string, decoding
 * through the subclass only on a miss.
 */
public abstract class AbstractBitmapLoader implements Downloader {

    Cache cache;

    public AbstractBitmapLoader(final Cache cache) {
        this.cache = cache;
    }

    private String uriToKey(final Uri uri) {
        return uri.toString();
    }

    @Override
    public Response load(final Uri uri, final int networkPolicy) throws ResponseException {
        String key = uriToKey(uri);
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            // The true flag marks the response as served from cache.
            return new Response(bitmap, true);
        }

        bitmap = decodeBitmap(uri);
        // A null decode is reported as HTTP 404 so Picasso treats it as a failed load; nothing is
        // cached for it.
        if (null == bitmap) {
            throw new ResponseException("Download image error.", networkPolicy, HttpURLConnection.HTTP_NOT_FOUND);
        }

        // Add the decoded bitmap to the cache.
        cache.set(key, bitmap);

        return new Response(bitmap, false);
    }

    protected abstract Bitmap decodeBitmap(final Uri uri);

    /**
     * Nothing is released: the cache and any source a subclass opens are kept for the life of
     * the process.
     */
    @Override
    public void shutdown() {
    }
}
