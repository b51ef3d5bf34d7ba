/*
 * Saves charging locations through the app's operation registry in mock mode and reads back what
 * the timer presenter holds. The @Before step repeats the splash screen's start-up and waits for
 * the initializer to complete, so every test runs against a started app. save() submits an
 * operation and waits until it is DONE and carries no error. The tests check that a new location
 * gets its own power provider with the off-peak window, and that an update request queued on an
 * ActionQueue reaches the presenter's profile list.
 */
package vwg.vw.prerelease.app4entry.charging.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.control.ActionQueue;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.ETimerPresenter;
import vwg.vw.prerelease.app4entry.control.Operation;
import vwg.vw.prerelease.app4entry.control.OperationRegistry;
import vwg.vw.prerelease.app4entry.control.RecoveryPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.time.TimeUtils;

/**
 * Charging locations as the location editor saves them (TimerProfileEditViewModel.queueSave), against the car's charging
 * manager in the app's mock mode, once the app has started.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingLocationTest {

    /**
     * Taken from the ServiceLocator only after start-up has completed, so it is the presenter the
     * saved operations update.
     */
    TimerPresenter timers;

    /** The app started in mock mode, as the splash screen leaves it. */
    @Before
    public void startInMockMode() {
        // Mock mode is written into the preferences before the services are started, as the splash
        // screen would find it.
        AppRun.settings("viwiMockEnabled", true);
        AppRun.startServices();
        AppInitializer initializer = ServiceLocator.get(AppInitializer.class);
        initializer.startWithErrorHandler(new RecoveryPresenter());
        AppRun.await(initializer::isCompleted);
        timers = ServiceLocator.get(TimerPresenter.class);
    }

    Operation save(Operation operation) {
        ServiceLocator.get(OperationRegistry.class).submitOperation(operation);
        // AppRun.await runs the main looper until the operation is DONE and fails after 30 s of
        // real time.
        AppRun.await(() -> operation.getState() == Operation.OperationState.DONE);
        // Reaching DONE is not enough: the operation must also have finished without an error.
        assertNull(operation.getError());
        return operation;
    }

    @Test
    public void newLocationGetsItsOwnPowerProviderWithTheOffPeakWindow() {
        // The ETimerPresenter is itself the save operation; once it has run, its selected profile
        // is the new location.
        ETimerProfile home = ((ETimerPresenter) save(new ETimerPresenter("Home"))).getSelectedProfile();

        ETimerPowerProvider provider = timers.findProviderForProfile(home);
        assertEquals("Home", home.name);
        assertEquals(provider.id, home.powerProvider.id);
        // The expected preferred window runs from 22:00 to 06:00, across midnight.
        assertEquals(new TimeUtils.TimeOfDay(22, 0), provider.preferredTimeStart);
        assertEquals(new TimeUtils.TimeOfDay(6, 0), provider.preferredTimeEnd);
    }

    @Test
    public void changedSettingsOfALocationReachTheLocationList() {
        ETimerProfile home = ((ETimerPresenter) save(new ETimerPresenter("Home"))).getSelectedProfile();
        // The update request receives both the stored profile and an edited copy, so the stored
        // profile is unchanged until the request is applied.
        ETimerProfile edited = home.copy();
        edited.maxCurrent = 10;
        edited.targetLevel = 80;

        // The queue wraps the app's ActionExecutor and is itself submitted as one operation, so
        // save() waits for every request enqueued on it.
        ActionQueue queue = new ActionQueue(ServiceLocator.get(ActionExecutor.class));
        queue.enqueue(new ProfileUpdateRequest(home, edited));
        save(queue);

        // indexOf(home) must still find the updated entry, so profile equality must not depend on
        // maxCurrent or targetLevel; otherwise indexOf returns -1 and get throws.
        ETimerProfile saved = timers.getProfiles().get(timers.getProfiles().indexOf(home));
        assertEquals(List.of(10, 80), List.of(saved.maxCurrent, saved.targetLevel));
    }
}
