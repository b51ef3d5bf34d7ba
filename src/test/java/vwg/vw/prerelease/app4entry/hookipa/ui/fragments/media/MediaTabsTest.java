package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class MediaTabsTest {

    @Test
    public void theMediaAndRadioButtonsOpenTheirTabAndThenToggleTheirLists() throws Exception {
        MainActivity activity = MainScreen.open();
        MainScreen.pressCarButton("media");
        MediaTabsFragment media = (MediaTabsFragment) MainScreen.content(activity);
        assertTrue(shown(media) instanceof MusicFragment);
        MainScreen.pressCarButton("media");
        assertTrue(shown(media) instanceof MusicListContainerFragment);
        MainScreen.pressCarButton("media");
        assertTrue(shown(media) instanceof MusicFragment);
        MainScreen.pressCarButton("media");
        assertTrue(shown(media) instanceof MusicListContainerFragment);

        MainScreen.pressCarButton("radio");
        assertTrue(shown(media) instanceof RadioFragment);
        MainScreen.pressCarButton("radio");
        assertTrue(shown(media) instanceof RadioListFragment);
        MainScreen.pressCarButton("radio");
        assertTrue(shown(media) instanceof RadioFragment);

        media.getView().findViewById(R.id.media_tab_layout).findViewById(R.id.tab_first).performClick();
        assertTrue(shown(media) instanceof MusicFragment);
    }

    /** The media screen the tabs show. */
    private static Fragment shown(MediaTabsFragment media) {
        MainScreen.idle();
        Fragment shown = null;
        for (Fragment child : media.getChildFragmentManager().getFragments()) {
            if (child.isVisible()) shown = child;
        }
        return shown;
    }
}
