package vwg.vw.prerelease.app4entry.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.volkswagen.mapsandmore.R;
import start.PhoneBook;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class PhoneFavouritesTest {

    @Test
    public void aContactsHeartPutsItOnTheFavouritesTab() throws Exception {
        PhoneBook.add(1, "Anna Schmidt", "+49301234");
        PhoneBook.add(2, "Bernd Maier", "+49305678");
        MainActivity activity = MainScreen.open();
        activity.showPage(10);
        View root = activity.getWindow().getDecorView();
        // the contacts are read in the background
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Anna Schmidt") != null);
        View row = (View) MainScreen.find(root, "Anna Schmidt").getParent().getParent();
        row.findViewById(R.id.heart_clickable_area).performClick();

        root.findViewById(R.id.tab_third).performClick();
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Anna Schmidt") != null);
        assertNotNull(MainScreen.find(root.findViewById(R.id.phone_container), "Anna Schmidt"));
        assertNull(MainScreen.find(root, "Bernd Maier"));
    }

    @Test
    public void theContactsTabWithTheContactsPermissionDeniedShowsItsMessageAndNoContacts() throws Exception {
        PhoneBook.add(1, "Anna Schmidt", "+49301234");
        MainActivity activity = MainScreen.openDenying(Manifest.permission.READ_CONTACTS);
        activity.showPage(10);
        View root = activity.getWindow().getDecorView();
        String message = activity.getString(R.string.POPUP_APP_PERMISSION_WARN_CONTACTS);
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, message) != null);
        assertNull(MainScreen.find(root, "Anna Schmidt"));
    }
}
