/*
 * Route progress task that turns speech triggers into spoken output: each trigger is formatted by
 * the AnnouncementBuilder, and non-empty text is queued on the AnnouncementPlayer found through
 * ServiceLocator.
 */
package vwg.vw.prerelease.app4entry.map.view;

import android.content.Context;
import android.widget.Toast;

import vwg.vw.prerelease.app4entry.control.AnnouncementPlayer;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.guidance2.RouteInstructionList;
import vwg.vw.prerelease.app4entry.model.navigation.NavigationAnnouncement;
import vwg.vw.prerelease.app4entry.model2.SpeechTrigger;
import vwg.vw.prerelease.app4entry.progress.RouteProgressTask;

public class SpeechAnnouncer extends RouteProgressTask {

    AnnouncementBuilder formatter;
    RouteInstructionList settings;
    Context context;

    public SpeechAnnouncer(Context context, RouteInstructionList settings, AnnouncementBuilder formatter) {
        this.context = context;
        this.settings = settings;
        this.formatter = formatter;
    }

    /**
     * Wraps the text in a NavigationAnnouncement and enqueues it instead of playing it directly.
     */
    private void announce(String message) {
        NavigationAnnouncement announcment = new NavigationAnnouncement(message);
        ServiceLocator.get(AnnouncementPlayer.class).enqueueAnnouncement(announcment);
    }

    /**
     * Shows the error message as a short toast using the stored context, then stops TTS playback.
     */
    @Override public void handleError(Throwable e) {
        e.getMessage();
        Toast.makeText(context, "Error in speech: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        ServiceLocator.get(AnnouncementPlayer.class).stopTts();
    }

    /**
     * Releases TTS before unsubscribing from route progress.
     */
    @Override public void cancel() {
        ServiceLocator.get(AnnouncementPlayer.class).forceReleaseTts(false);
        unsubscribe();
    }

    @Override public void handleTrigger(SpeechTrigger trigger) {
        // Does nothing when the instruction list has no instructions; formatter output that is
        // null or empty is dropped.
        if(settings.hasInstructions()) {
            String message = formatter.format(trigger);
            if (message != null && !message.isEmpty()) {
                announce(message);
            }
        }
    }

    @Override public void handleCompleted() {
    }
}
