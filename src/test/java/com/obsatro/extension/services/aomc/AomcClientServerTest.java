/*
 * Wires an AOMC Client to a real ConnectorHost service inside Robolectric. bindHost registers the
 * service's binder for bindService and builds a client with today's token. The FakeConnector
 * shadow answers the native connector calls at once by calling back into that same ConnectorHost.
 * Each test issues requests through client.getUtils(), and await runs the main looper until a
 * listener fills its AtomicReference. FakeConnector keeps static state shared across tests:
 * startCode sets what the connector reports on start, and requests records the calls it receives.
 * Status reports are pushed straight into host.callback to check how the server passes them on to
 * listeners.
 */
package com.obsatro.extension.services.aomc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.obsatro.extension.services.ConnectorHost;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Add-on requests from the AOMC client, through its Binder session, to the project's server side
 * (ApiSession, ServerImpl, UtilsImpl, ConnectorHost) and back. The native connector behind ConnectorHost
 * belongs to the engine; the shadow below plays it (instrumenting ConnectorHost also turns its loadLibrary
 * calls into no-ops).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obsatro.extension.services.ConnectorHost",
        shadows = AomcClientServerTest.FakeConnector.class)
public class AomcClientServerTest {

    /**
     * Holds one MAP add-on with id 100; the first test reads AddonId and Type back from the
     * client's result.
     */
    private static final String ADDONS = "{\"Content\":[{\"AddonId\":100,\"Type\":\"MAP\",\"Region\":\"EU\","
            + "\"LatestEntitledTo\":{\"Version\":\"2\",\"Size\":100}}]}";

    /**
     * The engine's native connector: starts at once, answers the add-on list with {@link #ADDONS} and an add-on's
     * content with {@link #content}; the requests it got are kept in {@link #requests}.
     */
    @Implements(ConnectorHost.class)
    public static class FakeConnector {
        /**
         * Static and never cleared here, so it collects the calls of every test in the run.
         */
        public static final List<String> requests = new ArrayList<>();
        /**
         * Null unless a test assigns it; GetContent passes it on unchanged.
         */
        public static String content;
        /**
         * Passed as the last argument of the start callback; the failure test sets it back to this
         * value once its answer has arrived.
         */
        public static int startCode = 0x05;

        @RealObject
        private ConnectorHost host;

        @Implementation
        public boolean startConnectorSettings(String settings) {
            // Reports the start synchronously, from inside the call itself, with startCode as the
            // last argument.
            host.callback(0, "", 0, "", startCode);
            return true;
        }

        @Implementation
        public boolean setConnectivityState(boolean state) {
            return true;
        }

        @Implementation
        public boolean setConsentState(boolean state) {
            requests.add("consent " + state);
            return true;
        }

        @Implementation
        public boolean Init(String applicationId, String overrideId) {
            requests.add("init");
            return true;
        }

        @Implementation
        public boolean GetAddOnsList(int requestId) {
            requests.add("list");
            // Replies before returning and echoes the request id the server passed in.
            host.OnAOMSResult(0, requestId, 0, ADDONS);
            return true;
        }

        @Implementation
        public boolean GetContent(int requestId, String addon) {
            requests.add("content " + addon);
            host.OnAOMSResult(0, requestId, 0, content);
            return true;
        }
    }

    private Application app;
    private ConnectorHost host;
    private Client client;

