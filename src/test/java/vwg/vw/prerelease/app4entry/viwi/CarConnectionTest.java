/*
 * Runs the app's connection code against a LoopbackHeadUnit and checks the service-located state
 * after pairing, after a dropped link and when the proxy is released. Each test gets a fresh head
 * unit, which is closed after it. pairAndStart drives pairing and start-up, and the head unit's
 * recorded requests then show what the app sent.
 */
package vwg.vw.prerelease.app4entry.viwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.PlaybackControl;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.control.ViwiConnectionManager;
import vwg.vw.prerelease.app4entry.platformglue.SppProxyServerControllerImpl;
import vwg.vw.prerelease.app4entry.popup.ConfirmationGate;
import vwg.vw.prerelease.app4entry.popup2.HelperPopup;

/** The car connection against the head unit: pairing with the PIN, the VIN, the start-up sync, reconnecting. */
@RunWith(RobolectricTestRunner.class)
public class CarConnectionTest {

    private LoopbackHeadUnit headUnit;

    @Before
    public void setUp() throws Exception {
        headUnit = new LoopbackHeadUnit();
    }

    @After
    public void tearDown() throws Exception {
        // @After runs even when a test fails, so the head unit is closed after every test.
        headUnit.close();
    }

    @Test
    public void startPairsWithThePinStoresTheVinAndSyncs() {
        // Returns the PIN the app showed, which must equal the one the head unit expects.
        String shownPin = headUnit.pairAndStart();

        assertEquals(AppInitializer.InitState.COMPLETED, ServiceLocator.get(AppInitializer.class).getState());
        assertEquals(AppStateManager.AppState.ONLINE, ServiceLocator.get(AppStateManager.class).getState());
        assertEquals(headUnit.pin, shownPin);
        assertEquals(LoopbackHeadUnit.VIN, ServiceLocator.get(ViwiConnectionManager.class).getVin());
        assertEquals(LoopbackHeadUnit.VIN, ServiceLocator.get(AppSettings.class).getCurrentVin());
        // The start-up sync includes a request that mutes the navigation audio source on the
        // mixer.
        assertTrue(headUnit.requests.contains("POST /mixer/audiosources/ {\"name\":\"navigation\",\"muted\":true}"));
    }

    @Test
    public void aDroppedLinkReconnectsWithTheStoredCredentialsAndSyncsAgain() {
        headUnit.pairAndStart();
        String pin = headUnit.pin;
        List<AppStateManager.AppState> states = new ArrayList<>();
        // Records each state change from here on, so the first entry is the state right after the
        // drop.
        ServiceLocator.get(AppStateManager.class).addListener((previous, current) -> states.add(current));
        // Cleared so the later check sees only requests sent after the drop.
        headUnit.requests.clear();

        headUnit.dropSockets();
        AppRun.await(() -> states.contains(AppStateManager.AppState.ONLINE));

        assertEquals(AppStateManager.AppState.RECONNECTING, states.get(0));
        // assertSame: the very same PIN object, so no new pairing took place.
        assertSame(pin, headUnit.pin);
        // Another GET /car/info/ shows that the start-up sync ran again.
        assertTrue(headUnit.requests.contains("GET /car/info/"));
        TaskQueue popups = ServiceLocator.get(TaskQueue.class);
        // Neither a helper nor a confirmation popup is queued, so reconnecting asks nothing of the
        // user.
        assertFalse(popups.contains(HelperPopup.class));
        assertFalse(popups.contains(ConfirmationGate.class));
    }

    @Test
    public void releasingTheStartedProxyEndsOnTheServicesStoppedBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SppProxyServerControllerImpl proxy = new SppProxyServerControllerImpl(app);
        // start runs on its own thread while the test polls for STARTED.
        Thread starting = new Thread(proxy::start);
        starting.start();
        AppRun.await(() -> proxy.getState() == PlaybackControl.ControlState.STARTED);
        starting.join();

        // release waits for the stopped broadcast, so it runs on its own thread, and the broadcast
        // is sent only once the shadow shows the service stop.
        Thread releasing = new Thread(proxy::release);
        releasing.start();
        AppRun.await(() -> shadowOf(app).getNextStoppedService() != null);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("de.tellero.viwi.proxy.stopped"));
        // LocalBroadcastManager delivers through the main looper, which Robolectric runs here only
        // when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The join waits at most five seconds; isAlive is read before the interrupt, so the
        // interrupt can't hide a release that never returned.
        releasing.join(5000);
        boolean stillWaiting = releasing.isAlive();
        releasing.interrupt();

        assertFalse(stillWaiting);
        assertEquals(PlaybackControl.ControlState.STOPPED, proxy.getState());
    }
}
