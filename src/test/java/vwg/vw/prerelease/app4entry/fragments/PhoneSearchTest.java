/*
 * Checks the contact search that the car's search button opens on the phone page. Typing part of a
 * name in any case narrows the list in the background, and a touch on the clear button at the
 * field's right end deletes one letter. A text that matches no contact shows the no-results view.
 * search() finds the search fragment wherever it sits in the fragment tree.
 */
package vwg.vw.prerelease.app4entry.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
public class PhoneSearchTest {

    @Test
    public void theSearchButtonOnTheContactsFindsContactsByAnyPartOfTheirName() throws Exception {
        PhoneBook.add(1, "Anna Schmidt", "+49301234");
        PhoneBook.add(2, "Bernd Maier", "+49305678");
        MainActivity activity = MainScreen.open();
        activity.showPage(10);
        MainScreen.content(activity);
        // The car's search button brings up the contact search screen.
        MainScreen.pressCarButton("search");

        // The search fragment may be nested inside other fragments, so it is searched for
        // recursively from the activity's manager.
        View root = search(activity.getSupportFragmentManager()).getView();
        EditText input = root.findViewById(R.id.phone_dial_text_view);
        // The upper-case query still finds "Maier Bernd", so matching ignores case.
        input.setText("MAIER");
        // the contacts are searched in the background
        AppRun.await(() -> MainScreen.content(activity) != null && MainScreen.find(root, "Maier Bernd") != null
                && MainScreen.find(root, "Schmidt Anna") == null);
        assertNotNull(MainScreen.find(root, "Maier Bernd"));
        assertNull(MainScreen.find(root, "Schmidt Anna"));

        // a finger on the clear button at the field's end deletes the letter before the cursor
        input.setSelection(input.length());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The touch lands 2 px inside the field's right edge, at half its height, which is
            // where the clear button sits.
            input.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, input.getWidth() - 2, input.getHeight() / 2f, 0));
        }
        // One letter comes off "MAIER", leaving "MAIE".
        assertEquals("MAIE", input.getText().toString());

        input.setText("xyz");
        // The no-results view becoming visible marks that the background search for "xyz" has
        // finished.
        AppRun.await(() -> MainScreen.content(activity) != null && root.findViewById(R.id.no_results_text_view).getVisibility() == View.VISIBLE);
        assertNull(MainScreen.find(root, "Maier Bernd"));
    }

    /** The contact search screen, wherever the phone screens put it. */
    private static PhoneSearchFragment search(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // Depth-first: a fragment is either the search fragment itself or is searched through
            // its child manager. The first match returns, and a tree without one yields null.
            PhoneSearchFragment found = fragment instanceof PhoneSearchFragment ? (PhoneSearchFragment) fragment : search(fragment.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }
}
