package vwg.vw.prerelease.app4entry.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import vwg.vw.prerelease.app4entry.BaseApplication;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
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
 * Starts the app's services as its splash screen does, in mock mode, where the app's own car simulators play the car.
 */
public final class MockCar {

    private MockCar() {
    }

    /** Writes the given preferences (key, value, ...) and mock mode, then runs the app's start until it completes. */
    public static void start(Object... settings) {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = app.getSharedPreferences("App4EntryPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("viwiMockEnabled", true)
                // TODO(start): the scene renderer and e-flow assets are not shipped yet; the state of an earlier install
                .putInt("scene_renderer_assets_version_code", 3021);
        new java.io.File(app.getFilesDir(), "e-flow-assets").mkdirs();
        for (int i = 0; i < settings.length; i += 2) {
            Object value = settings[i + 1];
            if (value instanceof Boolean) editor.putBoolean((String) settings[i], (Boolean) value);
            else if (value instanceof Integer) editor.putInt((String) settings[i], (Integer) value);
            else editor.putString((String) settings[i], String.valueOf(value));
        }
        editor.commit();
        // the sample car is static and would keep the last test's state: each start gets a fresh one, as a new process does
        for (Class<?> simulator : new Class<?>[]{CarEngineSimulator.class, CarDataSimulator.class, CarDrivingSimulator.class, EFlowSimulator.class}) {
            try {
                Field started = simulator.getDeclaredField("started");
                started.setAccessible(true);
                started.setBoolean(null, false);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        MediaRenderer renderer = MediaSampleData.getRenderer();
        renderer.setMediaCollection(MediaSampleData.createMediaCollection());
        renderer.setCollectionIndex(0);
        renderer.setPlaybackState(PlaybackState.IDLE);
        ((BaseApplication) app).initDependencies();
        AppInitializer initializer = ServiceLocator.get(AppInitializer.class);
        initializer.startWithErrorHandler(new RecoveryPresenter());
        for (int i = 0; i < 200 && initializer.getState() == AppInitializer.InitState.IN_PROGRESS; i++) {
            run(50);
        }
        assertEquals(AppInitializer.InitState.COMPLETED, initializer.getState());
        run(500);
    }

    /** Lets the given time pass on the main looper, giving the app's worker threads a moment too. */
    public static void run(long millis) {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
