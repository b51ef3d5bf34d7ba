/*
 * Starts the app in mock mode and registers listeners on the car data manager for engine, gearbox,
 * driving state and consumption. It then lets 30 simulated seconds pass and checks that each
 * stream kept reporting plausible values: non-negative revs and speeds and no undefined gear.
 */
package vwg.vw.prerelease.app4entry.mock;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.media.MockCar;
import vwg.vw.prerelease.app4entry.model.car.Gear;

/** Mock mode: the app's own simulators play a car that keeps driving. */
@RunWith(RobolectricTestRunner.class)
public class CarSimulatorsTest {

    @Test
    public void theSimulatedCarKeepsReportingEngineGearsSpeedAndConsumption() {
        MockCar.start();
        CarDataManager car = ServiceLocator.get(CarDataManager.class);
        List<Integer> revs = new ArrayList<>();
        List<Gear> gears = new ArrayList<>();
        List<Float> speeds = new ArrayList<>();
        List<Object> consumptions = new ArrayList<>();
        // Listeners are added after start, so only updates inside the 30 s window are counted.
        car.addEngineListener(engine -> revs.add(engine.engineSpeed));
        car.addGearboxListener(gearbox -> gears.add(gearbox.currentGear));
        car.addDrivingStateListener(state -> speeds.add(state.vehicleSpeed));
        car.addConsumptionPairListener((current, trip) -> consumptions.add(current));

        AppRun.pass(30);

        // Each list doubles as the failure message, so a failing run shows what was reported.
        assertTrue(revs.toString(), revs.size() > 2 && revs.stream().allMatch(rev -> rev >= 0));
        assertTrue(gears.toString(), gears.size() > 2 && !gears.contains(Gear.UNDEFINED));
        // Speed needs more than five samples; the other streams need more than two.
        assertTrue(speeds.toString(), speeds.size() > 5 && speeds.stream().allMatch(speed -> speed >= 0));
        assertTrue(consumptions.size() > 2);
    }
}
