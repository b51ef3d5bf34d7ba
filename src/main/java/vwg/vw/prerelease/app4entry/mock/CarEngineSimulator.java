/*
 * Simulates engine data as random walks driven by one UiHandler scheduler, and keeps its shared
 * state in the CarDataManager found through ServiceLocator. start runs once and needs setScheduler
 * called first, because it dereferences the scheduler. It sets up the active engine, installs the
 * callback, and queues message 1 after 3 s and message 2 after 5 s. Each handler queues its own
 * message again, so two independent periodic loops run. Message 1 updates temperature, engine
 * speed, engine type, gearbox and recommended gear, then notifies engine listeners. Message 2
 * publishes fresh random consumption values.
 */
package vwg.vw.prerelease.app4entry.mock;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarEngine;
import vwg.vw.prerelease.app4entry.model.car.CarEngineType;
import vwg.vw.prerelease.app4entry.model.car.CarGearbox;
import vwg.vw.prerelease.app4entry.model.car.Consumption;
import vwg.vw.prerelease.app4entry.model.car.Gear;
import vwg.vw.prerelease.app4entry.model.car.GearTransmissionMode;
import vwg.vw.prerelease.app4entry.model.car.RecuperationLevel;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

/**
 * Simulates {@link CarEngine} temperature, engine speed, gearbox and consumption values.
 */
public class CarEngineSimulator {
    /**
     * Random number generator.
     */
    private static Random random = new Random();

    /**
     * Consumption simulation timeout.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5);

    /**
     * Handle scheduling of simulation tasks.
     */
    private static UiHandler scheduler;

    /**
     * Tracks simulator state.
     */
    private static boolean started;

