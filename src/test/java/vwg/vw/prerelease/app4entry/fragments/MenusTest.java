/*
 * Drives the main activity's menus screen through one widget's life. An empty slot's add button
 * opens the widget selection, and the chosen widget then lands in that slot. The same widget
 * cannot be chosen for a second slot. A long press followed by the remove button puts the add
 * button back. The slot helper finds the widget home page among the menus' child fragments by its
 * page index, then looks up the fragment held in one of that page's containers.
 */
package vwg.vw.prerelease.app4entry.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;
import vwg.vw.prerelease.app4entry.hookipa.widget.AddWidgetFragment;
import vwg.vw.prerelease.app4entry.hookipa.widget.LiveDataWidgetFragment;

/**
 * Runs under Robolectric with native graphics on a landscape 800 by 400 dp mdpi screen, so views
 * are laid out with real sizes and can be clicked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class MenusTest {

    @Test
    public void aWidgetIsPickedForASlotPlacedOnceAndRemoved() throws Exception {
        MainActivity activity = MainScreen.open();
        MenusContainerFragment menus = (MenusContainerFragment) MainScreen.content(activity);
        // The menus container is expected to start with exactly two menus.
        assertEquals(2, menus.getMenuCount());
        slot(menus, R.id.small_top_widget_container).getView().findViewById(R.id.addWidgetButton).performClick();
        // The add button swaps the menus for the widget selection screen as the activity's
        // content.
        assertTrue(MainScreen.content(activity) instanceof WidgetSelectionFragment);
        MainScreen.tap(activity, R.string.WIDGET_LIST_LIVE_DATA);
        menus = (MenusContainerFragment) MainScreen.content(activity);
        Fragment placed = slot(menus, R.id.small_top_widget_container);
        assertTrue(placed instanceof LiveDataWidgetFragment);

        // a placed widget is not offered for a second slot
        slot(menus, R.id.big_widget_container).getView().findViewById(R.id.addWidgetButton).performClick();
        MainScreen.tap(activity, R.string.WIDGET_LIST_LIVE_DATA);
        // Choosing the widget that is already placed does not leave the selection screen, so the
        // test presses back to reach the menus again.
        assertTrue(MainScreen.content(activity) instanceof WidgetSelectionFragment);
        activity.onBackPressed();
        menus = (MenusContainerFragment) MainScreen.content(activity);

        // a long press shows the slot's remove button, which empties the slot
        slot(menus, R.id.small_top_widget_container).getView().performLongClick();
        // The remove button is taken from the container's first child fragment, which the test
        // treats as the page that holds the small top slot.
        View remove = menus.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.small_top_widget_remove_button);
        // Runs the pending main-looper work, so the long press's visibility change is applied
        // before it is asserted.
        MainScreen.idle();
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // Once the remove button is clicked, the slot holds an AddWidgetFragment again.
        assertTrue(slot((MenusContainerFragment) MainScreen.content(activity), R.id.small_top_widget_container) instanceof AddWidgetFragment);
    }

    /** The widget in a slot of the widget home page. */
    static Fragment slot(MenusContainerFragment menus, int container) {
        for (Fragment page : menus.getChildFragmentManager().getFragments()) {
            // Only a WidgetMenuFragment whose page index is 1 counts as the widget home page, so
            // other pages are skipped even if they use the same container ids.
            if (page instanceof WidgetMenuFragment && ((WidgetMenuFragment) page).getPageIndex() == 1) {
                return page.getChildFragmentManager().findFragmentById(container);
            }
        }
        // Throwing an AssertionError when no such page exists fails the test right here, instead
        // of handing a null to the caller.
        throw new AssertionError("no widget home page");
    }
}
