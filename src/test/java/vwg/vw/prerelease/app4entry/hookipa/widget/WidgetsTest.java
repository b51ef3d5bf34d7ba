/*
 * Checks the menus' widget pages. Stored slot positions decide which widget fills each slot, and
 * each widget's context opens its full screen. Car variants swap one widget for another and
 * rewrite the stored position. Positions go in as integer settings of MainScreen.open, which
 * stores them in App4EntryPrefs. opens finds a page's widget, opens it and returns to the menus;
 * stored reads a position back.
 */
package vwg.vw.prerelease.app4entry.hookipa.widget;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.charginglocation.PhoneContainerFragment;
import vwg.vw.prerelease.app4entry.drivingdata.DrivingDataFragment;
import vwg.vw.prerelease.app4entry.emanager.ModeTabsFragment;
import vwg.vw.prerelease.app4entry.fragments.GaugesFragment;
import vwg.vw.prerelease.app4entry.fragments.MenusContainerFragment;
import vwg.vw.prerelease.app4entry.fragments.NavigationContainerFragment;
import vwg.vw.prerelease.app4entry.fragments.ThinkBlueFragment;
import vwg.vw.prerelease.app4entry.fragments.LapTimerContainerFragment;
import vwg.vw.prerelease.app4entry.fragments.WidgetMenuFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class WidgetsTest {

    @Test
    public void eachWidgetShowsInItsSlotAndOpensItsScreen() throws Exception {
        // A met car and an installed map let the navigation widget reach the navigation screen
        // rather than the map settings.
        MainScreen.metCar();
        MainScreen.installMap();
        // Per the checks below, position 1 is expected to show navigation, 2 live data, 4 the
        // ThinkBlue trainer, 5 driving data and 6 contacts.
        MainActivity activity = MainScreen.open("PAGE_1_BIG_WIDGET_POSITION_KEY", 1, "PAGE_1_SMALL_TOP_WIDGET_POSITION_KEY", 2,
                "PAGE_1_SMALL_BOTTOM_WIDGET_POSITION_KEY", 4, "PAGE_2_BIG_WIDGET_POSITION_KEY", 5,
                "PAGE_2_SMALL_TOP_WIDGET_POSITION_KEY", 6);
        opens(activity, 1, R.id.big_widget_container, NavigationWidgetFragment.class, NavigationContainerFragment.class);
        opens(activity, 1, R.id.small_top_widget_container, LiveDataWidgetFragment.class, GaugesFragment.class);
        opens(activity, 1, R.id.small_bottom_widget_container, ThinkBlueTrainerWidget.class, ThinkBlueFragment.class);
        opens(activity, 2, R.id.big_widget_container, DrivingDataWidgetFragment.class, DrivingDataFragment.class);
        opens(activity, 2, R.id.small_top_widget_container, ContactsWidgetFragment.class, PhoneContainerFragment.class);
    }

    @Test
    public void onAGtiTheTrainersSlotHoldsTheLapTimer() throws Exception {
        // On a GTI, position 4 is expected to show the lap timer and to be stored back as 7.
        MainActivity activity = MainScreen.open("versionGti", true, "PAGE_1_BIG_WIDGET_POSITION_KEY", 4);
        opens(activity, 1, R.id.big_widget_container, LapTimerWidgetFragment.class, LapTimerContainerFragment.class);
        assertEquals(7, stored("PAGE_1_BIG_WIDGET_POSITION_KEY"));
    }

    @Test
    public void onAnElectricCarTheLiveDataSlotHoldsTheEManager() throws Exception {
        // With simulateElectricalCar set, position 2 is expected to show EManagerWidgetFragment
        // and to be stored back as 8.
        MainActivity activity = MainScreen.open("simulateElectricalCar", true, "PAGE_1_SMALL_TOP_WIDGET_POSITION_KEY", 2);
        opens(activity, 1, R.id.small_top_widget_container, EManagerWidgetFragment.class, ModeTabsFragment.class);
        assertEquals(8, stored("PAGE_1_SMALL_TOP_WIDGET_POSITION_KEY"));
    }

    /** The slot of the widget page shows the widget, whose context opens the screen; home leads back. */
    private static void opens(MainActivity activity, int page, int slot, Class<?> widget, Class<?> screen) {
        // The menus must be showing here; a screen left open by an earlier call would make this
        // cast fail.
        MenusContainerFragment menus = (MenusContainerFragment) MainScreen.content(activity);
        Fragment shown = null;
        for (Fragment pageFragment : menus.getChildFragmentManager().getFragments()) {
            // Pages are matched by getPageIndex, the last match winning; if none matches or the
            // slot is empty, shown stays null and the assertion below throws NullPointerException.
            if (pageFragment instanceof WidgetMenuFragment && ((WidgetMenuFragment) pageFragment).getPageIndex() == page) {
                shown = pageFragment.getChildFragmentManager().findFragmentById(slot);
            }
        }
        assertEquals(widget, shown.getClass());
        ((BaseTrainerWidget) shown).openContext();
        // Every widget passed must be a BaseTrainerWidget for the cast above; opening its context
        // is expected to show the given screen.
        assertEquals(screen, MainScreen.content(activity).getClass());
        if (screen == NavigationContainerFragment.class) {
            // Waits for the navigation disclaimer popup, which appears only once its text has
            // loaded, before leaving the screen.
            MainScreen.awaitNavigationDisclaimer();
        }
        // Returns to the menus so the next call's cast to MenusContainerFragment holds.
        activity.returnToMenus();
    }

    private static int stored(String slot) {
        // Mode 0 is Context.MODE_PRIVATE; a missing key reads as 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences("App4EntryPrefs", 0).getInt(slot, 0);
    }
}
