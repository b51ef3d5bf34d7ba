/*
 * Opens the main screen with the media widget stored for page 2's big slot. It checks that the
 * widget shows the music fragment with the sample track, then swaps to the radio fragment once the
 * audio mixer's sources become a single tuner. Finally it checks that opening the widget's context
 * shows the media tabs. widget locates the page fragment by index and reads its big container, and
 * shown reads the widget's current inner fragment. The configuration fixes an 800 by 400 dp
 * landscape screen.
 */
package vwg.vw.prerelease.app4entry.media.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;
import vwg.vw.prerelease.app4entry.fragments.MenusContainerFragment;
import vwg.vw.prerelease.app4entry.fragments.WidgetMenuFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media.MediaTabsFragment;

/** The media widget on the home page, placed by the user in page 2's big slot, with the app's mock car. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class MediaWidgetTest {

    /**
     * Walks the menu container's page fragments for the widget page whose index is 2; the fragment
     * in its big widget container is cast, so another widget type there fails with
     * ClassCastException.
     */
    private static MediaWidgetContainerFragment widget(MainActivity activity) {
        MenusContainerFragment menus = (MenusContainerFragment) MainScreen.content(activity);
        for (Fragment page : menus.getChildFragmentManager().getFragments()) {
            if (page instanceof WidgetMenuFragment && ((WidgetMenuFragment) page).getPageIndex() == 2) {
                return (MediaWidgetContainerFragment) page.getChildFragmentManager().findFragmentById(R.id.big_widget_container);
            }
        }
        // Reached only when no child fragment is a widget page with index 2.
        throw new AssertionError("no widget page 2");
    }

    private static Fragment shown(MediaWidgetContainerFragment widget) {
        // Read afresh on each call, because the class of the fragment in this container changes
        // with the audio source.
        return widget.getChildFragmentManager().findFragmentById(R.id.media_widget_container);
    }

    @Test
    public void widgetShowsTheCarsTrackTurnsToTheRadioWhenTheCarPlaysItAndOpensTheMediaScreen() throws Exception {
        // Stores 3 under the page 2 big widget key before opening; the asserts below rely on that
        // value placing the media widget.
        MainActivity activity = MainScreen.open("PAGE_2_BIG_WIDGET_POSITION_KEY", 3);
        MediaWidgetContainerFragment widget = widget(activity);
        assertEquals(MusicWidgetFragment.class, shown(widget).getClass());
        assertEquals("Beautiful Day", ((TextView) shown(widget).getView().findViewById(R.id.song_title)).getText().toString());

        // the car's radio becomes the audio source
        ServiceLocator.get(AudioMixerPresenter.class).setSources(Arrays.asList(new AudioSource("tuner", AudioSourceType.TUNER, "")));
        // Looked up again after the source change, so the checks run on the fragment on screen now
        // rather than on a stale reference.
        widget = widget(activity);
        assertEquals(RadioWidgetFragment.class, shown(widget).getClass());
        assertEquals("Radio Eins", ((TextView) shown(widget).getView().findViewById(R.id.radioName)).getText().toString());

        // Opening the widget's context replaces the main screen content with the media tabs.
        widget.openContext();
        assertTrue(MainScreen.content(activity) instanceof MediaTabsFragment);
    }
}
