/*
 * Runs an in-process engine framework that tests fill through offer, then drives the app to
 * connect to it. startScreen grants permissions and feeds a created and started activity to the
 * lifecycle manager. It then pumps the main looper until the bound service's context reports a
 * connected manager. pump and pumpUntil both run the main looper between 2 ms real sleeps, so the
 * app's background threads can progress. send turns the checked exceptions of the engine proxies
 * into unchecked ones.
 */
package vwg.vw.prerelease.app4entry.navigation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.obsatro.navkit.NavKitLifeline;
import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import vwg.vw.prerelease.app4entry.hookipa.ui.activities.BaseActivity;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;

/**
 * The navigation engine for a test: the engine's stand-in (NavKitLifeline) serving the interfaces the test
 * offers, played by reflection2's own proxies. The app reaches it as on a device: a screen's start binds
 * ReferenceReflectionContextService, whose context binds the engine's lifeline and connects to its socket. The engine
 * dispatches and answers on the main thread.
 */
public class EngineHost {

    /** The engine's framework; its interfaces are registered with {@link #offer}. */
    public final ReflectionFramework engine = NavKitLifeline.start();

    /** Offers an engine interface (the engine's side of it, id as the app knows it). */
    public EngineHost offer(int interfaceId, Class<?> maleProxy, ReflectionHandler female) {
        // Pairs the male proxy class the app talks through with the handler that answers it;
        // returns this so offers can be chained.
        engine.registerInterface(interfaceId, 1, maleProxy, female);
        return this;
    }

    /** The app's context of the engine, from its bound service (null before the bind). */
    public ReferenceReflectionContext context() {
        // Null until the manager's connection holds the bound context; startScreen polls this.
        return NavKitLifecycleManager.getInstance().getConnection().getReflectionContext();
    }

    /**
     * An app screen with the location and storage permissions granted, created and started as the lifecycle manager
     * sees it: the manager binds the engine service, which connects to the engine.
     */
    public BaseActivity startScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the manager sees the activity, so they already hold when it handles the
        // start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // get() only constructs the activity without running its lifecycle; the manager's
        // callbacks are invoked by hand instead.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).get();
        NavKitLifecycleManager.getInstance().onActivityCreated(activity, null);
        NavKitLifecycleManager.getInstance().onActivityStarted(activity);
        // Waits up to 10 s; testing context() for null first keeps the connection check from
        // running on a missing context.
        pumpUntil(() -> context() != null && context().getNavKitManager().isConnected());
        // One more quiet period, so messages exchanged right after connecting, such as the
        // settings writes, have arrived.
        pump();
        return activity;
    }

    /** Runs the main looper until it has stayed quiet for a while, as what either side sent has arrived. */
    public void pump() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Time of the last work run; the loop ends once 60 ms pass in which every check found the
        // looper idle.
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 60) {
            if (!looper.isIdle()) {
                // Runs what is queued now and restarts the quiet window, since that work may make
                // the other side answer.
                looper.idle();
                quiet = System.currentTimeMillis();
            }
            sleep();
        }
    }

    /** Runs the main looper until the condition holds, while the app's background threads work (at most 10 s). */
    public static void pumpUntil(BooleanSupplier condition) {
        // Deadline of 10 s wall time; the condition is tested before each round, so one that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            // A short real pause lets the app's and the engine's own threads put work on the
            // looper.
            Thread.sleep(2);
        } catch (InterruptedException e) {
            // Interruption is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** A message that the engine sends to the app. */
    public interface Message {
        /**
         * Declared to throw Exception so lambdas can call proxy methods that declare checked
         * channel failures.
         */
        void send() throws Exception;
    }

    /** Sends an engine message, as the engine does on its own (its proxies declare the channel's failures). */
    public static void send(Message message) {
        try {
            // Any failure becomes IllegalStateException and fails the test at the send.
            message.send();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
