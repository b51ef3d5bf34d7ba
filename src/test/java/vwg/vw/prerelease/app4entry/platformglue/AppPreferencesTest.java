/*
 * Verifies AppPreferences as the persistent AppSettings. Values are written through the locator's
 * settings and then read back by a fresh AppPreferences over the same preferences file. prefs()
 * also checks the raw strings stored under their keys. The second test seeds an empty string and
 * malformed JSON directly, to show that the readers fall back to defaults instead of failing.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.data.LabelledTime;
import vwg.vw.prerelease.app4entry.model.navigation.MapMode;
import vwg.vw.prerelease.app4entry.model.settings.RoadClass;

/** The app's settings, kept by key in its preferences file, as a restarted app reads them again. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsSurviveARestartUnderTheirKeysButTheGuidanceStateDoesNot() {
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        settings.setRoadClasses(new RoadClass[] {RoadClass.FERRY, RoadClass.TUNNEL});
        settings.setIntPref("camera_mode", MapMode.MODE_3D.ordinal());
        settings.setFavorites(List.of(new LabelledTime("+49301234", 5L)));
        settings.store("warning_range_home_already_displayed", true);
        // The saved state is written like the other values but is expected to be gone after the
        // restart.
        settings.setSavedState(new Bundle());

        // A new instance over the same Context re-reads the preferences file, as an app restart
        // would.
        AppSettings restarted = new AppPreferences(context);

        assertArrayEquals(new RoadClass[] {RoadClass.FERRY, RoadClass.TUNNEL}, restarted.filterRoadClasses(RoadClass.DEFAULT_VALUES));
        assertEquals(MapMode.MODE_3D.ordinal(), restarted.getIntValue("camera_mode", 0));
        assertEquals("+49301234", restarted.getFavorites().get(0).getLabel());
        assertFalse(restarted.getFlag("warning_range_home_already_displayed", true));
        assertNull(restarted.getSavedState());
        // Road classes are stored as names joined by "|", and favourites as a JSON array of label
        // and timestamp objects, under keys that differ from the setter names.
        assertEquals(List.of("FERRY|TUNNEL", "[{\"label\":\"+49301234\",\"timestamp\":5}]"), List.of(
                prefs().getString("AllowedRouteTypes", ""), prefs().getString("phone_contacts_favourite", "")));
    }

    @Test
    public void emptyOrBrokenStoredValuesFallBackToDefaults() {
        // commit() writes synchronously, so the instance built on the next line sees both seeded
        // values.
        prefs().edit().putString("AllowedRouteTypes", "").putString("phone_contacts_favourite", "{broken").commit();
        AppSettings settings = new AppPreferences(context);

        // With the empty stored string, the result is DEFAULT_VALUES even though only HIGHWAY was
        // passed in.
        assertArrayEquals(RoadClass.DEFAULT_VALUES, settings.filterRoadClasses(new RoadClass[] {RoadClass.HIGHWAY}));
        // Malformed JSON yields an empty favourites list rather than an exception.
        assertTrue(settings.getFavorites().isEmpty());
    }

    android.content.SharedPreferences prefs() {
        // This must be the file name and mode AppPreferences writes to, or the raw-string checks
        // would read a different file.
        return context.getSharedPreferences("App4EntryPrefs", Context.MODE_PRIVATE);
    }
}
