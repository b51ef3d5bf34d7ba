package vwg.vw.prerelease.app4entry.mock;

import java.util.Random;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;
import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

/**
 * Simulates the car's driving state (speed and acceleration).
 */
public class CarDrivingSimulator {
    /**
     * Random number generator.
     */
    private static Random random = new Random();
    
    /**
     * Handles scheduling of simulation tasks.
     */
    private static UiHandler scheduler;

    /**
     * Tracks simulator state.
     */
    private static boolean started;

    /**
     * Handles scheduler callbacks.
     */
    private static UiHandler.MessageCallback listener = new UiHandler.MessageCallback() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            // Only message code 1 triggers a tick; other codes are ignored.
            if (what == 1) {
                onTick();
            }
        }
    };
    
    /**
     * The variable stores Car's current speed.
     */
    private static int currentSpeed;
    
    private static void initCarDrivingState() {
        CarDataManager carDataManager = ServiceLocator.get(CarDataManager.class);
        CarDrivingState carDrivingState = new CarDrivingState();

        //Getting Initial State of the Car.
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        // The speed setting defaults to 0 when unset, which makes onTick() generate random speeds.
        currentSpeed = appSettings.getIntValue("VEHICLE_SPEED_KEY", 0);
        carDrivingState.vehicleSpeed = currentSpeed;
        carDrivingState.vehicleSpeedUnit = getSpeedUnit();
        // Acceleration is uniform in [-1, 1).
        carDrivingState.longitudinalAcceleration = (random.nextFloat()*2)-1.0f;
        carDataManager.setDrivingState(carDrivingState);
        String msg = "initCarDrivingState vehicle Speed: " + carDrivingState.vehicleSpeed;
        
    }

    
    private static Unit getSpeedUnit() {
        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        vwg.vw.prerelease.app4entry.model.settings.Unit metric =
                vwg.vw.prerelease.app4entry.model.settings.Unit.METRIC;
        vwg.vw.prerelease.app4entry.model.settings.Unit riUnit =
                vwg.vw.prerelease.app4entry.model.settings.Unit.valueOf(
                        appSettings.getStringPref("Unit", metric.name()));
        if (riUnit == metric) {
            return Unit.KM_PER_H;
        }
        return Unit.MPH;
    }
    
    
    
    /**
     * Schedules the next driving state update.
     */
    private static void scheduleUpdate() {
        // Uses message code 1 with a 2 s delay; onTick() calls this again, so ticks repeat until
        // the scheduler stops delivering them.
        scheduler.sendMessageDelayed(1, 2000L);
    }

    /**
     * Set handle scheduling of simulation tasks.
     *
     * @param scheduler Simulation scheduler
     */
    public static void setScheduler(UiHandler scheduler) {
        CarDrivingSimulator.scheduler = scheduler;
    }

    public static void start() {
        // Guards against a second start(), which would double the tick chain.
        if (started) {
            return;
        }
        started = true;
        initCarDrivingState();
        // Sets the shared scheduler's callback; if CarEngineSimulator uses the same scheduler,
        // whichever start() runs last receives all messages.
        scheduler.setCallback(listener);
        scheduleUpdate();
    }
    
    private static CarDrivingState updateCarDrivingState(CarDrivingState carDrivingState) {

        AppSettings appSettings = ServiceLocator.get(AppSettings.class);
        currentSpeed = appSettings.getIntValue("VEHICLE_SPEED_KEY", 0);
        carDrivingState.vehicleSpeedUnit = getSpeedUnit();
        carDrivingState.longitudinalAcceleration = (random.nextFloat()*2)-1.0f;
        if(currentSpeed == 0) {
            // No speed is set, so generate random fluctuations.
            boolean increase = random.nextInt(2) == 1;
            int deltaValue = increase ? 1 : -1;

            if (carDrivingState.vehicleSpeed < 30) {
                // Speed up when driving slowly.
                deltaValue = 1;
            } else if (carDrivingState.vehicleSpeed > 70) {
                // Slow down when driving fast.
                deltaValue = -1;
            }
            // Step is 0..28 in units of 1.5, truncated toward zero by integer division; for
            // example, nextInt = 7 gives 1050/100 = 10.
            carDrivingState.vehicleSpeed += ((deltaValue *
                    150 * random.nextInt(20)) / 100);
            // Randomly reset the speed to zero.
            carDrivingState.vehicleSpeed = random.nextInt(2) == 1 ? 0 : carDrivingState.vehicleSpeed;
            // Ensure Speed does not go below zero.
            if (carDrivingState.vehicleSpeed < 0) {
                carDrivingState.vehicleSpeed = 0;
            }
        }

        else
        {
            // A speed is set, so reduce it by one unit.
            carDrivingState.vehicleSpeed = (currentSpeed - 1);
        }

        String msg = "updateCarDrivingState vehicle Speed: " + carDrivingState.vehicleSpeed;
            
        
        return carDrivingState;
    }    
    
    /**
     * Executed on scheduler ticks. Updates the current speed and
     * vehicle acceleration based on the current speed.
     */
    protected static void onTick() {

        CarDataManager carDataManager = ServiceLocator.get(CarDataManager.class);
        // Mutates the current driving state and sets it back, so the previous speed feeds into the
        // next random step.
        carDataManager.setDrivingState(updateCarDrivingState(carDataManager.getDrivingState()));
        scheduleUpdate();
    }
}
