/*
 * Tests the eco trainer's driving-state logic at two levels. The first two tests run the car
 * simulator in simulated time and read ConsumptionViewModel's recommendation and chart. The rest
 * call EnergyMonitorStrategy, ClutchGearStrategy and SampleWindow directly with fixed inputs. The
 * electric and manual helpers pin every input a test doesn't vary, so each assertion shows which
 * inputs decide the state.
 */
package vwg.vw.prerelease.app4entry.drivingstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vwg.vw.prerelease.app4entry.media.MockCar;
import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerEFlowState;
import vwg.vw.prerelease.app4entry.model.bluetrainer.BlueTrainerRecommendation;
import vwg.vw.prerelease.app4entry.model.bluetrainer.DrivingState;
import vwg.vw.prerelease.app4entry.model.bluetrainer.RecommendationUpdate;
import vwg.vw.prerelease.app4entry.model.car.Gear;
import vwg.vw.prerelease.app4entry.model.car.GearTransmissionMode;
import vwg.vw.prerelease.app4entry.timer.viewmodel.ConsumptionViewModel;

/** The eco trainer's driving-state engine that DrivingController runs on the car's signals. */
@RunWith(RobolectricTestRunner.class)
public class DrivingStateTest {

    @Test
    public void ecoTrainerAsksAnElectricCarDrivingOverItsLimitToSlowDown() {
        // the app's car simulator drives an electric car at 120 km/h
        MockCar.start("simulateElectricalCar", true, "VEHICLE_SPEED_KEY", 121);
        ConsumptionViewModel trainer = new ViewModelProvider(new ViewModelStore(), new ViewModelProvider.NewInstanceFactory())
                .get(ConsumptionViewModel.class);
        // Thirty 100 ms steps give the trainer 3 s of simulated driving before its recommendation
        // and chart are read.
        for (int i = 0; i < 30; i++) {
            MockCar.run(100);
        }
        assertEquals(BlueTrainerRecommendation.SPEED, trainer.getRecommendation().getValue().getRecommendation());
        assertEquals(36, trainer.getChart().getValue().size());
    }

    @Test
    public void ecoTrainerRecommendsTheGearTheCarRecommendsWhenItDiffersFromTheEngagedOne() {
        // the app's car simulator drives a petrol car, changing its gear and the engine's recommended gear at random every 3 s
        MockCar.start("VEHICLE_SPEED_KEY", 50);
        ConsumptionViewModel trainer = new ViewModelProvider(new ViewModelStore(), new ViewModelProvider.NewInstanceFactory())
                .get(ConsumptionViewModel.class);
        // Because the gear changes at random, the loop steps 1 s at a time until a shift
        // recommendation appears and gives up after 120 s. If none came, the assertion below
        // fails.
        for (int i = 0; i < 120 && trainer.getRecommendation().getValue().getRecommendation() != BlueTrainerRecommendation.GEAR_SHIFT; i++) {
            MockCar.run(1000);
        }
        RecommendationUpdate shift = trainer.getRecommendation().getValue();
        assertEquals(BlueTrainerRecommendation.GEAR_SHIFT, shift.getRecommendation());
        assertNotEquals(shift.getCurrent(), shift.getRecommended());
        assertTrue(shift.getCurrent() >= 1 && shift.getRecommended() >= 1);
    }

    /**
     * Calls determineState with undefined gears, no transmission position and zero consumption, so
     * only speed, energy flow, brake and kick-down vary.
     */
    private static DrivingState electric(EnergyMonitorStrategy strategy, DrivingState previous, float speed, BlueTrainerEFlowState flow,
                                         boolean brake, boolean kickDown) {
        return strategy.determineState(previous, Gear.UNDEFINED, Gear.UNDEFINED, false, speed, false, brake, 0, flow,
                GearTransmissionMode.NO_POSITION, kickDown, 0);
    }

