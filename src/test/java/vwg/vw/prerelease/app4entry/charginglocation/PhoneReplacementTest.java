/*
 * Opens the phone container on the main screen, sends the local broadcast that requests a
 * favourite replacement, and checks the screens it passes through. The replacement screen must
 * appear and block back navigation, and handleBackNavigation must return the container to
 * ChargingLocationFragment and allow back again. shown() reads whichever child fragment currently
 * occupies phone_container.
 */
package vwg.vw.prerelease.app4entry.charginglocation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.volkswagen.mapsandmore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.data.PhoneContactParcel;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.popups.MainScreen;

/** The phone screen's favourite replacement, opened on the main screen as the contacts list's replace popup opens it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneReplacementTest {

    @Test
    public void replaceRequestOpensTheReplacementScreenUntilBackLeavesIt() throws Exception {
        MainActivity main = new MainScreen().activity;
        PhoneContainerFragment phone = PhoneContainerFragment.newInstance(2);
        main.createAndStartFragment(phone);
        // The request is sent only once the fragment has resumed, so it is fully started when the
        // broadcast arrives.
        AppRun.await(phone::isResumed);

        // The broadcast carries the contact being replaced under PREVIOUS_CONTACT; the fragment
        // swap happens later on the looper, hence the await.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("vwg.vw.prerelease.app4entry.hookipa.ui.fragments.phone.REPLACEMENT_EXECUTION_ACTION")
                .putExtra("PREVIOUS_CONTACT", new PhoneContactParcel(5, "Ada Lovelace", "Ada", "Lovelace", "ada")));
        AppRun.await(() -> shown(phone) instanceof PhoneFavouritesReplacementFragment);
        assertFalse(phone.isBackNavigationAllowed());

        // Back is handled inside the container: it leaves the replacement screen and allows back
        // navigation again.
        phone.handleBackNavigation();
        assertTrue(shown(phone) instanceof ChargingLocationFragment);
        assertTrue(phone.isBackNavigationAllowed());
    }

    static Fragment shown(PhoneContainerFragment phone) {
        return phone.getChildFragmentManager().findFragmentById(R.id.phone_container);
    }
}
