package vwg.vw.prerelease.app4entry.emanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.airbnb.lottie.LottieComposition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TimerPresenter;
import vwg.vw.prerelease.app4entry.hookipa.ui.views.HookipaBatteryLottieAnimationView;
import vwg.vw.prerelease.app4entry.media.MockCar;
import vwg.vw.prerelease.app4entry.model.ETimer;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.eflow.EFlowState;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ChargingViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerEditViewModel;
import vwg.vw.prerelease.app4entry.timer.viewmodel.TimerEditViewModel2;

/** The e-manager: battery and energy flow, departure timers and charging profiles, with the app's e-car simulator as the car. */
@RunWith(RobolectricTestRunner.class)
public class EManagerTest {

    private final ViewModelStore screen = new ViewModelStore();

    private <T extends ViewModel> T viewModel(Class<T> type) {
        return new ViewModelProvider(screen, new ViewModelProvider.NewInstanceFactory()).get(type);
    }

    @Test
    public void batteryLevelAndEnergyFlowOfTheCarReachTheBatteryScreen() {
        MockCar.start("simulateElectricalCar", true);
        ChargingViewModel battery = viewModel(ChargingViewModel.class);
        MockCar.run(16000);
        int level = battery.getLevel().getValue();
        assertTrue(level >= 0 && level <= 100);
        assertNotNull(battery.getEnergyFlow().getValue());
        assertNotNull(battery.getChargingEnabled().getValue());
    }

    @Test
    public void batteryAnimationShowsTheLevelAndRunsUpToFullWhileCharging() {
        HookipaBatteryLottieAnimationView battery = new HookipaBatteryLottieAnimationView(RuntimeEnvironment.getApplication());
        battery.updateAnimation(EFlowState.HV_ACTIVE_NO_MOTOR_POOL, 40);
        for (int i = 0; i < 50 && battery.getComposition() == null; i++) {
            MockCar.run(100);
        }
        LottieComposition animation = battery.getComposition();
        assertEquals(0.4f, battery.getProgress(), 0.01f);
        assertEquals(animation.getStartFrame(), battery.getMinFrame(), 0.01f);
        // while charging it loops from the level up to full; an unknown level keeps the last one
        battery.updateAnimation(EFlowState.E_RECUPERATION_CHARGING, Integer.MAX_VALUE);
        assertEquals(animation.getStartFrame() + 0.4f * animation.getDurationFrames(), battery.getMinFrame(), 1f);
        assertEquals(animation.getEndFrame(), battery.getMaxFrame(), 0.01f);
    }

    @Test
    public void departureTimerChangedAndBackIsNoConflictAndASavedChangeReachesTheCar() {
        MockCar.start("simulateElectricalCar", true);
        TimerPresenter timers = ServiceLocator.get(TimerPresenter.class);
        ETimer timer = timers.getTimers().get(0);
        TimerEditViewModel edit = viewModel(TimerEditViewModel.class);
        edit.loadTimer(timer.id);
        int hour = edit.state.getHour().getValue();
        edit.setHour((hour + 1) % 24);
        assertTrue(edit.state.getConflict().getValue());
        edit.setHour(hour);
        assertFalse(edit.state.getConflict().getValue());

        edit.setHour((hour + 2) % 24);
        edit.saveTimer();
        assertTrue(edit.state.getSaving().getValue());
        MockCar.run(3000);
        assertFalse(edit.state.getSaving().getValue());
        assertEquals(Boolean.TRUE, edit.state.getSaveSuccess().getValue());
        assertEquals((hour + 2) % 24, timers.findTimerById(timer.id).timerTime.hour);
    }

    @Test
    public void chargingProfileIsDeletedOnTheCarOnlyWhenNoTimerUsesIt() {
        MockCar.start("simulateElectricalCar", true);
        TimerPresenter timers = ServiceLocator.get(TimerPresenter.class);
        ETimerProfile used = timers.findProfileForTimer(timers.getTimers().get(0));
        ETimerProfile unused = null;
        for (ETimerProfile profile : timers.getProfiles()) {
            if (timers.getTimersForProfile(profile.id).isEmpty()) unused = profile;
        }

        TimerEditViewModel2 edit = viewModel(TimerEditViewModel2.class);
        edit.loadProfile(used.id);
        edit.deleteProfile();
        MockCar.run(3000);
        assertNull(edit.state.getFinished().getValue());
        assertEquals(used, timers.findProfileById(used.id));

        edit.loadProfile(unused.id);
        edit.deleteProfile();
        MockCar.run(3000);
        assertEquals(Boolean.TRUE, edit.state.getFinished().getValue());
        assertNull(timers.findProfileById(unused.id));
    }
}
