/*
 * Checks that album covers decode through the app's Picasso instances from two sources. One is a
 * cover embedded in a local song file, addressed by the URI that EmbeddedCoverLoader.parsePathUri
 * builds from the file path. The other is a mock-library cover addressed by
 * AssetCoverLoader.albumCoverUri from an Album. Each load goes through load(), which runs the
 * blocking Picasso get() on a worker thread and rethrows the loader's own exception.
 */
package vwg.vw.prerelease.app4entry.platform.integration.artwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.AssetCoverLoader;
import vwg.vw.prerelease.app4entry.platform.integration.artwork.loader.EmbeddedCoverLoader;

/** Album covers as the players load them: the phone library's from the song's file, the car's mock library's from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class AlbumArtTest {

    /** Picasso loads synchronously only off the main thread, as the players' image views do. */
    static Bitmap load(Callable<Bitmap> load) throws Exception {
        try {
            // get() blocks the test thread until the worker returns, so each test reads the bitmap
            // synchronously.
            return Executors.newSingleThreadExecutor().submit(load).get();
        } catch (ExecutionException e) {
            // Unwrapping the cause lets a test catch the loader's IOException directly, as the
            // missing-cover case does.
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void coverOfALibrarySongIsTheImageOfItsFile() throws Exception {
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song");
        // The asset JPEG is copied byte for byte into the cache file, so the "song" holds nothing
        // but that image.
        try (InputStream image = RuntimeEnvironment.getApplication().getAssets().open("viwi-mock-album-covers/album01.jpg")) {
            Files.copy(image, song.toPath());
        }

        Bitmap cover = load(() -> PicassoFactory.getInstance(2).load(EmbeddedCoverLoader.parsePathUri(song.getPath())).get());

        // The asset image decodes to 96 pixels wide, so this width shows the bitmap was read from
        // the copied bytes.
        assertEquals(96, cover.getWidth());
    }

    @Test
    public void mockLibraryCoversComeFromTheAssetsAndAMissingOneFails() throws Exception {
        // The two albums differ in id and path; album02 is expected to have a cover asset and
        // album99 not.
        Album known = new Album("album02", "Brand New Day", "mock/medialibrary/albums/album02", "foo/bar");
        Album unknown = new Album("album99", "None", "mock/medialibrary/albums/album99", "foo/bar");

        assertEquals(96, load(() -> PicassoFactory.getInstance(3).load(AssetCoverLoader.albumCoverUri(known)).get()).getWidth());
        try {
            // A missing asset must come out of load() as IOException; reaching fail() means a
            // bitmap was returned.
            load(() -> PicassoFactory.getInstance(3).load(AssetCoverLoader.albumCoverUri(unknown)).get());
            fail();
        } catch (IOException expected) {
        }
    }
}
