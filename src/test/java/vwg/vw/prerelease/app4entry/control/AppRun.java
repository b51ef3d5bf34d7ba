/*
 * Test helpers that run the app much as a device would: preferences written into App4EntryPrefs,
 * the dependency setup the splash screen runs, and time passing on the main looper. await is the
 * core of it: pass() and every test wait go through it, and while waiting it also answers
 * ProxyService starts. Any test that needs the car link must therefore wait with await rather than
 * idling the looper itself.
 */
package vwg.vw.prerelease.app4entry.control;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.registration.ClientManager;
import de.tellero.viwi.proxy.ProxyService;
import vwg.vw.prerelease.app4entry.BaseApplication;

/** The app as the tests run it: its preferences, the services the splash screen starts, time passing. */
public final class AppRun {

    private AppRun() {
    }

    /** Writes preferences as key, value pairs into the app's preference file. */
    public static void settings(Object... pairs) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("App4EntryPrefs", Context.MODE_PRIVATE).edit();
        // Arguments are read as key, value pairs. A Boolean value is stored as a boolean and
        // anything else is cast to String, so an Integer value throws ClassCastException and an
        // odd argument count runs past the end of the array.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Boolean) editor.putBoolean((String) pairs[i], (Boolean) pairs[i + 1]);
            else editor.putString((String) pairs[i], (String) pairs[i + 1]);
        }
        // commit writes synchronously, so the values are in place before the caller starts any
        // services.
        editor.commit();
    }

    /** What the splash screen does before it starts the initializer. */
    public static void startServices() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).initDependencies();
    }

    /** Lets the given seconds of the app's time pass. */
    public static void pass(double seconds) {
        // A one-element array serves as a counter the lambda can change. The condition is true on
        // the check after ten steps of 100 ms, so pass(1) lets exactly 1 s of looper time go by.
        int[] steps = {0};
        await(() -> ++steps[0] > seconds * 10);
    }

    /**
     * Lets the main looper run, 100 ms of its time per step, until the condition holds (at most 30 s of real time). A start of the
     * Bluetooth proxy service is answered as the service does once its local ports are up, since no Bluetooth link
     * runs here: the car link is marked active and the started state is broadcast.
     */
    public static void await(BooleanSupplier condition) {
        Context app = RuntimeEnvironment.getApplication();
        // The 30 s limit is measured in real time with nanoTime, not on the looper's simulated
        // clock.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        boolean reached;
        // The condition is checked before every step, so one that already holds returns at once
        // without running the looper.
        while (!(reached = condition.getAsBoolean()) && System.nanoTime() < end) {
            // Every started-service intent seen here is consumed, including those for other
            // services, so later getNextStartedService calls will not return them.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && ProxyService.class.getName().equals(started.getComponent().getClassName())) {
                ClientManager.getInstance().activate();
                LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("de.tellero.viwi.proxy.started"));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short real sleep lets threads outside the main looper make progress between
                // looper steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // reached keeps the last check, so running out of time fails the test instead of returning
        // as if the condition held.
        if (!reached) throw new AssertionError("condition not reached");
    }
}
