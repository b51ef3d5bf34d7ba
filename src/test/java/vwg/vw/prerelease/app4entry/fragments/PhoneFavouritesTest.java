/*
 * Exercises the phone page against a fake phone book. Contacts added through PhoneBook show on the
 * contacts tab with the family name first, and hearts move them to the favourites tab. Taps on
 * names, numbers or the keypad start call intents that Robolectric records, and a settings row
 * switches the sort order. Contacts load in the background, so each step waits through
 * AppRun.await for the content fragment and the wanted text before touching anything.
 * fiveHeartsTappedOnTheContactsTab builds the starting point shared by the two tests on a full
 * favourites list.
 */
package vwg.vw.prerelease.app4entry.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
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

/**
 * Views are laid out with native graphics, so the window positions used by the touch and order
 * checks reflect a real layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class PhoneFavouritesTest {

    @Test
    public void aContactsHeartPutsItOnTheFavouritesTab() throws Exception {
        // Contacts are added given name first but are found family name first, so each is searched
        // with its two names swapped.
        PhoneBook.add(1, "Anna Schmidt", "+49301234");
        PhoneBook.add(2, "Bernd Maier", "+49305678");
        MainActivity activity = MainScreen.open();
        activity.showPage(10);
        View root = activity.getWindow().getDecorView();
        // the contacts are read in the background
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Schmidt Anna") != null);
        // The row is the name view's grandparent, and its heart area is clicked directly.
        View row = (View) MainScreen.find(root, "Schmidt Anna").getParent().getParent();
        row.findViewById(R.id.heart_clickable_area).performClick();

        // The third tab holds the favourites, which are read again when it opens.
        root.findViewById(R.id.tab_third).performClick();
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Schmidt Anna") != null);
        assertNotNull(MainScreen.find(root.findViewById(R.id.phone_container), "Schmidt Anna"));
        // The contact without a heart appears on no shown tab.
        assertNull(MainScreen.find(root, "Maier Bernd"));
    }

    @Test
    public void theContactsTabWithTheContactsPermissionDeniedShowsItsMessageAndNoContacts() throws Exception {
        PhoneBook.add(1, "Anna Schmidt", "+49301234");
        // The contacts permission is refused at start, so the page must fall back to its warning.
        MainActivity activity = MainScreen.openDenying(Manifest.permission.READ_CONTACTS);
        activity.showPage(10);
        View root = activity.getWindow().getDecorView();
        String message = activity.getString(R.string.POPUP_APP_PERMISSION_WARN_CONTACTS);
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, message) != null);
        assertNull(MainScreen.find(root, "Schmidt Anna"));
    }

    @Test
    public void thePlacedCallWidgetShowsAFavouriteAndATapOnItCallsIt() throws Exception {
        PhoneBook.add(1, "Mara Lind", "+4930555666");
        // The settings key places the call widget on the first page before the activity starts.
        MainActivity activity = MainScreen.open("PAGE_1_BIG_WIDGET_POSITION_KEY", 6);
        activity.showPage(10);
        View root = activity.getWindow().getDecorView();
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Lind Mara") != null);
        MainScreen.tap(((View) MainScreen.find(root, "Lind Mara").getParent().getParent()).findViewById(R.id.heart_clickable_area));
        AppRun.pass(1);
        // Back on the menus, the widget is expected to list the new favourite.
        activity.returnToMenus();

        AppRun.await(() -> MainScreen.content(activity) instanceof MenusContainerFragment && MainScreen.find(root, "Lind Mara") != null);
        View name = MainScreen.find(root, "Lind Mara");
        int[] at = new int[2];
        name.getLocationInWindow(at);
        // A down event and then an up event at the name's centre reach the widget through the view
        // tree's touch handling, as a finger would, rather than through a click call on one view.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + name.getWidth() / 2f, at[1] + name.getHeight() / 2f, 0));
        }
        MainScreen.idle();
        // Robolectric records started activities instead of starting them, so the call intent can
        // be read here.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+4930555666", call.getDataString());
    }

    @Test
    public void aServiceCodeTypedOnTheKeypadIsCalledWhole() throws Exception {
        MainActivity activity = MainScreen.open();
        activity.showPage(10);
        View root = activity.getWindow().getDecorView();
        AppRun.await(() -> MainScreen.content(activity) != null && root.findViewById(R.id.tab_second) != null);
        root.findViewById(R.id.tab_second).performClick();
        AppRun.await(() -> MainScreen.content(activity) != null && root.findViewById(R.id.phone_btn_cardinal) != null);
        // Asterisk, one, zero, zero, hash and call spell the code whole, so the number must keep
        // both the asterisk and the hash.
        for (int key : new int[]{R.id.phone_btn_asterisk, R.id.phone_btn_number_1, R.id.phone_btn_number_0, R.id.phone_btn_number_0, R.id.phone_btn_cardinal, R.id.phone_btn_call}) {
            root.findViewById(key).performClick();
        }
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The scheme-specific part is the number after the scheme, compared in its decoded form.
        assertEquals("*100#", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void aFifthFavouriteReplacesTheFavouriteChosenFromTheFourListed() throws Exception {
        MainActivity activity = fiveHeartsTappedOnTheContactsTab();
        View root = activity.getWindow().getDecorView();
        // With four favourites held, the fifth heart asks which favourite to replace.
        assertNotNull(MainScreen.find(root, "Replace a favourite with Roth Eva?"));

        MainScreen.tap(MainScreen.find(root, "Replace"));
        // The replace list shows the four held favourites, never the contact waiting to come in.
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Kurz Ben") != null);
        assertNull(MainScreen.find(root, "Roth Eva"));
        // Choosing the second contact replaces it, so the favourites tab then shows the newcomer
        // and no longer shows that contact.
        MainScreen.tap(MainScreen.find(root, "Kurz Ben"));
        root.findViewById(R.id.tab_third).performClick();
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Roth Eva") != null);
        assertNull(MainScreen.find(root, "Kurz Ben"));
    }

    @Test
    public void aRefusedFifthFavouriteLeavesRoomOnceOneOfTheFourIsTakenOff() throws Exception {
        MainActivity activity = fiveHeartsTappedOnTheContactsTab();
        View root = activity.getWindow().getDecorView();
        // Cancel leaves four favourites. Taking the first one's heart away then frees a place for
        // the fifth.
        MainScreen.tap(activity, "Cancel");
        // both taps come before the stored favourites are read back
        for (String name : new String[]{"Berg Anna", "Roth Eva"}) {
            ((View) MainScreen.find(root, name).getParent().getParent()).findViewById(R.id.heart_clickable_area).performClick();
        }
        root.findViewById(R.id.tab_third).performClick();
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Roth Eva") != null);
        assertNotNull(MainScreen.find(root.findViewById(R.id.phone_container), "Roth Eva"));
    }

    /** Five contacts, each heart tapped in turn: four become favourites and the fifth asks which to replace. */
    private static MainActivity fiveHeartsTappedOnTheContactsTab() throws Exception {
        String[] names = {"Anna Berg", "Ben Kurz", "Clara Wolf", "Dirk Hahn", "Eva Roth"};
        // Contact i gets id i+1 and the number "+49" followed by i.
        for (int i = 0; i < names.length; i++) PhoneBook.add(i + 1, names[i], "+49" + i);
        MainActivity activity = MainScreen.open();
        activity.showPage(10);
        View root = activity.getWindow().getDecorView();
        // Hearts are tapped in this order. After the fourth the list is full, and the fifth opens
        // the replace question.
        for (String name : new String[]{"Berg Anna", "Kurz Ben", "Hahn Dirk", "Wolf Clara", "Roth Eva"}) {
            AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, name) != null);
            MainScreen.tap(((View) MainScreen.find(root, name).getParent().getParent()).findViewById(R.id.heart_clickable_area));
            // One pass after each tap lets the heart take effect before the next row is looked up.
            AppRun.pass(1);
        }
        return activity;
    }

    @Test
    public void aContactGivenTwoNumbersListsThemAndCallsTheSecond() throws Exception {
        // Two entries with the same name but different ids form one contact with two numbers.
        PhoneBook.add(1, "Mara Lind", "+4930555666");
        PhoneBook.add(2, "Mara Lind", "+4930222333");
        MainActivity activity = MainScreen.open();
        activity.showPage(10);
        View root = activity.getWindow().getDecorView();
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Lind Mara") != null);

        // Tapping a contact with several numbers lists the numbers instead of calling.
        MainScreen.tap(MainScreen.find(root, "Lind Mara"));
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "+4930222333") != null);
        assertNotNull(MainScreen.find(root, "+4930555666"));
        MainScreen.tap(MainScreen.find(root, "+4930222333"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+4930222333", call.getDataString());
    }

    @Test
    public void aContactWithABlankSecondNumberIsCalledOnItsFirst() throws Exception {
        // A second entry under the same id with a blank number adds no number, so the tap calls at
        // once.
        PhoneBook.add(1, "Mara Lind", "+4930555666");
        PhoneBook.add(1, "Mara Lind", "");
        MainActivity activity = MainScreen.open();
        activity.showPage(10);
        View root = activity.getWindow().getDecorView();
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Lind Mara") != null);

        MainScreen.tap(MainScreen.find(root, "Lind Mara"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        // A non-null intent shows that the tap started the call directly, with no list in between.
        assertNotNull(call);
        assertEquals("tel:+4930555666", call.getDataString());
    }

    @Test
    public void theContactSortingOfTheSettingsOrdersTheContactsByFamilyOrGivenName() throws Exception {
        PhoneBook.add(1, "Anna Zeller", "+491");
        PhoneBook.add(2, "Bert Adler", "+492");
        // the mock car drives at the speed given less one from its first tick on: it stands, so the settings open
        MainActivity activity = MainScreen.open("VEHICLE_SPEED_KEY", 1);
        activity.showPage(10);
        View root = activity.getWindow().getDecorView();
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Zeller Anna") != null);
        // Sorted by family name, the contact whose family name comes first alphabetically is
        // listed higher, even though its given name comes later.
        assertTrue(above(root, "Adler Bert", "Zeller Anna"));

        // The settings button shows only once the car stands, which the speed setting passed at
        // start ensures.
        AppRun.await(() -> root.findViewById(R.id.settings_button).isShown());
        MainScreen.tap(root.findViewById(R.id.settings_button));
        // Opens the telephone settings, then chooses first-name sorting.
        for (String row : new String[]{activity.getString(R.string.CONTEXT_SETTINGS_TEXT_TELEPHONE), "First name"}) {
            AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, row) != null);
            MainScreen.tap(MainScreen.find(root, row));
        }
        activity.returnToMenus();
        // Opening the page again makes the list read the new setting.
        activity.showPage(10);
        // The given name now leads both the display and the order.
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Anna Zeller") != null);
        assertTrue(above(root, "Anna Zeller", "Bert Adler"));
    }

    /**
     * Returns true when the upper view's top edge is strictly higher in the window than the lower
     * view's. Both names must be found.
     */
    private static boolean above(View root, String upper, String lower) {
        int[] a = new int[2], b = new int[2];
        MainScreen.find(root, upper).getLocationInWindow(a);
        MainScreen.find(root, lower).getLocationInWindow(b);
        return a[1] < b[1];
    }
}
