/*
 * Checks that navigation's grace period is opened by a real head-unit connection (a loopback one
 * here) but not by the mock car. It also checks that the period ends once the stored time has
 * passed. Finally it checks that GracePeriodStore keeps that time encrypted in the app's private
 * preferences. The tests read and write that preference directly as well as through the store.
 * This shows the stored text is not the plain value, and that an earlier cipher text stops reading
 * back once the store has written again.
 */
package vwg.vw.prerelease.app4entry.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vwg.vw.prerelease.app4entry.control.NavigationConsentPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.media.MockCar;
import vwg.vw.prerelease.app4entry.viwi.LoopbackHeadUnit;

/**
 * The navigation grace period: opened only by a connection with a car, closed 28 days after the last one, its time kept
 * encrypted under a key each connection renews.
 */
@RunWith(RobolectricTestRunner.class)
public class GracePeriodTest {

    /**
     * The preference key the store writes under, read here to inspect and replace the raw cipher
     * text.
     */
    private static final String KEY = "grace_period_value_api23_and_over";

    /**
     * The same private preferences file the store uses, so the raw entry can be read and
     * overwritten behind the store's back.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("App4EntryPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void mockModesSimulatedCarDoesNotOpenNavigation() {
        NavigationConsentPresenter consent = ServiceLocator.get(NavigationConsentPresenter.class);

        // Mock mode alone never pairs with a car, so both flags must stay false.
        MockCar.start();

        assertFalse(consent.isNavigationEnabled());
        assertFalse(consent.isNavigationActive());
    }

    @Test
    public void theCarsStartOpensNavigationUntilTwentyEightDaysAfterTheLastConnection() throws Exception {
        NavigationConsentPresenter consent = ServiceLocator.get(NavigationConsentPresenter.class);
        // try-with-resources closes the connection right away, so the assertions after it show
        // that the grace period outlives the connection.
        try (LoopbackHeadUnit car = new LoopbackHeadUnit()) {
            car.pairAndStart();
        }
        assertTrue(consent.isNavigationEnabled());
        assertTrue(consent.isNavigationActive());

        // as if the last connection with the car had been 29 days ago
        long closes = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1);
        // Written through the store, the time is encrypted under the current key, so the presenter
        // can read it; a time one day in the past leaves navigation enabled but no longer active.
        new GracePeriodStore(RuntimeEnvironment.getApplication()).storeValue(Long.toString(closes));
        assertTrue(consent.isNavigationEnabled());
        assertFalse(consent.isNavigationActive());
    }

    @Test
    public void theStoredTimeIsEncryptedAndAnOldCopyDiesWithTheNextConnection() {
        GracePeriodStore store = new GracePeriodStore(RuntimeEnvironment.getApplication());
        store.storeValue("1700000000000");
        String copy = preferences().getString(KEY, null);
        // The plain digits must not appear in the stored text.
        assertFalse(copy.contains("1700000000000"));
        assertEquals("1700000000000", store.getStoredValue());

        store.storeValue("1700000000001");
        // The old cipher text is put back in place of the new one, so the store now reads text
        // encrypted before its last write.
        preferences().edit().putString(KEY, copy).commit();
        String read; // a wrong key fails to decrypt, or (AES/CBC's padding passes 1 time in 256) gives other bytes
        try {
            read = store.getStoredValue();
        } catch (Exception e) {
            read = null;
        }
        // assertNotEquals accepts null, so both a failed decryption and different bytes pass.
        assertNotEquals("1700000000000", read);
    }
}
