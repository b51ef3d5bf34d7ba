/*
 * Boots the app in mock mode for tests. start writes the given preferences plus the mock flag and
 * resets the simulators' static started flags. It then loads the sample media into the renderer,
 * starts the services and the initializer, and waits until the initializer completes. freshCar
 * runs before the services start, so each test's simulators begin from scratch; run wraps
 * AppRun.pass with a 100 ms floor.
 */
package vwg.vw.prerelease.app4entry.media;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.RecoveryPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.mock.CarDataSimulator;
import vwg.vw.prerelease.app4entry.mock.CarDrivingSimulator;
import vwg.vw.prerelease.app4entry.mock.CarEngineSimulator;
import vwg.vw.prerelease.app4entry.mock.EFlowSimulator;
import vwg.vw.prerelease.app4entry.mock.MediaSampleData;
import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;

/**
 * The app started as its splash screen starts it, in mock mode, where the app's own car simulators play the car.
 */
public final class MockCar {

    /**
     * Only static helpers; never instantiated.
     */
    private MockCar() {
    }

    /** Writes the given preferences (key, value, ...) and mock mode, then runs the app's start until it completes. */
    public static void start(Object... settings) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("App4EntryPrefs", Context.MODE_PRIVATE).edit().putBoolean("viwiMockEnabled", true);
        // Settings come in key/value pairs: an Integer value is stored as int and any other value
        // is cast to Boolean. An odd count fails with an index error, and a value of another type
        // fails with ClassCastException.
        for (int i = 0; i < settings.length; i += 2) {
            if (settings[i + 1] instanceof Integer) editor.putInt((String) settings[i], (Integer) settings[i + 1]);
            else editor.putBoolean((String) settings[i], (Boolean) settings[i + 1]);
        }
        // commit writes synchronously, so the preferences are in place before the app's start
        // reads them.
        editor.commit();
        freshCar();
        // The renderer gets the sample collection, its first entry and the idle state before any
        // service starts.
        MediaRenderer renderer = MediaSampleData.getRenderer();
        renderer.setMediaCollection(MediaSampleData.createMediaCollection());
        renderer.setCollectionIndex(0);
        renderer.setPlaybackState(PlaybackState.IDLE);
        AppRun.startServices();
        AppInitializer initializer = ServiceLocator.get(AppInitializer.class);
        initializer.startWithErrorHandler(new RecoveryPresenter());
        // Blocks until the initializer reports completion, then lets half a second more pass for
        // work it posted.
        AppRun.await(initializer::isCompleted);
        AppRun.pass(0.5);
    }

    /** The simulated car is static and would keep the last test's state: each start gets a fresh one, as a new process does. */
    public static void freshCar() {
        for (Class<?> simulator : new Class<?>[]{CarEngineSimulator.class, CarDataSimulator.class, CarDrivingSimulator.class, EFlowSimulator.class}) {
            try {
                // Each simulator class must declare a static boolean started; setBoolean with a
                // null target writes the static field, and a missing field becomes
                // IllegalStateException.
                Field started = simulator.getDeclaredField("started");
                started.setAccessible(true);
                started.setBoolean(null, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the given time (at least one 100 ms step) pass on the main looper, giving the app's worker threads a moment too. */
    public static void run(long millis) {
        // Example: run(30) passes 0.1 s, run(2500) passes 2.5 s.
        AppRun.pass(Math.max(millis, 100) / 1000.0);
    }
}
