/*
 * Keeps one lazily built Picasso instance per loader id, each wired to a different Downloader. Id
 * 1 reads covers from a database, 2 from pictures embedded in media files, 3 from app assets and 4
 * from contact photos; any other id gets a plain default instance. All instances are built on the
 * application context and stay in static fields for the life of the process, so repeated calls
 * with the same id return the same object.
 */
package vwg.vw.prerelease.app4entry.platform.integration.artwork;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.AssetCoverLoader;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.ContactPhotoLoader;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.DatabaseCoverLoader;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.EmbeddedCoverLoader;

public class PicassoFactory {

    private static Picasso defaultInstance;

    private static Picasso embeddedInstance;

    private static Picasso databaseInstance;

    private static Picasso assetInstance;

    private static Picasso contactInstance;

    public static Picasso getInstance(int loaderId) {
        // The default label comes first, but a switch still matches cases 1 to 4 before falling
        // back to it; for example, getInstance(0) and getInstance(5) both return the one default
        // instance.
        switch (loaderId) {
            default:
                if (defaultInstance == null) {
                    defaultInstance = new Picasso.Builder(BaseApplication.getInstance())
                            .build();
                }
                return defaultInstance;
            case 4:
                if (contactInstance == null) {
                    // The contact and database loaders each get their own LruCache of 0x80000
                    // bytes (512 KiB), which AbstractBitmapLoader.load checks before decoding; the
                    // embedded and asset loaders take no cache.
                    contactInstance = new Picasso.Builder(BaseApplication.getInstance())
                            .downloader(new ContactPhotoLoader(new LruCache(0x80000)))
                            .build();
                }
                return contactInstance;
            case 3:
                if (assetInstance == null) {
                    assetInstance = new Picasso.Builder(BaseApplication.getInstance())
                            .downloader(new AssetCoverLoader())
                            .build();
                }
                return assetInstance;
            case 2:
                if (embeddedInstance == null) {
                    embeddedInstance = new Picasso.Builder(BaseApplication.getInstance())
                            .downloader(new EmbeddedCoverLoader())
                            .build();
                }
                return embeddedInstance;
            case 1:
                if (databaseInstance == null) {
                    databaseInstance = new Picasso.Builder(BaseApplication.getInstance())
                            .downloader(new DatabaseCoverLoader(new LruCache(0x80000)))
                            .build();
                }
                return databaseInstance;
        }
    }
}
