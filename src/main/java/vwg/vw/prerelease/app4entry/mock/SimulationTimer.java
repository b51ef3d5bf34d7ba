package vwg.vw.prerelease.app4entry.mock;

import java.util.concurrent.TimeUnit;

import vwg.vw.prerelease.app4entry.scheduler.UiHandler;

/**
 * Holds the scheduler for simulation tasks.
 */
public class SimulationTimer {

    /**
     * Handle scheduling of simulation tasks.
     */
    private static UiHandler scheduler;

    /**
     * Simulation delay in milliseconds.
     */
    private static final long DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3);

    /**
     * Sets the shared static scheduler for every user of this class; the last call wins.
     */
    public static void setScheduler(UiHandler scheduler) {
        SimulationTimer.scheduler = scheduler;
    }
}
