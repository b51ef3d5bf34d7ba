/*
 * Checks that a new skin set on SkinHolder restyles the open main screen. The background takes the
 * skin's gradient start colour, and the home button and a menus tab icon are tinted with its base
 * colour.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageButton;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.SkinHolder;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;
import vwg.vw.prerelease.app4entry.image.LocalSource;
import vwg.vw.prerelease.app4entry.model.Skin;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class SkinStylingTest {

    @Test
    public void aNewTrimColourRestylesTheMainScreen() throws Exception {
        MainActivity activity = MainScreen.open();
        Skin before = activity.getSkin();
        // The assertion ensures skin 1 differs in base colour from the opening skin, so the tint
        // checks below cannot pass on the old skin.
        Skin trim = new LocalSource(activity).buildSkin(1);
        assertNotEquals(before.getBaseColor(), trim.getBaseColor());

        // as the trim colour settings apply it
        ServiceLocator.get(SkinHolder.class).setSkin(trim);
        // Settles and redraws so the skin change has reached the views before they are read.
        MainScreen.content(activity);

        assertEquals(trim.getGradientStartColor(), ((ColorDrawable) activity.findViewById(R.id.background).getBackground()).getColor());
        // PorterDuffColorFilter compares by colour and mode, so an equal filter shows an SRC_IN
        // tint with the skin's base colour.
        PorterDuffColorFilter tint = new PorterDuffColorFilter(trim.getBaseColor(), PorterDuff.Mode.SRC_IN);
        // getCurrent returns the drawable for the button's present state when the drawable is a
        // state list.
        assertEquals(tint, ((ImageButton) activity.findViewById(R.id.home_or_close_widget_list_button)).getDrawable().getCurrent().getColorFilter());
        TabLayout pages = activity.findViewById(R.id.tab_layout_menus_container);
        assertEquals(tint, pages.getTabAt(1).getIcon().getCurrent().getColorFilter());
    }
}
