/*
 * Serves album covers bundled in the app assets to Picasso. albumCoverUri turns an album's URI
 * into a load URI, and load maps that URI's fragment to a JPEG asset name and streams the asset.
 */
package vwg.vw.prerelease.app4entry.platform.integration.artwork.loader;

import android.net.Uri;

import com.squareup.picasso.Downloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.model.media.Album;

/**
 * Downloader for Picasso to get mock album cover from app assets.
 */
public class AssetCoverLoader implements Downloader {

    private static final Pattern ALBUM_PATTERN = Pattern.compile("medialibrary/albums/.+");

    private static final Pattern MOCK_ALBUM_PATTERN = Pattern.compile("mock/medialibrary/albums/.+");

    public static Uri parseUri(final String mediaUri) {
        if (mediaUri == null) {
            // A null input maps to a fixed placeholder URI instead of throwing.
            return Uri.parse("http:///dev/null");
        }

        return Uri.parse(mediaUri);
    }

    public static Uri albumCoverUri(final Album album) {
        String uri = album.getUri();
        if (uri == null) {
            return Uri.parse("http:///dev/null");
        } else if (MOCK_ALBUM_PATTERN.matcher(uri).matches()) {
            return Uri.fromParts("http", "albums", album.getId());
        } else {
            return Uri.parse(uri);
        }
    }

    @Override
    public Response load(final Uri uri, final int networkPolicy) throws ResponseException {
        try {
            // A URI without a fragment yields the name null.jpg; a missing asset raises
            // IOException, which is reported as a 404 ResponseException.
            String assetsName = "viwi-mock-album-covers/" + uri.getFragment() + ".jpg";
            InputStream is = BaseApplication.getInstance().getAssets().open(assetsName);
            return new Response(is, false, is.available());
        } catch (IOException e) {
            throw new ResponseException("Viwi media cover loading error.", networkPolicy, 404);
        }
    }

    /**
     * Nothing is held open between loads, so there is nothing to release.
     */
    @Override
    public void shutdown() {
    }
}
