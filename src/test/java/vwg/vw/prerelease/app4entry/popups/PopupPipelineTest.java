/*
 * Puts popups on the shared task queue, directly or through the services that raise them, and
 * checks what the main screen's dialog container shows. Each test builds a MainScreen, lets it
 * idle for a number of milliseconds so queued events can be shown or can time out, and then taps
 * buttons by their text. After each step the test checks that the event was taken off the queue.
 * The last test uses the splash screen's container instead, to see how closing a dialog with back
 * works there.
 */
package vwg.vw.prerelease.app4entry.popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.AnnouncementService;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.ConnectivityChecker;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.SplashScreenActivity;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.hybrid.BatteryCharge;
import vwg.vw.prerelease.app4entry.model.radio.Announcement;
import vwg.vw.prerelease.app4entry.popup.ChargeErrorNotification;
import vwg.vw.prerelease.app4entry.popup.LocationHolder;
import vwg.vw.prerelease.app4entry.popup.LongToast;
import vwg.vw.prerelease.app4entry.popup.Reminder;
import vwg.vw.prerelease.app4entry.popup.TitledPrompt;
import vwg.vw.prerelease.app4entry.popup2.StopNaviPopup;

/**
 * Events queued on the TaskQueue reach the main screen through the NotificationDispatcher, whose handler shows a
 * dialog in the dialog container; closing it takes the event off the queue and lets the next one show. One popup of
 * each handler kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class PopupPipelineTest {
    /**
     * Read from the service locator when the test is built, so the popups enqueued here and the
     * screen's dispatcher use the same queue.
     */
    final TaskQueue queue = ServiceLocator.get(TaskQueue.class);

    @Test
    public void startupPopupAndBuilderPopupShowOneAfterTheOther() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the startup popup about mobile data is shown before the
        // navigation popup created just below it.
        shadowOf(network).setActiveNetworkInfo(null);
        MainScreen screen = new MainScreen();
        List<String> stops = new ArrayList<>();
        StopNaviPopup.create(screen.activity, controller -> stops.add("stop"), false).show();
        MainScreen.idle(0);
        // Only the startup popup is visible; the stop-navigation popup waits behind it.
        assertEquals(List.of("Mobile data is switched off.", "OK"), screen.dialogTexts());

        screen.tap("OK");
        // Confirming the startup popup leaves the connectivity checker disabled.
        assertFalse(ServiceLocator.get(ConnectivityChecker.class).isEnabled());
        assertEquals(List.of("Stop navigation", "Do you want to stop navigation?", "Back", "Stop"), screen.dialogTexts());
        screen.tap("Stop");
        // Tapping Stop reports through the callback, but the dialog stays open, which is why the
        // next step taps Back.
        assertEquals(List.of("stop"), stops);

        screen.tap("Back");
        assertEquals(List.of(), screen.dialogTexts());
        assertFalse(queue.contains(StopNaviPopup.class));
    }

    @Test
    public void disclaimerDialogReportsTheConfirmation() throws Exception {
        MainScreen screen = new MainScreen();
        List<String> answers = new ArrayList<>();
        queue.enqueue(new TitledPrompt("Disclaimer", new TitledPrompt.TitleListener() {
            @Override
            public void onConfirm() {
                answers.add("confirm");
            }

            @Override
            public void onDismiss() {
                answers.add("dismiss");
            }
        }));
        MainScreen.idle(0);
        // The title text does not appear among the dialog texts; only the two buttons do.
        assertEquals(List.of("OK", "Cancel"), screen.dialogTexts());

        screen.tap("OK");
        assertEquals(List.of("confirm"), answers);
        // Confirming stores the flag as false; true is only the default used when the flag is
        // missing.
        assertFalse(ServiceLocator.get(AppSettings.class).getFlag("should_show_disclaimer_popup", true));
        assertEquals(List.of(), screen.dialogTexts());
    }

    @Test
    public void chargeErrorWithoutAKnownCauseIsSkipped() throws Exception {
        MainScreen screen = new MainScreen();
        BatteryCharge running = new BatteryCharge();
        running.state = BatteryCharge.State.RUNNING;
        BatteryCharge cold = new BatteryCharge();
        cold.state = BatteryCharge.State.ABORTED_BATTERY_TEMP_LOW;
        // A running charge has no error cause, so its notification is skipped and the cold-battery
        // one behind it is shown.
        queue.enqueue(new ChargeErrorNotification(running));
        queue.enqueue(new ChargeErrorNotification(cold));
        MainScreen.idle(0);
        assertEquals(List.of("Charging failed: the battery is too cold.", "OK"), screen.dialogTexts());

        screen.tap("OK");
        assertEquals(List.of(), screen.dialogTexts());
        assertFalse(queue.contains(ChargeErrorNotification.class));
    }

    @Test
    public void toastClosesItselfAfterItsDuration() throws Exception {
        MainScreen screen = new MainScreen();
        queue.enqueue(new LongToast("No route found in time", 5000));
        // After 4000 ms the toast is still shown; the next 1100 ms take it past its 5000 ms
        // duration, and it is gone.
        MainScreen.idle(4000);
        assertEquals(List.of("No route found in time"), screen.dialogTexts());
        MainScreen.idle(1100);
        assertEquals(List.of(), screen.dialogTexts());
        assertFalse(queue.contains(LongToast.class));
    }

    @Test
    public void radioAlarmToastStaysUntilTheAlarmEnds() throws Exception {
        MainScreen screen = new MainScreen();
        Announcement alarm = new Announcement();
        alarm.type = Announcement.Type.ALARM;
        alarm.uri = "/radio/announcements/1";
        alarm.active = alarm.enabled = true;
        alarm.station = new Station();
        alarm.station.name = "Radio 1";
        AnnouncementService announcements = ServiceLocator.get(AnnouncementService.class);
        // An active alarm announcement raises a toast with no time limit, so it is still there
        // after 10 seconds.
        announcements.handleAnnouncement(alarm, Announcement.Type.ALARM);
        MainScreen.idle(10000);
        assertEquals(List.of("Alarm announcement Radio 1"), screen.dialogTexts());

        alarm.active = false;
        // The same announcement, now marked inactive, closes the toast.
        announcements.handleAnnouncement(alarm, Announcement.Type.ALARM);
        MainScreen.idle(0);
        assertEquals(List.of(), screen.dialogTexts());
    }

    @Test
    public void ratingPromptOpensTheStoreListing() throws Exception {
        MainScreen screen = new MainScreen();
        queue.enqueue(new Reminder());
        MainScreen.idle(0);
        screen.tap("Rate now");
        // Tapping "Rate now" starts an activity for the app's store listing and takes the reminder
        // off the queue.
        Intent store = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=de.volkswagen.mapsandmore", store.getDataString());
        assertFalse(queue.contains(Reminder.class));
    }

    @Test
    public void pairingErrorClosedByBackOnTheSplashStartsTheConnectionAgain() throws Exception {
        ServiceLocator.get(AppStateManager.class).disconnect();
        // The pairing error is queued while disconnected and before the splash screen exists, so
        // it is shown as soon as the splash is set up.
        queue.enqueue(new LocationHolder(new AppException(AppException.ErrorCode.VIWI_CONNECTION_ERROR)));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        List<AppStateManager.AppState> states = new ArrayList<>();
        // The listener is added after the splash setup, so it records only the states that the
        // back press causes.
        ServiceLocator.get(AppStateManager.class).addListener((previous, current) -> states.add(current));
        MainScreen.idle(0);
        assertEquals(List.of("No connection to the car. Continue in offline mode?", "New connection", "Retry"),
                MainScreen.texts(splash.findViewById(R.id.dialog_container)));

        splash.onBackPressed();
        MainScreen.idle(0);
        // Closing the error with back resets the app to its uninitialised state, from which the
        // connection is started again.
        assertTrue(states.contains(AppStateManager.AppState.NOT_INITIALIZED));
    }
}
