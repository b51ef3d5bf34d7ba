/*
 * Installs a map add-on through the app's screens and checks each stage it passes. The engine's
 * map selection and content provisioning are played by the handlers from AddonControllerTest. A
 * mock web server serves a one-entry zip as the add-on's content, and FakeConnector answers the
 * add-on manager with a listing whose ContentURL points at that server, recording each request.
 * The test launches the app, taps through to the map updates and confirms the download, then waits
 * until the engine is asked to activate a map. It then checks the order of the manager's requests,
 * the download path, the granted folder, the stored ACTIVE status, and finally that navigation
 * opens.
 */
package vwg.vw.prerelease.app4entry.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.obsatro.extension.services.aomc.AomcClientServerTest.FakeConnector;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningFemaleProxy;
import com.obsatro.reflection2.iContentProvisioning.iContentProvisioningMale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMaleProxy;

import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowStatFs;

import start.Start;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;

/**
 * A map add-on installed as a user does, before navigation opens: Navigation on a phone without a map leads to the map
 * updates, which MapAddonService lists from the add-on manager (consent, initialisation, list); the map chosen is
 * downloaded by DownloadService from its content server and handed to the engine, and navigation then opens. The
 * add-on manager's native connector is the engine's, played by the SDK test's {@link FakeConnector}
 * (instrumenting ConnectorHost turns its library loads into no-ops); the phone's storage has room, and its sleeping threads sleep.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi", instrumentedPackages = "com.obsatro.extension.services.ConnectorHost",
        shadows = {FakeConnector.class, MapAddonsTest.Sleep.class})
public class MapAddonsTest {

    /** A thread that sleeps sleeps, as on a phone (Robolectric only moves its clock). */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class Sleep extends ShadowPausedSystemClock {
        /**
         * Makes a calling thread really block for the given milliseconds. If interrupted, it sets
         * the interrupt flag again so the caller can still see it.
         */
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // The same host and handler pair that the add-on controller test uses; the handlers record
    // grants and activations for the assertions.
    final EngineHost host = new EngineHost();
    final AddonControllerTest.Maps maps = new AddonControllerTest.Maps(host.engine);
    final AddonControllerTest.Content provisioning = new AddonControllerTest.Content(host.engine);
    final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        // Shut down after each test, whether it passed or failed.
        server.shutdown();
    }

    @Test
    public void mapIsListedDownloadedAndActivatedThenNavigationOpens() throws Exception {
        host.engine.registerInterface(iContentProvisioningMale.__INTERFACE_ID, 0, iContentProvisioningFemaleProxy.class, provisioning);
        host.offer(iMapSelectionFemale.__INTERFACE_ID, iMapSelectionMaleProxy.class, maps);
        Buffer zip = new Buffer();
        // The zip is written into an in-memory buffer and closed by try-with-resources before it
        // becomes the response body, so the archive is complete when served.
        try (ZipOutputStream out = new ZipOutputStream(zip.outputStream())) {
            out.putNextEntry(new ZipEntry("map.meta"));
            out.write("version=2".getBytes());
            out.closeEntry();
        }
        // A single queued response, used up by the one content download.
        server.enqueue(new MockResponse().setBody(zip));
        // ContentURL points at the mock server, so the download goes there. Metafile names the
        // folder that is later granted to the engine.
        FakeConnector.content = "{\"AddonId\":100,\"Metafile\":\"West_Europe-2\",\"ContentURL\":\"" + server.url("/content/100.zip")
                + "\",\"DRM\":\"bGljZW5jZQ==\",\"Version\":\"2\",\"Size\":100}";
        // Cleared so the request-order assertion sees only this run's manager requests.
        FakeConnector.requests.clear();
        Application app = RuntimeEnvironment.getApplication();
        for (File dir : app.getExternalFilesDirs(null)) {
            // Every external files dir is given free and available blocks, so there is room for
            // the add-on's download.
            ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        }
        MainScreen.metCar();
        Start start = new Start();
        start.launch("viwiMockEnabled=true,residence_country_name=Germany,should_show_terms_of_use=false,"
                + "should_show_privacy_policy=false,service_info_numbers_version=20180720");
        start.settle();
        start.step("swipe:#view_pager_menus_container=500,0");
        start.step("tap:Navigation");
        start.step("tap:Map region 100");
        // The screen's texts are the failure message, so a mismatch prints what was shown.
        assertTrue(start.texts().toString(), start.texts().contains("Download Map region 100? (0 % done)"));
        start.step("tap:OK");
        AppRun.await(() -> !maps.activated.isEmpty());

        // Consent and initialisation are requested twice: once before listing, and once before
        // fetching content for add-on 100.
        assertEquals(List.of("consent false", "init", "list", "consent false", "init", "content 100"), FakeConnector.requests);
        assertEquals("/content/100.zip", server.takeRequest().getPath());
        assertTrue(provisioning.granted.get(0).endsWith("West_Europe-2"));
        // The add-on's status is kept as JSON in shared preferences. ACTIVE there shows that the
        // activation reached storage.
        assertTrue(app.getSharedPreferences("App4EntryPrefsMaps", 0).getString("mapDownloadJson", "").contains("\"mapStatus\":\"ACTIVE\""));
        // the car's navigation button now opens navigation, which first shows its disclaimer
        MainScreen.pressCarButton("navigation");
        AppRun.await(() -> start.texts().contains("Navigation disclaimer"));
    }
}
