/*
 * These tests serve generated zip bodies from a local MockWebServer and point an AddonDetails at
 * that server and at a fresh temporary folder. Most tests drive AddonDownloadTask on the test
 * thread through start, download and reportResult. They then check the files under root/<metafile>
 * and the exceptions that the listener collected. One test instead drives DownloadService through
 * a Robolectric ServiceController and checks the result codes that reach a TaskResultReceiver.
 */
package maps.download.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import app.notification.MapNotifier;
import vwg.vw.app4entry.mapmanager.model.AddonDetails;
import vwg.vw.app4entry.mapmanager.model.MapStatus;
import vwg.vw.app4entry.mapmanager.service.AddonDownloadListener;
import vwg.vw.app4entry.mapmanager.service.DownloadService;
import vwg.vw.prerelease.app4entry.image.MapAddonsTest;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;

/**
 * A map add-on zip fetched from a loopback content server and unpacked into the map's folder; DownloadService runs
 * these downloads one at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class AddonDownloadTaskTest {

    /**
     * Started in setUp and shut down in tearDown, so each test gets its own server and its own
     * queue of responses.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Filled only by onAddonError; the tests read its size and the type of each entry.
     */
    private final List<Exception> errors = new ArrayList<>();
    private File root;
    private AddonDetails details;

    @Before
    public void setUp() throws Exception {
        server.start();
        // A new folder per test; the tests expect the map under root/<metafile>, e.g. root/Europe.
        root = Files.createTempDirectory("maps").toFile();
        details = new AddonDetails();
        details.setAddonId(120);
        details.setMetafile("Europe");
        details.setPathToMap(root.getPath());
        // The path of this URL, "/content/120.zip", is what mapZipIsDownloadedAndUnpacked expects
        // the server to receive.
        details.setContentURL(server.url("/content/120.zip").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Arguments alternate entry name and content, so an odd count throws
     * ArrayIndexOutOfBoundsException at i + 1; a null content gives an empty entry, as the folder
     * entry "tiles/" needs.
     */
    private static Buffer zip(String... namesAndContents) throws IOException {
        Buffer buffer = new Buffer();
        // Closing the stream finishes the archive and writes its central directory, so the buffer
        // holds a complete zip only after this block ends.
        try (ZipOutputStream zip = new ZipOutputStream(buffer.outputStream())) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndContents[i]));
                if (namesAndContents[i + 1] != null) {
                    zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                }
                zip.closeEntry();
            }
        }
        return buffer;
    }

    /**
     * Runs the whole task synchronously and returns what download reported. Only the error
     * callback records anything.
     */
    private boolean download() {
        AddonDownloadTask task = new AddonDownloadTask(new AddonDownloadListener() {
            @Override
            public void onStatusChanged(AddonDetails addon, boolean isSavedAddon) {
            }

            @Override
            public void onAddonSaved(AddonDetails addon) {
            }

            @Override
            public void onAddonError(AddonDetails addon, Exception error) {
                errors.add(error);
            }
        }, new MapNotifier(RuntimeEnvironment.getApplication()));
        task.start(details);
        boolean result = task.download(null);
        task.reportResult(result);
        // Both the passing and the refused downloads reach this check, so reporting any result
        // must leave the task finished.
        assertTrue(task.isFinished());
        return result;
    }

    @Test
    public void mapZipIsDownloadedAndUnpacked() throws Exception {
        Buffer body = zip("tiles/", null, "tiles/0.dat", "tile zero", "map.meta", "version=2");
        // The declared size matches the bytes that are actually served.
        details.setSize(body.size());
        server.enqueue(new MockResponse().setBody(body));

        assertTrue(download());
        assertEquals("/content/120.zip", server.takeRequest().getPath());
        File map = new File(root, "Europe");
        assertEquals("tile zero", new String(Files.readAllBytes(new File(map, "tiles/0.dat").toPath()), StandardCharsets.UTF_8));
        assertEquals("version=2", new String(Files.readAllBytes(new File(map, "map.meta").toPath()), StandardCharsets.UTF_8));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void zipWithoutFolderEntriesIsUnpacked() throws Exception {
        server.enqueue(new MockResponse().setBody(zip("tiles/0.dat", "tile zero")));

        assertTrue(download());
        // With no "tiles/" entry in the zip, the tiles folder has to be created from the file's
        // own path.
        assertTrue(new File(root, "Europe/tiles/0.dat").exists());
    }

    @Test
    @Config(shadows = MapAddonsTest.Sleep.class)
    public void outOfSpaceEndsTheQueuedDownloadWithAResultAndTheServiceStops() throws Exception {
        // the first map's server answers late, so the second map waits in the service's queue
        server.enqueue(new MockResponse().setBody(zip("map.meta", "version=2")).setHeadersDelay(500, TimeUnit.MILLISECONDS));
        // The second map gets no content URL and is never served; only its result codes are
        // checked.
        AddonDetails second = new AddonDetails();
        second.setAddonId(121);
        second.setMetafile("Asia");
        second.setPathToMap(root.getPath());
        details.setMapStatus(MapStatus.DOWNLOADABLE);
        second.setMapStatus(MapStatus.DOWNLOADABLE);
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        TaskResultReceiver receiver = new TaskResultReceiver(null);
        // Each result is recorded as "<code> <addonId>", e.g. code 2 for map 120 becomes "2 120".
        receiver.setCallback((code, bundle) -> results.add(code + " "
                + ((AddonDetails) bundle.getParcelable("vwg.vw.app4entry.mapmanager.extra.task.TASK_KEY")).getAddonId()));
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create();
        // startService is rerouted into the controller's startCommand, so each startDownload
        // delivers its intent to the same service instance synchronously.
        Context phone = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public ComponentName startService(Intent intent) {
                service.withIntent(intent).startCommand(0, 0);
                return null;
            }
        };
        DownloadService.startDownload(phone, details, receiver);
        DownloadService.startDownload(phone, second, receiver);
        // the first map's disk fills up, as AddonDownloadTask reports it
        service.get().onAddonError(details, new DownloadException(new IOException("No space left on device")));
        // Waits until map 120 has reported code 2 before the results are read.
        EngineHost.pumpUntil(() -> results.contains("2 120"));

        // Map 121 must get exactly these two codes in this order and no others.
        assertEquals(List.of("6 121", "5 121"), results.stream().filter(result -> result.endsWith(" 121")).collect(Collectors.toList()));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void entryLeavingTheMapFolderIsRefused() throws Exception {
        // "../../evil.txt" under root/Europe resolves to evil.txt in root's parent folder, which
        // is the file checked below.
        server.enqueue(new MockResponse().setBody(zip("map.meta", "version=2", "../../evil.txt", "x")));

        assertFalse(download());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof IOException);
        assertFalse(new File(root.getParentFile(), "evil.txt").exists());
        // map.meta comes before the bad entry in the zip, so this check requires that nothing from
        // a refused archive remains, not only the escaping file.
        assertFalse(new File(root, "Europe").exists());
    }
}