    @Before
    public void bindHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Creates the service through its lifecycle; the binder from its onBind is then what
        // bindService delivers for this component, which is how Client.Factory reaches it.
        host = Robolectric.setupService(ConnectorHost.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConnectorHost.class),
                host.onBind(new Intent(app, ConnectorHost.class)));
        // Built with today's token; a null client would mean the factory rejected it.
        client = makeClient(token());
        assertNotNull(client);
    }

    @Test
    public void addOnsComeBackFromTheServerOnceConsentedAndInitialised() throws Exception {
        final AtomicReference<Integer> consent = new AtomicReference<>();
        final AtomicReference<Integer> init = new AtomicReference<>();
        final AtomicReference<AddOns> addOns = new AtomicReference<>();
        client.getUtils().setConsent(1, true, new SetConsent.Listener() {
            @Override
            public void onResult(SetConsent result) {
                consent.set(result.getResultCode());
            }
        });
        // Consent, init and the add-on list are sent back to back without waiting; only the last
        // answer is awaited, and the asserts below expect the first two to have arrived by then.
        client.getUtils().init(2, "routing-token", new Init.Listener() {
            @Override
            public void onResult(Init result) {
                init.set(result.getResultCode());
            }
        });
        client.getUtils().getAddOns(3, new AddOns.Listener() {
            @Override
            public void onResult(AddOns result) {
                addOns.set(result);
            }
        });
        await(addOns);

        assertEquals(Integer.valueOf(0), consent.get());
        assertEquals(Integer.valueOf(0), init.get());
        // The request id given to getAddOns comes back on its result.
        assertEquals(3, addOns.get().getRequestId());
        assertEquals(0, addOns.get().getResultCode());
        JSONObject map = addOns.get().getAddOns().getJSONArray("Content").getJSONObject(0);
        assertEquals(100, map.getInt("AddonId"));
        assertEquals("MAP", map.getString("Type"));
    }

    @Test(timeout = 20000)
    public void consentIsAnsweredWhenTheConnectorFailsToStart() throws Exception {
        FakeConnector.startCode = 0x01; // init failure; a connector waiting for its start sleeps until the timeout
        // Start time for the check below that consent was answered well inside the 20-second test
        // timeout.
        final long start = System.currentTimeMillis();
        final AtomicReference<Integer> consent = new AtomicReference<>();
        client.getUtils().setConsent(1, true, new SetConsent.Listener() {
            @Override
            public void onResult(SetConsent result) {
                consent.set(result.getResultCode());
            }
        });
        await(consent);
        // Reset so later tests get a connector that starts as before; this line runs only once the
        // answer has arrived.
        FakeConnector.startCode = 0x05;
        assertTrue(System.currentTimeMillis() - start < 10000);
    }

    @Test
    public void requestWithoutConsentIsRefusedWithItsResultCode() throws Exception {
        final AtomicReference<AddOns> addOns = new AtomicReference<>();
        // No setConsent is sent before this request, unlike in the first test.
        client.getUtils().getAddOns(7, new AddOns.Listener() {
            @Override
            public void onResult(AddOns result) {
                addOns.set(result);
            }
        });
        await(addOns);

        assertEquals(7, addOns.get().getRequestId());
        assertEquals(1 /* no consent */, addOns.get().getResultCode());
        assertNull(addOns.get().getAddOns());
    }

    @Test
    public void serverErrorsReachStatusListenersMappedByTheirFirstDigit() throws Exception {
        final List<String> statuses = new ArrayList<>();
        final AtomicReference<Integer> registered = new AtomicReference<>();
        client.getUtils().registerToStatusUpdates(5, new Status.Listener() {
            @Override
            public void onResult(Status status) {
                registered.set(status.getResultCode());
            }

            @Override
            public void onStatus(Status status) {
                statuses.add(status.getStatusCode() + "/" + status.getDetailCode());
            }
        });
        // Only reports sent after the registration has been answered are checked.
        await(registered);
        // One report at a time, as the connector sends them: the server reuses one result object per
        // request, and in this process the session hands it over without a copy.
        for (int[] report : new int[][] {{1003, 5000123}, {1003, 300012}, {1003, 2000456}, {0, 0x06}}) {
            // The status code goes first and the detail code last. By the list below, 1003 with
            // 5000123 arrives as 101/5000123, 1003 with 300012 gives no update, 1003 with 2000456
            // gives 100/2000456, and 0 with 6 gives 6/0.
            host.callback(report[0], "", 0, "", report[1]);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Integer.valueOf(0), registered.get());
        assertEquals(List.of("101/5000123", "100/2000456", "6/0"), statuses);
    }

    @Test
    public void tokenOfAnotherPackageIsRejected() throws Exception {
        // One extra character changes the token, so the factory returns null.
        assertNull(makeClient(token() + "x"));
    }

    /** Called one frame below the test method, whose class is the one Client.Factory checks. */
    private Client makeClient(String token) {
        // Errors are ignored here; a rejection shows only as the null result.
        return Client.Factory.make(app, token, new ErrorCallback() {
            @Override
            public void onError(Error error) {
            }
        });
    }

    private static String token() throws Exception {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        // Hashes today's date as yyyyMMdd and then the test's package name, so the token changes
        // every day and is tied to this package.
        sha256.update(new SimpleDateFormat("yyyyMMdd").format(new Date()).getBytes());
        sha256.update(AomcClientServerTest.class.getPackage().getName().getBytes());
        return new String(sha256.digest());
    }

    /** Runs the main looper while the client's and the session's worker threads do their part. */
    private static void await(AtomicReference<?> result) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, about five seconds; each idle runs the
        // callbacks posted to the main looper.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", result.get() != null);
    }
}
