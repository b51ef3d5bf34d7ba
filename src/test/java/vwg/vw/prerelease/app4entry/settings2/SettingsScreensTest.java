/*
 * Opens the settings root on a main screen before every test and then walks the menus by tapping
 * row texts. After each tap the screen is settled so the next screen is shown. Stored choices are
 * read back from the AppSettings singleton, and views inside a screen are found by type with a
 * depth-first search. Some tests set car or app state through ServiceLocator services first, so
 * the screen they open shows that state.
 */
package vwg.vw.prerelease.app4entry.settings2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.AnnouncementService;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.widgets.settings.SettingsEntrySlider;
import vwg.vw.prerelease.app4entry.model.radio.Announcement;
import vwg.vw.prerelease.app4entry.popups.MainScreen;

/** The settings screens as MainActivity opens them from its settings button, each with the choice it stores. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SettingsScreensTest {
    MainScreen screen;
    AppSettings settings;

    @Before
    public void openSettings() throws Exception {
        screen = new MainScreen();
        settings = ServiceLocator.get(AppSettings.class);
        screen.activity.openSettings(false, false);
        MainScreen.idle(0);
    }

    /**
     * Settling after each tap lets the next screen or dialog appear before the following row text
     * is looked for.
     */
    void open(String... rows) throws Exception {
        for (String row : rows) {
            screen.tap(row);
            MainScreen.settle();
        }
    }

    <T extends View> T find(View view, Class<T> type) {
        // Depth-first and pre-order: the view itself is checked before its children, the first
        // match is returned, and null comes back if there is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void rootListShowsTheSectionsAndOpensOne() throws Exception {
        // The last two entries are the app version row's label and its value.
        assertEquals(List.of("General", "Navigation", "Speed alert", "Telephone", "Music", "Warnings", "Terms of use",
                "Licences", "Company details", "Privacy policy", "App version", "5.4.0"), screen.contentTexts());
        // Telephone shows the info call country with its current value and the two contact sorting
        // choices.
        open("Telephone");
        assertEquals(List.of("Info call country", "Germany", "Contact sorting", "First name", "Surname"), screen.contentTexts());
    }

    @Test
    public void residentCountryChangesOnlyAfterItsTermsAndPrivacyTextsAreConfirmed() throws Exception {
        open("General", "Resident country", "Austria");
        // Choosing a country does not store it right away; the terms of use must be confirmed
        // first and then the privacy policy.
        assertEquals(List.of("Terms of use", "Cancel", "Confirm"), screen.dialogTexts());
        open("Confirm");
        assertEquals(List.of("Privacy policy", "Cancel", "Confirm"), screen.dialogTexts());
        assertEquals("Germany", settings.getResidenceCountryName());
        open("Confirm");
        assertEquals("Austria", settings.getResidenceCountryName());
        // Austria is at position 1 in the country list.
        assertEquals(1, settings.getResidenceCountryPosition());
    }

    @Test
    public void generalSettingsLeftBeforeThePrivacyTextArrives() throws Exception {
        // Tapped without settling, so going back happens before the General screen's privacy text
        // has loaded; the root list must still show afterwards.
        screen.tap("General");
        screen.activity.getSupportFragmentManager().popBackStackImmediate();
        MainScreen.settle();
        assertTrue(screen.contentTexts().contains("Licences"));
    }

    @Test
    public void trimColourRecoloursTheApp() throws Exception {
        open("General", "Trim colour", "Red");
        assertEquals(0xFFE2001A, screen.activity.getSkin().getBaseColor());
    }

    @Test
    public void distanceUnitIsStored() throws Exception {
        // The stored value is the enum name "IMPERIAL", saved under the "Unit" key.
        open("Navigation", "Miles");
        assertEquals("IMPERIAL", settings.getStringPref("Unit", null));
    }

    @Test
    public void mapUpdatesOpenOnlyDuringTheNavigationTrial() throws Exception {
        open("Navigation", "Map updates");
        // Before the trial starts, the row only shows an information dialog.
        assertEquals(List.of("The navigation trial has not started yet.", "OK"), screen.dialogTexts());
        open("OK");

        // Once the app state is online the same row opens the map update screen.
        ServiceLocator.get(AppStateManager.class).setState(AppStateManager.AppState.ONLINE);
        open("Map updates");
        assertEquals(List.of(), screen.dialogTexts());
        assertEquals(List.of("Map updates"), screen.contentTexts());
    }

    @Test
    public void speedAlertSwitchedOffDisablesTheOffsetSlider() throws Exception {
        open("Speed alert");
        SettingsEntrySlider slider = find(screen.activity.findViewById(R.id.layout_content), SettingsEntrySlider.class);
        assertTrue(slider.isEnabled());
        // The row is labelled with its current state, so tapping "On" switches the speed alert
        // off.
        open("On");
        assertFalse(settings.isShowSpeedAlert());
        assertFalse(slider.isEnabled());
    }

    @Test
    public void aSliderStartsAtTheDefaultValueItsLayoutDeclares() {
        // The attribute set supplies 50 as the layout's declared value; setting the range from 0
        // to 100 in steps of 10 keeps it at 50.
        SettingsEntrySlider slider = new SettingsEntrySlider(screen.activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.entryValue, "50").build());
        slider.setRange(0, 100, 10);
        assertEquals(50, (int) slider.getValue());
    }

    @Test
    public void infoCallCountryIsStored() throws Exception {
        open("Telephone", "Info call country", "Austria");
        // Austria is at position 1; the Telephone screen shows it after going back.
        assertEquals(1, settings.getServiceInfoCallDefaultCountryPosition());
        screen.activity.getSupportFragmentManager().popBackStackImmediate();
        MainScreen.settle();
        assertTrue(screen.contentTexts().contains("Austria"));
    }

    @Test
    public void musicShowsTheCarsTrafficAnnouncementSetting() throws Exception {
        carWithTrafficAnnouncementsOn();
        open("Music");
        // Because the car's traffic announcement is enabled, the switch reads "On".
        assertEquals(List.of("Traffic announcements", "On", "Balance and fader"), screen.contentTexts());
    }

    @Test
    public void aNullAnnouncementFromTheCarIsNotKept() throws Exception {
        AnnouncementService announcements = carWithTrafficAnnouncementsOn();
        // The null announcement is ignored and leaves the traffic setting enabled.
        announcements.addAnnouncement(null);
        assertTrue(announcements.isTrafficEnabled());
    }

    /** The car's one announcement, traffic, switched on. */
    private static AnnouncementService carWithTrafficAnnouncementsOn() {
        Announcement traffic = new Announcement();
        traffic.name = "traffic announcement";
        traffic.type = Announcement.Type.TRAFFIC;
        traffic.enabled = true;
        AnnouncementService announcements = ServiceLocator.get(AnnouncementService.class);
        // Replaces the service's announcements with this single traffic one.
        announcements.setAnnouncements(List.of(traffic));
        return announcements;
    }

    @Test
    public void aSwitchRowShowsItsStateBeforeAScreenSetsIt() {
        // Inflated with no parent and no fragment, so the toggle text shows only the layout's own
        // default.
        View row = screen.activity.getLayoutInflater().inflate(R.layout.hookipa_music_settings_fragment, null);
        assertEquals("Off", ((TextView) row.findViewById(R.id.toggle_status)).getText().toString());
    }

    @Test
    public void legalTextShowsTheTextForTheResidentCountry() throws Exception {
        open("Warnings");
        WebView text = find(screen.activity.findViewById(R.id.layout_content), WebView.class);
        // Legal texts are loaded as inline HTML through a base URL, so the check looks at the data
        // that was passed in.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("<body><p>Disclaimer</p></body>"));
    }

    @Test
    public void licencesShowTheBundledLicenceFile() throws Exception {
        open("Licences");
        WebView text = find(screen.activity.findViewById(R.id.layout_content), WebView.class);
        String url = shadowOf(text).getLastLoadedUrl();
        assertEquals("file:///android_asset/licenses_app4entry.html", url);
        // the page the web view loads lists the libraries the app is built with and their licences
        try (InputStream page = screen.activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // Both a bundled library's name and a licence title must be in the page.
            assertTrue(html.contains("OkHttp 3.12.13") && html.contains("Apache License, Version 2.0"));
        }
    }
}
