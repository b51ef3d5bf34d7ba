/*
 * Checks the media tabs that the car's media and radio buttons open, and the phone's music library
 * shown on them. shown reports which child screen of MediaTabsFragment is visible. phoneLibrary
 * registers four songs with PhoneMediaStore, then opens the library list from the music page.
 * secondLine reads a row's detail text by its title. Audio sources are set on AudioMixerPresenter
 * directly. AppRun.await covers list loads and playback that complete later.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import de.volkswagen.mapsandmore.R;
import start.PhoneMediaStore;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;
import vwg.vw.prerelease.app4entry.image.SourceManager;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class MediaTabsTest {

    @Test
    public void theMediaAndRadioButtonsOpenTheirTabAndThenToggleTheirLists() throws Exception {
        MainActivity activity = MainScreen.open();
        // The first media push opens the media tab on the player; each further push toggles
        // between the player and its list, so four pushes end on the list.
        MainScreen.pressCarButton("media");
        MediaTabsFragment media = (MediaTabsFragment) MainScreen.content(activity);
        assertTrue(shown(media) instanceof MusicFragment);
        MainScreen.pressCarButton("media");
        assertTrue(shown(media) instanceof MusicListContainerFragment);
        MainScreen.pressCarButton("media");
        assertTrue(shown(media) instanceof MusicFragment);
        MainScreen.pressCarButton("media");
        assertTrue(shown(media) instanceof MusicListContainerFragment);

        // Radio switches to the radio tab on its player, then toggles player and list from there
        // in the same way.
        MainScreen.pressCarButton("radio");
        assertTrue(shown(media) instanceof RadioFragment);
        MainScreen.pressCarButton("radio");
        assertTrue(shown(media) instanceof RadioListFragment);
        MainScreen.pressCarButton("radio");
        assertTrue(shown(media) instanceof RadioFragment);

        // Touching the first tab directly is expected to show the music player, although that tab
        // last showed the list.
        media.getView().findViewById(R.id.media_tab_layout).findViewById(R.id.tab_first).performClick();
        assertTrue(shown(media) instanceof MusicFragment);
    }

    @Test
    public void theRadioButtonOnTheMediaTabTurnsTheCarsRadioOn() throws Exception {
        MainActivity activity = MainScreen.open();
        MainScreen.pressCarButton("media");
        // A muted tuner is the mixer's only source, so the radio button's effect on it can be read
        // back.
        AudioSource tuner = new AudioSource("tuner", AudioSourceType.TUNER, "");
        tuner.muted = true;
        ServiceLocator.get(AudioMixerPresenter.class).setSources(Arrays.asList(tuner));

        MainScreen.pressCarButton("radio");
        assertTrue(shown((MediaTabsFragment) MainScreen.content(activity)) instanceof RadioFragment);
        // The radio button is expected to unmute the tuner, looked up in the mixer by type.
        assertFalse(ServiceLocator.get(AudioMixerPresenter.class).findSourceByType(AudioSourceType.TUNER).muted);
    }

    @Test
    public void thePhonesAlbumsListEachAlbumWithItsArtistAndATappedSongPlaysItsAlbumFromIt() throws Exception {
        MainActivity activity = phoneLibrary();
        // the car's Bluetooth source, which the phone's songs play through
        ServiceLocator.get(AudioMixerPresenter.class).setSources(Arrays.asList(new AudioSource("bt", AudioSourceType.BLUETOOTH, "")));
        // Albums are expected to list each album with its artist on the row's artist line.
        MainScreen.tap(activity, "Albums");
        View root = activity.getWindow().getDecorView();
        assertEquals("Queen", secondLine(root, "The Works", R.id.CONTEXT_MEDIA_LIST_TEXT_MEDIAARTIST));
        assertEquals("Abba", secondLine(root, "Waterloo", R.id.CONTEXT_MEDIA_LIST_TEXT_MEDIAARTIST));

        MainScreen.tap(activity, "The Works");
        // An album's songs load asynchronously, so the test waits for one of them; Innuendo,
        // Queen's song on another album, must not appear.
        AppRun.await(() -> MainScreen.find(root, "Queen - Hammer to Fall") != null);
        assertNull(MainScreen.find(root, "Queen - Innuendo"));
        MainScreen.tap(activity, "Queen - Hammer to Fall");
        SourceManager sources = ServiceLocator.get(SourceManager.class);
        // Playback starts asynchronously; once the local source is active, its collection holds
        // only the tapped album's two songs, with Hammer to Fall first.
        AppRun.await(() -> sources.getActiveType() == SourceManager.SourceType.LOCAL);
        MediaCollection playing = sources.getActiveSource().getMediaCollection();
        assertEquals(Arrays.asList("Hammer to Fall", "Radio Ga Ga"), Arrays.asList(playing.getTrack(0).getName(), playing.getTrack(1).getName()));
        assertEquals(2, playing.size());
    }

    @Test
    public void thePhonesArtistsListEachArtistWithItsSongCountAndATappedOneItsSongs() throws Exception {
        MainActivity activity = phoneLibrary();
        MainScreen.tap(activity, "Artists");
        View root = activity.getWindow().getDecorView();
        // Queen has three of the four songs, spread over two albums, and Abba one; the count text
        // is asserted exactly as shown, including "1 songs".
        assertEquals("3 songs", secondLine(root, "Queen", R.id.CONTEXT_MEDIA_LIST_TEXT_ARTIST_SONG_COUNT));
        assertEquals("1 songs", secondLine(root, "Abba", R.id.CONTEXT_MEDIA_LIST_TEXT_ARTIST_SONG_COUNT));

        // An artist's list is expected to show only that artist's songs, titled as artist - song.
        MainScreen.tap(activity, "Abba");
        AppRun.await(() -> MainScreen.find(root, "Abba - Waterloo") != null);
        assertNull(MainScreen.find(root, "Queen - Radio Ga Ga"));
    }

    /** The phone's library as the music screen's list button opens it, with four songs of two artists, two of them on one album. */
    private static MainActivity phoneLibrary() throws Exception {
        // Each row is artist, title and album; ids run 1 to 4 while paths run 0.mp3 to 3.mp3, e.g.
        // id 4 is Hammer to Fall at /sdcard/3.mp3.
        String[][] songs = {{"Queen", "Radio Ga Ga", "The Works"}, {"Queen", "Innuendo", "Album 2"}, {"Abba", "Waterloo", "Waterloo"},
                {"Queen", "Hammer to Fall", "The Works"}};
        for (int i = 0; i < songs.length; i++) {
            PhoneMediaStore.song(String.valueOf(i + 1), songs[i][0], songs[i][1], songs[i][2], "/sdcard/" + i + ".mp3");
        }
        // Songs are registered before the screen opens; page 8 is the media page.
        MainActivity activity = MainScreen.open();
        activity.showPage(8);
        // Settles and draws the page so the list button is in the tree before it is clicked.
        MainScreen.content(activity);
        activity.findViewById(R.id.music_left_radio_overlay_button).performClick();
        MainScreen.idle();
        return activity;
    }

    /** The second line of the row that shows the given title. */
    private static String secondLine(View root, String title, int line) {
        // The title must be shown, or find returns null and this throws; the line id is looked up
        // within the title's parent row.
        View row = (View) MainScreen.find(root, title).getParent();
        return ((TextView) row.findViewById(line)).getText().toString();
    }

    /** The media screen the tabs show. */
    private static Fragment shown(MediaTabsFragment media) {
        MainScreen.idle();
        // If several children are visible, the last one in the fragment manager's list wins; the
        // result is null when none is visible.
        Fragment shown = null;
        for (Fragment child : media.getChildFragmentManager().getFragments()) {
            if (child.isVisible()) shown = child;
        }
        return shown;
    }
}
