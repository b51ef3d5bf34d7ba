/*
 * Tests LTLEndPoints in Robolectric's application. Every call, including construction and
 * teardown, is submitted to one single-thread executor and awaited. initProcess must first load a
 * config file and a text content file, because getText, getApp, updateAll and
 * getNotificitationsAndClear all depend on it. Failures arrive as LTLException carrying a status
 * code, which statusOf reads once onWorker has unwrapped it from the executor. The update test
 * points a copied config at a MockWebServer whose three queued responses are served in order.
 */
package com.example.ltl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.example.ltl.exceptions.LTLException;
import com.example.ltl.objects.Locale;
import com.example.ltl.objects.Text;
import com.example.ltl.utils.AbstractLTLdb;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Legal texts: loaded from the bundled JSON files, read with their locale fallbacks, and updated
 * from a text endpoint on loopback. The database may not be used on the main thread, so every
 * call runs on a worker.
 */
@RunWith(RobolectricTestRunner.class)
public class LTLEndPointsTest {

    /**
     * These paths are relative to the working directory the tests run from.
     */
    private static final String CONFIG = "src/main/assets/ConfigFile.json";
    private static final String CONTENT = "src/main/assets/TextContent.json";

    /**
     * With one thread, a test's database calls never overlap and all stay off the main thread;
     * JUnit builds a new test instance, and so a new executor, for each test.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() throws Exception {
        // Closes the database and calls destroyInstance on the worker, before the executor is shut
        // down.
        onWorker(() -> {
            AbstractLTLdb.getDatabase(RuntimeEnvironment.getApplication()).close();
            AbstractLTLdb.destroyInstance();
            return null;
        });
        worker.shutdown();
    }

    private <T> T onWorker(Callable<T> call) throws Exception {
        try {
            // get blocks until the task ends, so each test step finishes before the next one
            // starts.
            return worker.submit(call).get();
        } catch (ExecutionException e) {
            // Rethrows the task's own exception, so an LTLException reaches statusOf or the test
            // instead of its ExecutionException wrapper.
            throw (Exception) e.getCause();
        }
    }

    private static Locale locale(String country, String language) {
        Locale locale = new Locale();
        locale.setCountry(country);
        locale.setLanguage(language);
        return locale;
    }

    private static int statusOf(Callable<?> call) throws Exception {
        try {
            // A normal return means the expected error never came; exceptions of other types
            // propagate and fail the test.
            call.call();
        } catch (LTLException e) {
            return e.getStatusCode();
        }
        fail("no LTLException");
        // Never reached after fail; it is only there for the compiler.
        return 0;
    }

    @Test
    public void bundledTextsAreLoadedAndFoundWithFallbacks() throws Exception {
        LTLEndPoints endPoints = onWorker(() -> new LTLEndPoints(RuntimeEnvironment.getApplication()));
        assertTrue(onWorker(() -> endPoints.initProcess(CONFIG, CONTENT)));

        assertEquals("<p>Terms of use</p>", onWorker(() -> endPoints.getText("termsOfUse", locale("de", "en"))));
        // The first locale has no text; the next one in the list is tried.
        assertEquals("<p>Privacy policy</p>", onWorker(() -> endPoints.getText("privacyPolicy",
                Arrays.asList(locale("de", "fr"), locale("at", "en"), locale("de", "en")))));
        // A country alone: the device languages on that country, then the app default de/en.
        assertEquals("<p>Disclaimer</p>", onWorker(() -> endPoints.getText("disclaimer", "fr")));
        // The app id comes from the config file loaded by initProcess.
        assertEquals("mapsandmore", onWorker(endPoints::getApp).getAppId());
    }

    @Test
    public void errorsCarryTheirStatusCodes() throws Exception {
        LTLEndPoints endPoints = onWorker(() -> new LTLEndPoints(RuntimeEnvironment.getApplication()));
        // The expected codes are 7 for an empty config path and 5 for a path that does not exist,
        // both before any successful init.
        assertEquals(7, statusOf(() -> onWorker(() -> endPoints.initProcess("", CONTENT))));
        assertEquals(5, statusOf(() -> onWorker(() -> endPoints.initProcess("missing/ConfigFile.json", CONTENT))));
        // A valid init comes first, so the next two failures come from the text id: 3 for an empty
        // id and 2 for an unknown one.
        onWorker(() -> endPoints.initProcess(CONFIG, CONTENT));
        assertEquals(3, statusOf(() -> onWorker(() -> endPoints.getText("", locale("de", "en")))));
        assertEquals(2, statusOf(() -> onWorker(() -> endPoints.getText("noSuchText", Arrays.asList(locale("de", "en"))))));
    }

    @Test
    public void newerTextsAreFetchedFromTheEndpointAndReported() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            String location = server.url("/ltl/v1/texts/termsOfUse/de/en").toString();
            File config = File.createTempFile("ConfigFile", ".json");
            // Copies the bundled config with its empty endpoint swapped for the list URL; the
            // replace matches only the exact text "endpoint": "" and otherwise leaves the file as
            // it was.
            String json = new String(Files.readAllBytes(new File(CONFIG).toPath()), StandardCharsets.UTF_8)
                    .replace("\"endpoint\": \"\"", "\"endpoint\": \"" + server.url("/ltl/v1/list") + "\"");
            Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
            // Responses are handed out in this order: a list naming one text at location with
            // version 2.0, that text's body, and then the same list again for the second update.
            server.enqueue(new MockResponse().setBody("[{\"location\":\"" + location + "\",\"majorVersion\":2,\"minorVersion\":0}]"));
            server.enqueue(new MockResponse().setBody("<p>New terms</p>"));
            server.enqueue(new MockResponse().setBody("[{\"location\":\"" + location + "\",\"majorVersion\":2,\"minorVersion\":0}]"));

            LTLEndPoints endPoints = onWorker(() -> new LTLEndPoints(RuntimeEnvironment.getApplication()));
            onWorker(() -> endPoints.initProcess(config.getPath(), CONTENT));

            assertTrue(onWorker(endPoints::updateAll));
            assertEquals("/ltl/v1/list", server.takeRequest().getPath());
            // The text was fetched from the location named in the list, right after the list
            // itself.
            assertEquals("/ltl/v1/texts/termsOfUse/de/en", server.takeRequest().getPath());
            assertEquals("<p>New terms</p>", onWorker(() -> endPoints.getText("termsOfUse", locale("de", "en"))));

            // Returns the texts changed by the update and empties that list, so the second call
            // yields nothing.
            List<Text> changed = onWorker(endPoints::getNotificitationsAndClear);
            assertEquals(1, changed.size());
            assertEquals("termsOfUse", changed.get(0).getTextId());
            assertEquals(0, onWorker(endPoints::getNotificitationsAndClear).size());

            // Same version again: the list is read, the text is not fetched a second time.
            assertTrue(onWorker(endPoints::updateAll));
            assertEquals("/ltl/v1/list", server.takeRequest().getPath());
            // Three requests in all: two list reads and one text fetch, so an unchanged version is
            // not fetched again.
            assertEquals(3, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }
}
