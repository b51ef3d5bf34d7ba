/*
 * Drives the media view models against a mock car and a fake phone media store. Each test starts
 * the car with MockCar.start, creates view models from the current ViewModelStore, and advances
 * the car with MockCar.run before it reads the results back. Playback sources and the renderer
 * collection come from ServiceLocator singletons, so assertions read the same objects the view
 * models use. Replacing the store stands in for opening the next screen. Phone tests seed the
 * media store first and grant read permission before the car starts.
 */
package vwg.vw.prerelease.app4entry.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.Arrays;
import java.util.List;

import start.PhoneMediaStore;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.AudioMixerPresenter;
import vwg.vw.prerelease.app4entry.control.RendererController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.data.MediaItem;
import vwg.vw.prerelease.app4entry.hookipa.ui.fragments.media.MediaTrackFactory;
import vwg.vw.prerelease.app4entry.media.MockCar;
import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.RepeatMode;
import vwg.vw.prerelease.app4entry.model.media.ShuffleMode;
import vwg.vw.prerelease.app4entry.model.media.Track;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;
import vwg.vw.prerelease.app4entry.timer.viewmodel.FolderBrowseViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.LibraryViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.MediaControllerViewModel;

/** The media sources behind the music screens and widget: the car's renderer, the phone's library and player. */
@RunWith(RobolectricTestRunner.class)
public class MediaSourcesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Not final, so a test can swap in a fresh store to simulate the next screen.
     */
    private ViewModelStore screen = new ViewModelStore();

    private <T extends ViewModel> T viewModel(Class<T> type) {
        // Within one store the provider returns the same instance for a class, so repeated calls
        // on one screen share one view model.
        return new ViewModelProvider(screen, new ViewModelProvider.NewInstanceFactory()).get(type);
    }

    private static MediaCollection carCollection() {
        // Looked up on every call, so it reflects whatever collection the renderer holds at that
        // moment.
        return ServiceLocator.get(RendererController.class).getRenderer().getMediaCollection();
    }

    /** The phone holds three songs; the .wma one is no music the app plays. */
    private void phoneWithSongs() {
        // Of the four songs, the .wma one is left out, which is why the local source later holds
        // three. A search for "day" matches song 1 by its name and song 4 by its second field.
        PhoneMediaStore.song("1", "Alpha", "Day One", "7", "/sdcard/a.mp3");
        PhoneMediaStore.song("2", "Beta", "Night", "7", "/sdcard/b.mp3");
        PhoneMediaStore.song("3", "Gamma", "Day Two", "8", "/sdcard/c.wma");
        PhoneMediaStore.song("4", "Day Trippers", "Song", "8", "/sdcard/d.mp3");
        // Reading the phone's songs needs this permission, so it is granted after seeding.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void carMediaPlaysAndSkipsOnTheCarRenderer() {
        MockCar.start();
        MediaControllerViewModel media = viewModel(MediaControllerViewModel.class);
        // The position is taken before any skip, so the assertion at the end can expect the track
        // right after it.
        int index = carCollection().getItems().indexOf(media.getCurrentTrack().getValue());
        assertTrue(media.getPlayable().getValue());

        media.setPlaybackState(PlaybackState.PLAY);
        // Commands reach the car asynchronously; running the mock car for a while lets its state
        // come back to the view model.
        MockCar.run(500);
        assertTrue(media.getPlaying().getValue());
        media.setPlaybackState(PlaybackState.PAUSE);
        MockCar.run(500);
        assertFalse(media.getPlaying().getValue());

        // a skip while paused plays the next track
        media.skipToNext();
        // The skip is sent while paused, yet the track afterwards is playing.
        MockCar.run(1000);
        assertTrue(media.getPlaying().getValue());
        assertEquals(carCollection().getTrack(index + 1), media.getCurrentTrack().getValue());
    }

    @Test
    public void repeatAndShuffleSetOnTheCarComeBackOnTheNextScreen() {
        MockCar.start();
        MediaControllerViewModel media = viewModel(MediaControllerViewModel.class);
        media.setRepeatMode(RepeatMode.REPEAT_ALL);
        media.setShuffleMode(ShuffleMode.ON);
        MockCar.run(1000);
        // Clearing the store destroys the first view model, so the new one further down cannot
        // have kept the modes itself and must read them back from the car.
        screen.clear();

        screen = new ViewModelStore();
        media = viewModel(MediaControllerViewModel.class);
        assertEquals(RepeatMode.REPEAT_ALL, media.getRepeatMode().getValue());
        assertEquals(ShuffleMode.ON, media.getShuffleMode().getValue());
    }

    @Test
    public void withoutTheCarTheLocalPlayerPlaysThePhoneSongsThroughItsMediaSession() {
        phoneWithSongs();
        MockCar.start();
        MediaControllerViewModel media = viewModel(MediaControllerViewModel.class);
        SourceManager sources = ServiceLocator.get(SourceManager.class);
        // the media session for the phone's media buttons is up from the start
        assertNotNull(sources.getController());

        // Losing the car connection makes the local source active, and it is built from the phone
        // songs.
        ServiceLocator.get(AppStateManager.class).disconnect();
        MockCar.run(1000);
        assertEquals(SourceManager.SourceType.LOCAL, sources.getActiveType());
        // Four songs were seeded but the .wma one is excluded, leaving 3.
        assertEquals(3, sources.getActiveSource().getMediaCollection().size());

        // Playback starts at "Day One"; skipping before play moves it to "Night", the second song.
        media.skipToNext();
        media.setPlaybackState(PlaybackState.PLAY);
        MockCar.run(500);
        assertTrue(media.getPlaying().getValue());
        assertEquals("Night", media.getCurrentTrack().getValue().getName());
    }

    @Test
    public void phoneLibrarySearchesMusicAndPlaysFromAnItemAfterUnmutingTheCarsBluetoothSource() {
        phoneWithSongs();
        MockCar.start();
        AudioSource bluetooth = new AudioSource("bt", AudioSourceType.BLUETOOTH, "");
        // Bluetooth is the mixer's only source and starts muted, so the last check can show that
        // playing from the library unmuted it.
        bluetooth.muted = true;
        ServiceLocator.get(AudioMixerPresenter.class).setSources(Arrays.asList(bluetooth));
        LibraryViewModel library = viewModel(LibraryViewModel.class);

        library.loadTracksByQuery(app, "day");
        // Waits at most 50 steps of 100 ms, about five seconds, for both the items and the album
        // art to load, whichever arrives last.
        for (int i = 0; i < 50 && (library.getItems().getValue() == null || library.getAlbumArts().getValue() == null); i++) {
            MockCar.run(100);
        }
        List<MediaItem> found = library.getItems().getValue();
        // The .wma "Day Two" is missing from the results even though it matches the query.
        assertEquals(Arrays.asList("Day One", "Song"), Arrays.asList(found.get(0).getName(), found.get(1).getName()));

        // The chosen item is the second result, so the playing order is expected to start with it.
        library.playFromItem(found.get(1), new MediaTrackFactory());
        MockCar.run(1000);
        assertFalse(ServiceLocator.get(AudioMixerPresenter.class).findSourceByType(AudioSourceType.BLUETOOTH).muted);
        SourceManager sources = ServiceLocator.get(SourceManager.class);
        assertEquals(SourceManager.SourceType.LOCAL, sources.getActiveType());
        // the phone plays the found songs from the chosen one on, the ones before it after them
        MediaCollection playing = sources.getActiveSource().getMediaCollection();
        assertEquals(Arrays.asList("Song", "Day One"), Arrays.asList(playing.getTrack(0).getName(), playing.getTrack(1).getName()));
        assertEquals("Song", sources.getActiveSource().getCurrentTrack().getName());
    }

    @Test
    public void aTrackChosenInTheCarsFoldersBecomesTheRenderersCollection() {
        MockCar.start();
        FolderBrowseViewModel folders = viewModel(FolderBrowseViewModel.class);
        // A track with only an id and a URI is enough for the folder view to add it.
        Track track = new Track.Builder().setId("t9").setUri("/medialibrary/tracks/t9").build();

        folders.addTrack(track);

        // Adding a track from the car's folders switches the active source to the car renderer.
        assertEquals(SourceManager.SourceType.VIWI, ServiceLocator.get(SourceManager.class).getActiveType());
        assertEquals(Arrays.asList("t9"), Arrays.asList(carCollection().getTrack(0).getId()));
        // The renderer's collection is replaced by the one chosen track rather than extended with
        // it.
        assertEquals(1, carCollection().size());
        assertEquals(Boolean.TRUE, folders.getTrackAddedEvent().getValue());
    }

    @Test
    public void thePhonePlayerStopsAndGivesUpTheAudioFocusThatAnotherAppTookForGood() {
        phoneWithSongs();
        MockCar.start();
        MediaControllerViewModel media = viewModel(MediaControllerViewModel.class);
        ServiceLocator.get(AppStateManager.class).disconnect();
        MockCar.run(1000);
        media.setPlaybackState(PlaybackState.PLAY);
        MockCar.run(500);
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        // The listener passed with the player's last focus request, which is the one the player
        // registered when it started playing.
        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;

        // A permanent focus loss, the kind given when another app takes focus for good.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        MockCar.run(500);
        assertFalse(media.getPlaying().getValue());
        // The player gives up focus with the same listener it requested with.
        assertSame(focus, audio.getLastAbandonedAudioFocusListener());
    }
}
