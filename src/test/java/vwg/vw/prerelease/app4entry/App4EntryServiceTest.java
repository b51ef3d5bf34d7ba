/*
 * Checks the app's foreground service as the main screen moves between background and foreground.
 * Once the screen is paused and stopped, the service the app started runs in the foreground with a
 * notification. When the screen comes back, a new start takes it out of the foreground, and the
 * notification's first action, delivered back to the service, stops it and kills the process.
 * started() takes the app's own start intent from Robolectric's record of started services, so
 * each startCommand replays exactly what the app asked for.
 */
package vwg.vw.prerelease.app4entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowService;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class App4EntryServiceTest {

    @Test
    public void inTheBackgroundTheAppKeepsANotificationWhoseSwitchOffEndsTheApp() throws Exception {
        MainScreen.open();
        // Sending the screen to the background is what makes the app send the start intent that
        // started() looks for; without it started() throws.
        MainScreen.lifecycle.pause().stop();
        ServiceController<App4EntryService> service = Robolectric.buildService(App4EntryService.class, started()).create().startCommand(0, 1);
        ShadowService shadow = shadowOf(service.get());
        // The test pins the notification id the service posts under.
        assertEquals(777, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.NOTIFICATION_KILL_SWITCH_BUTTON), notification.actions[0].title.toString());

        MainScreen.lifecycle.restart().resume();
        // The app starts the service again when the screen resumes, and that start is expected to
        // end the foreground state.
        service.withIntent(started()).startCommand(0, 2);
        assertTrue(shadow.isForegroundStopped());

        // The action's saved pending intent is replayed as a start command, which is what tapping
        // the button would deliver.
        service.withIntent(shadowOf(notification.actions[0].actionIntent).getSavedIntent()).startCommand(0, 3);
        assertTrue(shadow.isStoppedBySelf());
        service.destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The next start of the app's foreground service. */
    private static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        // Started intents queue in the shadow application and each call consumes them in order,
        // dropping starts of other services, so one start is never matched twice.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(App4EntryService.class.getName())) return intent;
        }
        throw new AssertionError("App4EntryService not started");
    }
}
