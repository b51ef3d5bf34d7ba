/*
 * Checks MainActivity's routing through the shared MainScreen helper. Numbered pages and the car's
 * named buttons each open a fixed content fragment. Navigation depends on a met car and an
 * installed map. Back on the menus goes through a shutdown popup before the app's service stops.
 * Each test opens the screen afresh, with settings such as versionGti set before opening. Each
 * then asserts on the fragment in the content container after a frame is drawn.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.App4EntryService;
import vwg.vw.prerelease.app4entry.charginglocation.PhoneContainerFragment;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.drivingdata.DrivingDataFragment;
import vwg.vw.prerelease.app4entry.emanager.ModeTabsFragment;
import vwg.vw.prerelease.app4entry.fragments.GaugesFragment;
import vwg.vw.prerelease.app4entry.fragments.MenusContainerFragment;
import vwg.vw.prerelease.app4entry.fragments.NavigationContainerFragment;
import vwg.vw.prerelease.app4entry.fragments.ThinkBlueFragment;
import vwg.vw.prerelease.app4entry.fragments.LapTimerContainerFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media.MediaTabsFragment;
import vwg.vw.prerelease.app4entry.popup2.GracePeriodGenericC;
import vwg.vw.prerelease.app4entry.settings2.MapUpdatesFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class MainActivityTest {

    @Test
    public void eachPageShowsItsScreenAndHomeLeadsBackToTheMenus() throws Exception {
        // Both are set before open so that pages 1 and 2 reach navigation rather than the map
        // download settings, as the navigation test below shows.
        MainScreen.metCar();
        MainScreen.installMap();
        MainActivity activity = MainScreen.open();
        assertTrue(MainScreen.content(activity) instanceof MenusContainerFragment);
        // Pages and screens are parallel arrays: page i is expected to show screens[i], e.g. page
        // 12 shows GaugesFragment and page 13 LapTimerContainerFragment, and both arrays must keep
        // the same length.
        int[] pages = {1, 2, 3, 6, 7, 8, 9, 10, 11, 12, 13};
        Class<?>[] screens = {NavigationContainerFragment.class, NavigationContainerFragment.class, ModeTabsFragment.class,
                DrivingDataFragment.class, PhoneContainerFragment.class, MediaTabsFragment.class, MediaTabsFragment.class,
                PhoneContainerFragment.class, ThinkBlueFragment.class, GaugesFragment.class, LapTimerContainerFragment.class};
        for (int i = 0; i < pages.length; i++) {
            activity.showPage(pages[i]);
            assertEquals("page " + pages[i], screens[i], MainScreen.content(activity).getClass());
            // Page 2 is the first navigation screen, whose disclaimer appears only once its text
            // has loaded in the background, so the test waits for it before pressing home.
            if (pages[i] == 2) {
                MainScreen.awaitNavigationDisclaimer();
            }
            // Home is pressed after every page, which both checks the way back and returns to the
            // menus before the next page opens.
            activity.findViewById(R.id.home_or_close_widget_list_button).performClick();
            assertTrue(MainScreen.content(activity) instanceof MenusContainerFragment);
        }
    }

    @Test
    public void theCarsButtonsOpenTheirPages() throws Exception {
        // With versionGti set, the trainer button is expected to open the lap timer rather than
        // the ThinkBlue trainer.
        MainActivity activity = MainScreen.open("versionGti", true);
        // The last name, unknown, follows the lap timer and is expected to end on the menus, so an
        // unrecognised button is checked to land there.
        String[] buttons = {"media", "radio", "gauges", "energyflow", "phone", "car", "thinkBlueTrainer", "unknown"};
        Class<?>[] screens = {MediaTabsFragment.class, MediaTabsFragment.class, GaugesFragment.class, ModeTabsFragment.class,
                PhoneContainerFragment.class, DrivingDataFragment.class, LapTimerContainerFragment.class, MenusContainerFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            MainScreen.pressCarButton(buttons[i]);
            assertEquals(buttons[i], screens[i], MainScreen.content(activity).getClass());
        }
    }

    @Test
    public void navigationOpensOnlyWithAnInstalledMapElseTheMapDownloadSettings() throws Exception {
        // A met car but no installed map: the navigation button is expected to open the map
        // updates settings instead of navigation.
        MainScreen.metCar();
        MainActivity activity = MainScreen.open();
        MainScreen.pressCarButton("navigation");
        assertTrue(MainScreen.content(activity) instanceof MapUpdatesFragment);

        MainScreen.installMap();
        // Once the map is installed, the search button reaches the navigation container.
        MainScreen.pressCarButton("search");
        assertTrue(MainScreen.content(activity) instanceof NavigationContainerFragment);
    }

    @Test
    public void backOnTheMenusAsksBeforeSwitchingTheAppOff() throws Exception {
        MainActivity activity = MainScreen.open();
        // On the menus, back is expected to queue the GracePeriodGenericC popup rather than finish
        // the activity.
        activity.onBackPressed();
        MainScreen.idle();
        assertTrue(ServiceLocator.get(TaskQueue.class).contains(GracePeriodGenericC.class));
        assertFalse(activity.isFinishing());

        // Tapping the popup's shutdown text is expected to finish the activity and stop
        // App4EntryService, read from the shadow's record of stopped services.
        MainScreen.tap(activity, R.string.POPUP_KILL_SWITCH_BTN_SHUTDOWN);
        assertTrue(activity.isFinishing());
        assertEquals(App4EntryService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }
}
