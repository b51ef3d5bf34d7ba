/*
 * Checks that the navigation container switches the screen it shows, both by a tap on its tab bar
 * and by the car's hardware buttons. Also checks that the first map visit asks for a disclaimer
 * and then a consent, and that declining either one returns to the menus. Each test marks the car
 * as met and the map as installed before opening the activity. shown() idles the looper and
 * reports whichever child fragment is visible.
 */
package vwg.vw.prerelease.app4entry.fragments;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class NavigationContainerTest {

    @Test
    public void theTabsSwitchByTapAndByTheCarsButtons() throws Exception {
        MainScreen.metCar();
        MainScreen.installMap();
        MainActivity activity = MainScreen.open();
        // On this setup page 1 of the main activity is the navigation container, and it starts on
        // its search tab.
        activity.showPage(1);
        NavigationContainerFragment navigation = (NavigationContainerFragment) MainScreen.content(activity);
        assertTrue(shown(navigation) instanceof NavigationSearchFragment);

        // The third tab of the tab layout is the favourites screen.
        navigation.getView().findViewById(R.id.navigation_tab_layout).findViewById(R.id.tab_third).performClick();
        assertTrue(shown(navigation) instanceof NavigationFavouritesFragment);
        MainScreen.pressCarButton("search");
        assertTrue(shown(navigation) instanceof NavigationSearchFragment);
        // The navigation button is expected to bring back the favourites tab that was shown before
        // the search button was pressed, not to stay on search.
        MainScreen.pressCarButton("navigation");
        assertTrue(shown(navigation) instanceof NavigationFavouritesFragment);
    }

    @Test
    public void theFirstMapAsksForTheDisclaimerThenTheConsentAndDecliningEitherLeaves() throws Exception {
        MainScreen.metCar();
        MainScreen.installMap();
        MainActivity activity = MainScreen.open();
        // Page 2 leads to the map, and on this first visit the navigation disclaimer pops up.
        activity.showPage(2);
        MainScreen.awaitNavigationDisclaimer();
        MainScreen.tap(activity, R.string.POPUP_NAVIGATION_DISCLAIMER_CANCEL_BUTTON);
        // Cancelling the disclaimer leaves navigation entirely, and the menus become the content.
        assertTrue(MainScreen.content(activity) instanceof MenusContainerFragment);

        // asked again, as it was declined
        activity.showPage(2);
        MainScreen.awaitNavigationDisclaimer();
        MainScreen.tap(activity, R.string.POPUP_NAVIGATION_DISCLAIMER_OK_BUTTON);
        // Accepting the disclaimer lets the navigation container come up, and the consent popup
        // follows.
        assertTrue(MainScreen.content(activity) instanceof NavigationContainerFragment);
        MainScreen.tap(activity, R.string.POPUP_NAVIGATION_TOMTOM_USER_CONSENT_CLOSE_BUTTON);
        // Closing the consent popup also goes back to the menus, even though the disclaimer was
        // accepted.
        assertTrue(MainScreen.content(activity) instanceof MenusContainerFragment);
    }

    /** The tab's screen the navigation container shows. */
    private static Fragment shown(NavigationContainerFragment navigation) {
        // Idles first so that fragment transactions started by a tap or a car button have
        // completed before visibility is read.
        MainScreen.idle();
        Fragment shown = null;
        for (Fragment child : navigation.getChildFragmentManager().getFragments()) {
            // If several children are visible, the last one in the manager's list wins; null is
            // returned when none is visible.
            if (child.isVisible()) shown = child;
        }
        return shown;
    }
}
