/*
 * Tests AnnouncementPlayer's readiness gate with Robolectric's text-to-speech shadow.
 * Announcements are enqueued before the engine reports init, and spoken() completes that init and
 * returns what was spoken. With a language registered as available, the queued text is spoken;
 * without one, the queue is emptied and nothing is spoken.
 */
package vwg.vw.prerelease.app4entry.precondition;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;

import vwg.vw.prerelease.app4entry.control.AnnouncementPlayer;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.navigation.NavigationAnnouncement;

/** A navigation announcement is spoken only once its readiness checks pass: a speech engine for the language, not busy. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementReadinessTest {
    final AnnouncementPlayer player = ServiceLocator.get(AnnouncementPlayer.class);

    /** The device's speech engine finishes starting up; then the announcements it spoke. */
    List<String> spoken() {
        // Pending main-looper work runs first, so the engine instance the player created is the
        // last one the shadow recorded.
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test reports SUCCESS to the init listener itself; the next idle runs what the player
        // posts in response.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tts).getSpokenTextList();
    }

    @Test
    public void announcementIsSpokenOnceTheSpeechEngineIsReady() {
        // Marks the default locale as available in the shadow, so the language check passes.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        player.enqueueAnnouncement(new NavigationAnnouncement("Turn right"));
        assertEquals(List.of("Turn right"), spoken());
    }

    @Test
    public void withoutASpeechLanguageTheQueuedAnnouncementsAreDropped() {
        player.enqueueAnnouncement(new NavigationAnnouncement("Turn right"));
        player.enqueueAnnouncement(new NavigationAnnouncement("Turn left"));
        assertEquals(List.of(), spoken());
        // The announcements are dropped, not held: nothing stays pending for a later retry.
        assertEquals(0, player.getPendingCount());
    }
}
