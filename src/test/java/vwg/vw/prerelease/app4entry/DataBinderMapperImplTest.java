/*
 * Checks that the data-binding mapper gives each bound layout its generated binding class and
 * refuses views that do not fit. The first test inflates every bound layout through
 * DataBindingUtil inside a running main screen and compares the exact class it gets. The second
 * calls the mapper directly with a bare view to show how it treats unmapped layouts, missing tags
 * and tags of another layout.
 */
package vwg.vw.prerelease.app4entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.binding.CountryPickerBinding;
import vwg.vw.prerelease.app4entry.binding.DeveloperSettingsBindingImpl;
import vwg.vw.prerelease.app4entry.binding.DeveloperSettingsRangeBinding;
import vwg.vw.prerelease.app4entry.binding.DialogBinding;
import vwg.vw.prerelease.app4entry.binding.ExtendedPopupBinding;
import vwg.vw.prerelease.app4entry.binding.LegalFragmentBindingImpl;
import vwg.vw.prerelease.app4entry.binding.MapDownloadItemBindingImpl;
import vwg.vw.prerelease.app4entry.binding.NavigationWidgetBigBinding;
import vwg.vw.prerelease.app4entry.binding.PopupBinding;
import vwg.vw.prerelease.app4entry.binding.SettingsEntriesBinding;
import vwg.vw.prerelease.app4entry.binding.SettingsNavigationBindingImpl;
import vwg.vw.prerelease.app4entry.binding.SettingsRecyclerBinding;
import vwg.vw.prerelease.app4entry.binding.SimpleGradientBinding;
import vwg.vw.prerelease.app4entry.binding.WebPopupBinding;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class DataBinderMapperImplTest {

    @Test
    public void eachDataBindingLayoutInflatesToItsBinding() throws Exception {
        MainActivity activity = MainScreen.open();
        LayoutInflater inflater = activity.getLayoutInflater();
        // The two arrays are parallel: layouts[i] must inflate to bindings[i], so a new layout
        // needs its binding at the same index. Some entries expect the Impl class and others the
        // plain binding; the comparison is by exact class, so a subclass or superclass fails.
        int[] layouts = {R.layout.consent_request_dialog, R.layout.country_selection_dialog, R.layout.developer_settings,
                R.layout.dialog, R.layout.hookipa_navigation_widget_big_fragment, R.layout.hookipa_settings_legal_fragment,
                R.layout.hookipa_settings_navigation_fragment, R.layout.hookipa_settings_navigation_map_download_fragment,
                R.layout.hookipa_settings_navigation_map_download_item, R.layout.hookipa_settings_speed_alert_fragment,
                R.layout.navigation_privacy_info_dialog, R.layout.poi_search_developer_menu_options, R.layout.terms_of_use_dialog,
                R.layout.tintable_gradient_bar_horizontal};
        Class<?>[] bindings = {ExtendedPopupBinding.class, CountryPickerBinding.class, DeveloperSettingsBindingImpl.class,
                DialogBinding.class, NavigationWidgetBigBinding.class, LegalFragmentBindingImpl.class,
                SettingsNavigationBindingImpl.class, SettingsRecyclerBinding.class, MapDownloadItemBindingImpl.class,
                SettingsEntriesBinding.class, WebPopupBinding.class, DeveloperSettingsRangeBinding.class, PopupBinding.class,
                SimpleGradientBinding.class};
        for (int i = 0; i < layouts.length; i++) {
            // A fresh parent for each layout supplies layout parameters; with attachToParent false
            // the inflated view is never added to it.
            FrameLayout parent = new FrameLayout(activity);
            // The layout's resource entry name is the failure message, so a mismatch names the
            // layout that broke.
            assertEquals(activity.getResources().getResourceEntryName(layouts[i]), bindings[i],
                    DataBindingUtil.inflate(inflater, layouts[i], parent, false).getClass());
        }
    }

    @Test
    public void aViewMustCarryItsLayoutsTagAndOtherLayoutsAreNotMapped() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(RuntimeEnvironment.getApplication());
        // A layout with no binding is not mapped at all: the mapper returns null even though this
        // view carries no tag.
        assertNull(mapper.getDataBinder(null, view, R.layout.hookipa_activity_main));
        try {
            // For a bound layout an untagged view is refused with a RuntimeException whose message
            // is checked below.
            mapper.getDataBinder(null, view, R.layout.dialog);
            fail("untagged view bound");
        } catch (RuntimeException expected) {
            assertEquals("view must have a tag", expected.getMessage());
        }
        // The tag has the layout/<name>_0 form but names a different layout, so binding it as the
        // dialog layout must throw IllegalArgumentException.
        view.setTag("layout/terms_of_use_dialog_0");
        try {
            mapper.getDataBinder(null, view, R.layout.dialog);
            fail("view of another layout bound");
        } catch (IllegalArgumentException expected) {
        }
    }
}