    @Test
    public void energyMonitorRanksBoostOverBrakingRecuperationOverRecuperationAndKeepsTheLastStateOtherwise() {
        // Traced order: kick-down with charge flow and brake gives BOOST; brake alone at 50 gives
        // braking recuperation, and at speed 5 plain RECUPERATION. Static flow at 5 gives
        // STANDSTILL despite kick-down, and static flow at 50 with nothing pressed hands back the
        // previous state.
        EnergyMonitorStrategy strategy = new EnergyMonitorStrategy(6.0f, 3400.0f);
        DrivingState previous = DrivingState.CORRECT_GEAR;
        assertEquals(DrivingState.BOOST, electric(strategy, previous, 50, BlueTrainerEFlowState.ENERGYMONITOR_CHARGE, true, true));
        assertEquals(DrivingState.RECUPERATION_WITH_BRAKE, electric(strategy, previous, 50, BlueTrainerEFlowState.ENERGYMONITOR_CHARGE, true, false));
        assertEquals(DrivingState.RECUPERATION, electric(strategy, previous, 5, BlueTrainerEFlowState.ENERGYMONITOR_CHARGE, true, false));
        assertEquals(DrivingState.STANDSTILL, electric(strategy, previous, 5, BlueTrainerEFlowState.ENERGYMONITOR_STATIC_EE, false, true));
        assertEquals(previous, electric(strategy, previous, 50, BlueTrainerEFlowState.ENERGYMONITOR_STATIC_EE, false, false));
    }

    /**
     * The fourth argument is true here and false in the electric helper; brake, kick-down and
     * energy flow stay off or undefined.
     */
    private static DrivingState manual(ClutchGearStrategy strategy, DrivingState previous, Gear current, Gear recommended, float speed,
                                       float consumption) {
        return strategy.determineState(previous, current, recommended, true, speed, false, false, 0,
                BlueTrainerEFlowState.UNDEFINED, GearTransmissionMode.NO_POSITION, false, consumption);
    }

    @Test
    public void manualGearboxTellsTheWrongGearFromTheRightOneAndStandstillWinsWhenSlow() {
        ClutchGearStrategy strategy = new ClutchGearStrategy(6.0f);
        // Gear 2 against a recommended 4 is wrong. In the recommended gear, zero consumption reads
        // as overrun fuel cut-off and 7 reads as correct gear.
        assertEquals(DrivingState.WRONG_GEAR, manual(strategy, DrivingState.UNDEFINED, Gear.GEAR_2, Gear.GEAR_4, 60, 7));
        assertEquals(DrivingState.OVERRUN_FUEL_CUTOFF_WITHOUT_BRAKE, manual(strategy, DrivingState.UNDEFINED, Gear.GEAR_4, Gear.GEAR_4, 60, 0));
        // At speed 5 standstill replaces the previous WRONG_GEAR even though the gears still
        // differ.
        assertEquals(DrivingState.STANDSTILL, manual(strategy, DrivingState.WRONG_GEAR, Gear.GEAR_2, Gear.GEAR_4, 5, 7));
        assertEquals(DrivingState.CORRECT_GEAR, manual(strategy, DrivingState.WRONG_GEAR, Gear.GEAR_4, Gear.GEAR_4, 60, 7));
        assertEquals(DrivingState.CORRECT_GEAR, manual(strategy, DrivingState.CORRECT_GEAR, Gear.GEAR_4, Gear.GEAR_4, 60, 7));
    }

    @Test
    public void historyWindowAveragesEachIntervalNewestFirstAndIgnoresZeros() {
        // Keeps the 2 newest intervals of 5000 ms each.
        SampleWindow window = new SampleWindow(2, 5000);
        List<List<Float>> reported = new ArrayList<>();
        window.setListener(reported::add);
        // Trace of the expected reports: an empty list first. Then 4, 0 and 6 average to 5 because
        // the zero is skipped (not 10/3), and 16000 closes that interval, giving [5]. 22000 adds
        // the interval holding 1, giving [1, 5]; 28000 adds 3 and drops 5, giving [3, 1]. The 9
        // stays in the open interval.
        window.addSample(10000, 4);
        window.addSample(11000, 0);
        window.addSample(12000, 6);
        window.addSample(16000, 1);
        window.addSample(22000, 3);
        window.addSample(28000, 9);
        assertEquals(Arrays.asList(Arrays.<Float>asList(), Arrays.asList(5f), Arrays.asList(1f, 5f), Arrays.asList(3f, 1f)), reported);
    }
}
