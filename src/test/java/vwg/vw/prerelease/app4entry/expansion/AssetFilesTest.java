/*
 * Tests two things: AssetFiles.resolveCachedFile, which gives a cache-directory file for an asset
 * taken from the APK or else from the main expansion file, and ZipExtractor.unzipTo, which unpacks
 * a zip asset into a target folder. Each test writes its own expansion zip through expansionFile
 * into the device context's OBB folder.
 */
package vwg.vw.prerelease.app4entry.expansion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Assets from the APK or, when missing there, from the expansion file the store puts in the app's OBB folder. */
@RunWith(RobolectricTestRunner.class)
public class AssetFilesTest {

    /** The app's context on a device with an OBB folder (Robolectric's context has none). */
    private final Context device = new ContextWrapper(RuntimeEnvironment.getApplication()) {
        // The OBB folder becomes a path under the app's files directory, which expansionFile then
        // creates.
        @Override
        public File getObbDir() {
            return new File(getFilesDir(), "obb");
        }
    };

    /** Writes the app's main expansion file with the given entries (name, content, ...). */
    private void expansionFile(Object... entries) throws Exception {
        // Named by the expansion-file pattern main.<version>.<package>.obb, here with version 1.
        File file = new File(device.getObbDir(), "main.1." + device.getPackageName() + ".obb");
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            // Entries come in name-then-bytes pairs, so the index moves by two; each entry is
            // closed before the next one starts.
            for (int i = 0; i < entries.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write((byte[]) entries[i + 1]);
                out.closeEntry();
            }
        }
    }

    @Test
    public void theFontComesFromTheApkAndAMissingAssetFromTheExpansionFile() throws Exception {
        expansionFile("covers/db", "cover data".getBytes(StandardCharsets.UTF_8));

        File font = AssetFiles.resolveCachedFile(device, "fonts/VWText-Regular.otf");
        File covers = AssetFiles.resolveCachedFile(device, "covers/db");

        // The cached copy is named by the asset path with the slash turned into an underscore, so
        // fonts/… becomes fonts_….
        assertEquals(new File(device.getCacheDir(), "fonts_VWText-Regular.otf"), font);
        // More than 10000 bytes shows the font from the APK was copied, not left as an empty file.
        assertTrue(font.length() > 10000);
        // covers/db exists only in the expansion file, so its content must have come from there.
        assertEquals("cover data", new String(Files.readAllBytes(covers.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void anAssetInNeitherTheApkNorTheExpansionFileIsMissingAndLeavesNoCacheFile() throws Exception {
        expansionFile("covers/db", "cover data".getBytes(StandardCharsets.UTF_8));

        assertNull(AssetFiles.resolveCachedFile(device, "covers/none"));
        assertFalse(new File(device.getCacheDir(), "covers_none").exists());
    }

    @Test
    public void anEntryReachingOutOfTheTargetStopsTheUnzip() throws Exception {
        ByteArrayOutputStream scene = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(scene)) {
            // The directory and its file come before the entry whose path climbs out of the target
            // with "..".
            for (String entry : new String[]{"inside/", "inside/a", "../outside"}) {
                out.putNextEntry(new ZipEntry(entry));
                out.closeEntry();
            }
        }
        expansionFile("scene.zip", scene.toByteArray());
        File target = new File(device.getFilesDir(), "scene");

        assertThrows(ExtractionException.class, () -> new ZipExtractor().unzipTo(device, "scene.zip", target));
        // Entries before the bad one are already written when the exception comes, and nothing
        // appears beside the target.
        assertTrue(new File(target, "inside/a").exists());
        assertFalse(new File(device.getFilesDir(), "outside").exists());
    }
}
