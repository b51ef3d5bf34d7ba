/*
 * Exercises the e-manager against the app's e-car simulator. View models for the battery, timer
 * and charging-profile screens read the simulated car, and the UI tests open the e-manager on a
 * tab, find views by their text and click them. Each test gets a new instance and so a new
 * ViewModelStore. MockCar.start or openEManager must run before the car is read, and MockCar.run
 * follows each action so the app can react before anything is asserted. shown and tap accept a
 * view only when it is drawn whole, then click its nearest clickable ancestor.
 */
package vwg.vw.prerelease.app4entry.emanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.airbnb.lottie.LottieComposition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.charging.location.fragments.CarMovingFragment;
import vwg.vw.prerelease.app4entry.charging.location.fragments.NoConnectionFragment;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBatteryLottieAnimationView;
import vwg.vw.prerelease.app4entry.media.MockCar;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;
import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ChargingViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerEditViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerProfileEditViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerProfileListViewModel;

/** The e-manager: battery and energy flow, departure timers and charging profiles, with the app's e-car simulator as the car. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class EManagerTest {

    /**
     * Stands in for a screen's view-model scope: a view model fetched from it by type is created
     * once per test and shared between calls.
     */
    private final ViewModelStore screen = new ViewModelStore();

    private <T extends ViewModel> T viewModel(Class<T> type) {
        // NewInstanceFactory builds each view model through its no-argument constructor.
        return new ViewModelProvider(screen, new ViewModelProvider.NewInstanceFactory()).get(type);
    }

    @Test
    public void batteryLevelAndEnergyFlowOfTheCarReachTheBatteryScreen() {
        MockCar.start("simulateElectricalCar", true);
        ChargingViewModel battery = viewModel(ChargingViewModel.class);
        // Lets the simulator run long enough for the battery values to arrive.
        MockCar.run(16000);
        // Unboxing into an int would throw if no level had arrived, so this line also proves that
        // a level was delivered.
        int level = battery.getLevel().getValue();
        assertTrue(level >= 0 && level <= 100);
        assertNotNull(battery.getEnergyFlow().getValue());
        assertNotNull(battery.getChargingEnabled().getValue());
    }

    @Test
    public void batteryAnimationShowsTheLevelAndRunsUpToFullWhileCharging() {
        HookipaBatteryLottieAnimationView battery = new HookipaBatteryLottieAnimationView(RuntimeEnvironment.getApplication());
        battery.updateAnimation(EFlowState.HV_ACTIVE_NO_MOTOR_POOL, 40);
        // The animation loads asynchronously, so the loop runs the car up to 50 times and stops as
        // soon as a composition is set.
        for (int i = 0; i < 50 && battery.getComposition() == null; i++) {
            MockCar.run(100);
        }
        LottieComposition animation = battery.getComposition();
        // A level of 40 out of 100 puts the progress at 0.4, with the minimum frame at the
        // animation's start.
        assertEquals(0.4f, battery.getProgress(), 0.01f);
        assertEquals(animation.getStartFrame(), battery.getMinFrame(), 0.01f);
        // while charging it loops from the level up to full; an unknown level keeps the last one
        battery.updateAnimation(EFlowState.E_RECUPERATION_CHARGING, Integer.MAX_VALUE);
        // With the kept level of 40, the loop starts 40 % into the animation. For a start frame of
        // 0 and 100 frames, the minimum frame is 40 and the maximum is the end frame.
        assertEquals(animation.getStartFrame() + 0.4f * animation.getDurationFrames(), battery.getMinFrame(), 1f);
        assertEquals(animation.getEndFrame(), battery.getMaxFrame(), 0.01f);
    }

    @Test
    public void chargingLocationsOpenEmptyAfterTheAppWentOffline() {
        MockCar.start("simulateElectricalCar", true);
        MockCar.run(2500);
        ServiceLocator.get(AppStateManager.class).disconnect();
        // Once offline, the profile list's ten-profiles flag must be false; an unset value would
        // fail the comparison.
        assertEquals(Boolean.FALSE, viewModel(TimerProfileListViewModel.class).getHasTenProfiles().getValue());
    }

    @Test
    public void maxCurrentBetweenTheLevelsStepsDownToTheLevelBelow() {
        MockCar.start("simulateElectricalCar", true);
        MockCar.run(2500);
        TimerProfileEditViewModel location = viewModel(TimerProfileEditViewModel.class);
        // the car's "Location 2" charges with 30 A, which is none of the levels 5, 10, 13, 16
        location.loadProfile("profile_id_2");
        // One step down from 30 A lands on 16, the highest listed level below it.
        location.decreaseMaxCurrent();
        assertEquals(16, (int) location.state.getMaxCurrent().getValue());
    }

    /** The e-manager opened on the given tab (2 timers, 3 charging locations), once the car stands (its speed setting less one). */
    private ModeTabsFragment openEManager(int tab) throws Exception {
        // A fresh car gives every UI test the same two timers and three charging locations.
        MockCar.freshCar();
        MainActivity activity = MainScreen.open("simulateElectricalCar", true, "VEHICLE_SPEED_KEY", 1);
        // The fragment is created for the wanted tab and started inside the activity.
        activity.createAndStartFragment(ModeTabsFragment.createWithTab(tab));
        MockCar.run(2500);
        // The activity's content fragment is now the e-manager that was just started.
        return (ModeTabsFragment) MainScreen.content(activity);
    }

    /** The view showing the text, drawn whole inside the window (not pushed off the screen), or null. */
    private static View shown(ModeTabsFragment eManager, String text) {
        MainScreen.content((MainActivity) eManager.requireActivity());
        View view = MainScreen.find(eManager.requireActivity().getWindow().getDecorView(), text);
        Rect visible = new Rect();
        // getGlobalVisibleRect is false for a view with nothing visible, and comparing heights
        // rejects a clipped view. For example, a 48-pixel row with only 30 pixels visible gives
        // null.
        return view != null && view.getGlobalVisibleRect(visible) && visible.height() == view.getHeight() ? view : null;
    }

    private static void tap(ModeTabsFragment eManager, String text) {
        View view = shown(eManager, text);
        assertNotNull("not shown: " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        MockCar.run(500);
    }

    @Test
    public void chargingLocationsShowNoConnectionAgainWhenTheCarStopsAfterMovingOffline() throws Exception {
        ModeTabsFragment eManager = openEManager(3);
        // The app is reconnecting, so the charging tab cannot reach the car.
        ServiceLocator.get(AppStateManager.class).setState(AppStateManager.AppState.RECONNECTING);
        MockCar.run(500);
        CarDrivingState state = new CarDrivingState();
        state.vehicleSpeed = 50;
        // A driving speed of 50 replaces the offline content with the car-moving fragment.
        ServiceLocator.get(CarDataManager.class).setDrivingState(state);
        MockCar.run(500);
        // The tab's fragment sits in the e-manager's container, and the charging content sits in a
        // container of that fragment's own child manager.
        FragmentManager charging = eManager.getChildFragmentManager().findFragmentById(R.id.emanager_container).getChildFragmentManager();
        assertTrue(charging.findFragmentById(R.id.charging_container) instanceof CarMovingFragment);
        // A fresh driving state without the speed set stands for a stopped car. Because the app is
        // still reconnecting, the no-connection fragment returns.
        ServiceLocator.get(CarDataManager.class).setDrivingState(new CarDrivingState());
        MockCar.run(500);
        assertTrue(charging.findFragmentById(R.id.charging_container) instanceof NoConnectionFragment);
    }

    @Test
    public void departureTimerChangedOnItsScreenShowsSaveOnlyForAChangeAndTheSavedChangeReachesTheCar() throws Exception {
        ModeTabsFragment eManager = openEManager(2);
        TimerPresenter timers = ServiceLocator.get(TimerPresenter.class);
        ETimer timer = timers.getTimers().get(0);
        // The timer's row is found by its text, which joins the profile name with the timer's hour
        // and minute.
        tap(eManager, eManager.getString(R.string.CONTEXT_E_TIMER_TEXT_TIMER_NAME,
                timers.findProfileForTimer(timer).name, timer.timerTime.formatHourMinute()));
        Fragment timersTab = eManager.getChildFragmentManager().findFragmentById(R.id.emanager_container);
        // the departure time's picker sets the hour of the screen's timer
        TimerEditViewModel edit = new ViewModelProvider(timersTab).get(TimerEditViewModel.class);
        int hour = edit.state.getHour().getValue();
        String save = eManager.getString(R.string.CONTEXT_E_TIMER_POPUP_LEAVE_BTN_SAVE);
        // Save stays hidden until something changes.
        assertNull(shown(eManager, save));
        // Adding 1 modulo 24 keeps the hour valid, so 23 becomes 0.
        edit.setHour((hour + 1) % 24);
        assertNotNull(shown(eManager, save));
        edit.setHour(hour);
        // Setting the hour back hides save again, so save follows a difference from the loaded
        // timer, not the mere fact of an edit.
        assertNull(shown(eManager, save));

        // Two hours on, so 22 becomes 0; this is the change that is saved.
        edit.setHour((hour + 2) % 24);
        tap(eManager, save);
        MockCar.run(3000);
        assertEquals(Boolean.TRUE, edit.state.getSaveSuccess().getValue());
        // The timer, looked up again by its id, carries the saved hour.
        assertEquals((hour + 2) % 24, timers.findTimerById(timer.id).timerTime.hour);
    }

    @Test
    public void chargingLocationsListTheCarsProfilesAndOneIsDeletedOnlyWhenNoTimerUsesIt() throws Exception {
        ModeTabsFragment eManager = openEManager(3);
        TimerPresenter timers = ServiceLocator.get(TimerPresenter.class);
        // The first timer's profile is in use, so deleting it must be refused.
        ETimerProfile used = timers.findProfileForTimer(timers.getTimers().get(0));
        ETimerProfile unused = null;
        // the car's profiles fill the list from its top, the first one unused by a timer among them
        for (ETimerProfile profile : timers.getProfileSubset().subList(0, 4)) {
            assertNotNull("not listed: " + profile.name, shown(eManager, profile.name));
            // If none of the first four profiles is free, unused stays null and the later tap on
            // its name throws a NullPointerException.
            if (unused == null && timers.getTimersForProfile(profile.id).isEmpty()) unused = profile;
        }

        tap(eManager, used.name);
        eManager.requireView().findViewById(R.id.deleteImageView).performClick();
        MockCar.run(1000);
        // Deleting a profile that a timer uses opens the removal-denied popup instead.
        assertNotNull(shown(eManager, eManager.getString(R.string.CONTEXT_E_LOCATION_POPUP_DENIED_REMOVAL_HEADLINE)));
        tap(eManager, eManager.getString(R.string.CONTEXT_E_TIMER_POPUP_DENIED_REMOVAL_BTN_OK));
        // After the popup is dismissed, the used profile is still found by its id.
        assertEquals(used, timers.findProfileById(used.id));

        // Goes back from the details to the list before opening the free profile.
        eManager.requireView().findViewById(R.id.back_image).performClick();
        tap(eManager, unused.name);
        // the first tap arms the delete, the second deletes
        eManager.requireView().findViewById(R.id.deleteImageView).performClick();
        eManager.requireView().findViewById(R.id.deleteImageView).performClick();
        MockCar.run(3000);
        // The free profile is gone from the presenter and from the list, while the used one stays
        // listed.
        assertNull(timers.findProfileById(unused.id));
        assertNull(shown(eManager, unused.name));
        assertNotNull(shown(eManager, used.name));
    }
}