    /**
     * Handle scheduler callbacks.
     */
    private static UiHandler.MessageCallback listener = new UiHandler.MessageCallback() {
        // Routes message codes: 1 drives the engine loop and 2 drives the consumption loop; any
        // other code is ignored.
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
                case 1: {
                    updateEngine();
                    break;
                }
                case 2: {
                    updateConsumption();
                    break;
                }
            }
        }
    };

    /**
     * The setting is read on every call, and updateEngineState calls this on each tick, so
     * changing it takes effect at the next engine tick.
     */
    private static CarEngineType getEngineType() {
        // The simulateElectricalCar flag simulates an electric engine; without it, petrol.
        if (ServiceLocator.get(AppSettings.class).isSimulateElectricalCar()) {
            return CarEngineType.ELECTRIC;
        } else {
            return CarEngineType.PETROL;
        }
    }

    /**
     * Initialize active car engine.
     */
    private static void initCarEngine() {
        // Changes the active engine object in place; listeners are not notified here, so the first
        // notification comes with the first engine tick, 3 s after start.
        CarDataManager carDataManager = ServiceLocator.get(CarDataManager.class);
        CarEngine carEngine = carDataManager.getActiveEngine();

        carEngine.coolantTemperatureUnit = Unit.CELSIUS;
        carEngine.coolantTemperature = 80;
        carEngine.engineSpeed = 4000;

        carEngine.carEngineType = getEngineType();

    }

    /**
     * Schedules engine temperature change.
     */
    private static void scheduleTemperatureUpdate() {
        scheduler.sendMessageDelayed(1, 3000L);
    }

    /**
     * Schedules engine consumption change.
     */
    private static void scheduleConsumptionUpdate() {
        scheduler.sendMessageDelayed(2, TIMEOUT_MILLIS);
    }

    /**
     * Set handle scheduling of simulation tasks.
     *
     * @param scheduler Simulation scheduler
     */
    public static void setScheduler(UiHandler scheduler) {
        CarEngineSimulator.scheduler = scheduler;
    }

    /**
     * The started flag turns repeated calls into no-ops, so neither loop is ever queued twice.
     */
    public static void start() {
        if (started) {
            return;
        }
        started = true;
        initCarEngine();
        scheduler.setCallback(listener);
        scheduleTemperatureUpdate();
        scheduleConsumptionUpdate();
    }

    /**
     * Create car gearbox state.
     *
     * @param carGearbox Old gearbox state
     * @return Updated gearbox state
     */
    private static CarGearbox updateGearbox(CarGearbox carGearbox) {
        // Builds a new gearbox on each tick instead of changing the old one. With no previous
        // gearbox, clutch, coasting and recuperation level are chosen at random and the gear
        // starts at GEAR_1. Otherwise those values are copied and only the gear steps through
        // updateGear.
        CarGearbox gearbox = new CarGearbox();
        Gear nextGear;
        if (carGearbox == null) {
            gearbox.clutch = random.nextBoolean();
            gearbox.coastingIsActive = random.nextBoolean();
            GearTransmissionMode[] modes = GearTransmissionMode.values();
            gearbox.gearTransmissionMode = GearTransmissionMode.NOT_AVAILABLE;
            RecuperationLevel[] levels = RecuperationLevel.values();
            // Picks a random index below the number of recuperation levels and resolves it through
            // fromValue.
            int index = random.nextInt(levels.length);
            gearbox.recuperationLevel = RecuperationLevel.fromValue(index);
            nextGear = Gear.GEAR_1;
        } else {
            gearbox.clutch = carGearbox.clutch;
            gearbox.coastingIsActive = carGearbox.coastingIsActive;
            gearbox.gearTransmissionMode = carGearbox.gearTransmissionMode;
            gearbox.recuperationLevel = carGearbox.recuperationLevel;

            nextGear = updateGear(carGearbox.currentGear);
        }

        gearbox.currentGear = nextGear;
        return gearbox;
    }

    /**
     * Updates car engine consumption.
     */
    private static void updateConsumption() {
        CarDataManager carDataManager = ServiceLocator.get(CarDataManager.class);

        Consumption instantConsumption = new Consumption();
        Consumption currentConsumption = new Consumption();
        Consumption tripConsumption = new Consumption();
        // One unit is chosen per tick and shared by all three values, and each value lies in [0,
        // 250).
        Unit unit = random.nextBoolean() ? Unit.MPG_UK : Unit.MPG_US;
        instantConsumption.unit = unit;
        currentConsumption.unit = unit;
        tripConsumption.unit = unit;
        instantConsumption.value = random.nextFloat() * 250;
        currentConsumption.value = random.nextFloat() * 250;
        tripConsumption.value = random.nextFloat() * 250;
        carDataManager.setInstantConsumption(instantConsumption);
        carDataManager.setConsumption(currentConsumption, tripConsumption);
        scheduleConsumptionUpdate();
    }

    /**
     * Executed on scheduler ticks. Updates the current temperature.
     */
    private static void updateEngine() {
        CarDataManager carDataManager = ServiceLocator.get(CarDataManager.class);
        updateEngineState(carDataManager.getActiveEngine());
        carDataManager.notifyEngineListeners();
        scheduleTemperatureUpdate();
    }

    /**
     * Calculate new state for the engine including engine speed and temperature.
     *
     * @param carEngine Current engine state
     */
    private static void updateEngineState(CarEngine carEngine) {
        // nextInt(3) == 0 happens one time in three and then gives a delta of -1, so the
        // temperature falls with probability 1/3 and rises with probability 2/3.
        boolean increase = random.nextInt(3) == 0;


        int deltaValue = increase ? -1 : 1;

        if (carEngine.coolantTemperature > 150) {
            // Cool down when the engine is too hot.
            deltaValue = -1;
        }

        // The step is 150 * n / 100 in integer math with n in 0..10, which gives 0 to 15 degrees;
        // for example n = 7 gives 1050 / 100 = 10.
        carEngine.coolantTemperature += ((deltaValue *
                150 * random.nextInt(11)) / 100);

        // An out-of-range value is reset to 0 rather than clamped; for example 148 + 15 = 163
        // becomes 0.
        if (carEngine.coolantTemperature < 0
                || carEngine.coolantTemperature > 150) {
            carEngine.coolantTemperature = 0;
        }

        // Engine speed moves up or down with equal chance, unlike the temperature.
        increase = random.nextInt(2) == 1;

        deltaValue = increase ? 1 : -1;

        if (carEngine.engineSpeed > 8000) {
            // Slow down when the engine speed is too high.
            deltaValue = -1;
        }

        // The step is 8000 * n / 100, which is 0 to 800 in steps of 80; for example n = 5 gives
        // 400. The check above runs before the step, so a speed of 7950 can still rise to 8750.
        carEngine.engineSpeed += ((deltaValue * 8000 * random.nextInt(11)) / 100);

        // Negative speeds are clamped to 0, whereas an out-of-range temperature is reset.
        if (carEngine.engineSpeed < 0) {
            carEngine.engineSpeed = 0;
        }

        carEngine.carEngineType = getEngineType();

        CarDataManager carDataManager = ServiceLocator.get(CarDataManager.class);
        // The new gearbox replaces the stored one before the recommended gear is derived from its
        // current gear.
        CarGearbox gearbox = updateGearbox(carDataManager.getGearbox());
        carDataManager.setGearbox(gearbox);

        // The recommended gear is a further random step from the new current gear, so it equals
        // that gear or differs from it by one.
        carEngine.recommendedGear = updateGear(gearbox.currentGear);
    }

    /**
     * Calculate if a gear change should occur.
     *
     * @param currentGear Current gear
     * @return Gear that should be used
     */
    private static Gear updateGear(Gear currentGear) {
        // The value of change lies in [-0.5, 0.5): below -0.35 (about 15%) the gear shifts down,
        // above 0.35 (about 15%) it shifts up, and otherwise it stays the same.
        Gear nextGear = currentGear;

        if (!Gear.UNDEFINED.equals(currentGear)) {
            double change = random.nextFloat() - 0.5f;

            if (change < -0.35) {
                nextGear = Gear.fromValue(nextGear.getValue() - 1);

                // Shifting down never goes below GEAR_1.
                if (Gear.GEAR_0.equals(nextGear) || Gear.UNDEFINED.equals(nextGear)) {
                    nextGear = Gear.GEAR_1;
                }
            } else if (change > 0.35) {
                nextGear = Gear.fromValue(nextGear.getValue() + 1);

                // Shifting up past the last defined gear makes fromValue return UNDEFINED, which
                // is mapped to GEAR_9.
                if (Gear.UNDEFINED.equals(nextGear)) {
                    nextGear = Gear.GEAR_9;
                }
            }
        } else {
            // An undefined gear starts from the first gear.
            nextGear = Gear.GEAR_1;
        }
        return nextGear;
    }
}
