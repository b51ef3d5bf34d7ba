/*
 * Test helper that opens MainActivity the way the app's own start does and then feeds it the car's
 * inputs. open writes settings, grants permissions, starts the services and waits for the
 * initializer before building the activity. The car helpers build ViWi JSON events and pass them
 * through the same subscription classes the car's events use. content, tap and find first settle
 * the main looper and draw the window, so assertions see the current fragment and the views
 * actually shown. All state is static, so each open replaces lifecycle.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import de.volkswagen.mapsandmore.R;
import start.InstalledApp;
import vwg.vw.prerelease.app4entry.control.AppInitializer;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.control.RecoveryPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.TaskQueue;
import vwg.vw.prerelease.app4entry.json.ButtonParser;
import vwg.vw.prerelease.app4entry.json.RotaryPushParser;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.Button;
import vwg.vw.prerelease.app4entry.popup2.GenericPopupJ;
import vwg.vw.prerelease.app4entry.popup2.HelperPopup;
import vwg.vw.prerelease.app4entry.subscription.ButtonHandler;
import vwg.vw.prerelease.app4entry.subscription.RotaryPushSubscription;
import vwg.vw.prerelease.app4entry.viwi.LoopbackHeadUnit;

/**
 * The main screen as the splash screen opens it: the app's settings (a mock car, the country chosen in the tutorial,
 * plus a test's own), the permissions the manifest asks for granted (but those a test denies), the splash's services and initializer run until
 * the app is online, then MainActivity. The car's buttons and knob reach it as the car's events do.
 */
public final class MainScreen {

    /** A map add-on as the map download stores it once installed, with an update available. */
    public static final String ACTIVE_MAP = "[{\"AddonId\":1,\"mapStatus\":\"ACTIVE_OUTDATED\"}]";

    /** The lifecycle of the main screen the last {@link #open} started. */
    public static ActivityController<MainActivity> lifecycle;

    private MainScreen() {
    }

    public static MainActivity open(Object... settings) throws Exception {
        return openDenying("", settings);
    }

    /** The main screen with the permissions named in {@code denied} (separated by {@code ,}) denied by the user, as the start's property denied. */
    public static MainActivity openDenying(String denied, Object... settings) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The mock car and the tutorial's country are written before a test's own settings, so a
        // test naming the same key writes last.
        AppRun.settings("viwiMockEnabled", true, "residence_country_name", "Germany");
        SharedPreferences.Editor editor = app.getSharedPreferences("App4EntryPrefs", Context.MODE_PRIVATE).edit();
        // Settings come as key, value pairs: an Integer value goes into App4EntryPrefs, any other
        // value through AppRun.settings. For example ("versionGti", true,
        // "PAGE_1_BIG_WIDGET_POSITION_KEY", 4) gives one AppRun setting and one stored int. An odd
        // count throws ArrayIndexOutOfBoundsException at the missing value.
        for (int i = 0; i < settings.length; i += 2) {
            if (settings[i + 1] instanceof Integer) editor.putInt((String) settings[i], (Integer) settings[i + 1]);
            else AppRun.settings(settings[i], settings[i + 1]);
        }
        // commit writes synchronously, so the integers are stored before any of the app's services
        // start.
        editor.commit();
        InstalledApp.grantAsked(denied);
        AppRun.startServices();
        AppInitializer initializer = ServiceLocator.get(AppInitializer.class);
        initializer.startWithErrorHandler(new RecoveryPresenter());
        // Blocks until the initializer reports completion; the activity is built only afterwards,
        // so it starts on an initialised app.
        AppRun.await(initializer::isCompleted);
        // setup() takes the activity through create, start, resume and visible.
        lifecycle = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks the start posted to the main looper, so the first screen is in place
        // before the caller sees it.
        idle();
        return lifecycle.get();
    }

    /** The app has met a car once, which opens navigation for 28 days (mock mode's simulated car does not). */
    public static void metCar() throws Exception {
        // Try-with-resources closes the loopback head unit right after pairing, which is the car
        // leaving that the popup below comes from.
        try (LoopbackHeadUnit car = new LoopbackHeadUnit()) {
            car.pairAndStart();
        }
        // the popup the car's leaving shows, dismissed
        TaskQueue queue = ServiceLocator.get(TaskQueue.class);
        // The popup arrives asynchronously, hence the wait before removing it, so it is no longer
        // queued when a test opens the screen.
        AppRun.await(() -> queue.contains(HelperPopup.class));
        queue.remove(queue.getByType(HelperPopup.class));
    }

    /** Installs a map add-on as a finished map download leaves it. */
    public static void installMap() {
        // commit writes synchronously, so the add-on is stored before the next open or navigation
        // request.
        RuntimeEnvironment.getApplication().getSharedPreferences("App4EntryPrefsMaps", Context.MODE_PRIVATE).edit()
                .putString("mapDownloadJson", ACTIVE_MAP).commit();
    }

    /** The first navigation screen shows its disclaimer once the text has loaded (in the background). */
    public static void awaitNavigationDisclaimer() {
        AppRun.await(() -> ServiceLocator.get(TaskQueue.class).contains(GenericPopupJ.class));
    }

    public static void idle() {
        // Runs every task the main looper has due now without advancing its clock; timed delays
        // need idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content fragment the main screen shows, after the window is drawn once (faults in drawing show here). */
    public static Fragment content(MainActivity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero size, so a window not yet laid out still draws into a
        // 1 x 1 bitmap. Drawing runs every view's drawing code, so a fault there fails the calling
        // test.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        // Returns null if no fragment sits in layout_content.
        return activity.getSupportFragmentManager().findFragmentById(R.id.layout_content);
    }

    /** The car reports a push of its button with the given ViWi name ("media", "radio", ...). */
    public static void pressCarButton(String name) throws Exception {
        // The name is placed into the JSON as is, so it must hold no quote or backslash;
        // pressCarButton("media") builds a button named media at /mechanicalinput/buttons/b.
        Button button = new ButtonParser().parse(new JSONObject("{\"id\":\"b\",\"name\":\"" + name + "\",\"uri\":\"/mechanicalinput/buttons/b\"}"));
        ButtonHandler subscription = new ButtonHandler(button);
        String event = "{\"state\":\"pushed\"}";
        // parseResponse and onEvent get the same event text, in that order, as the car's event
        // would be handled; the idle below then lets the posted UI change happen.
        subscription.onEvent(event, subscription.parseResponse(button.uri, event));
        idle();
    }

    /** The car reports its rotary knob: turned by the ticks, and pushed or not. */
    public static void turnCarKnob(int ticks, boolean pushed) {
        RotaryPushSubscription subscription = new RotaryPushSubscription("/mechanicalinput/rotarypushes/r");
        // For example turnCarKnob(0, true) sends {"type":"rotarypush","ticks":0,"state":"pushed"};
        // each call uses a new subscription on the same path.
        String event = "{\"type\":\"rotarypush\",\"ticks\":" + ticks + ",\"state\":\"" + (pushed ? "pushed" : "released") + "\"}";
        subscription.onEvent(event, subscription.parseResponse(subscription.getPath(), event));
        idle();
    }

    public static void tap(MainActivity activity, int text) {
        // Resolves the string resource in the activity's configuration, then taps by that text.
        tap(activity, activity.getString(text));
    }

    /** Taps the shown view with the given text (or the clickable view around it). */
    public static void tap(MainActivity activity, String text) {
        // Settles and draws first, so isShown and the view tree reflect the current screen.
        content(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        // Throwing here keeps a missing view from letting a test pass silently.
        if (view == null) throw new AssertionError("not shown: " + text);
        tap(view);
    }

    /** Taps the view, or the clickable view around it. */
    public static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // If no ancestor is clickable, the walk stops at the root view, which then gets the click;
        // either way the main looper is drained afterwards.
        view.performClick();
        idle();
    }

    /** The shown view under the given one with the given text, the top-most first. */
    public static View find(View view, String text) {
        // A hidden view prunes its whole subtree, so text under a gone or invisible parent is
        // never found.
        if (!view.isShown()) return null;
        // contentEquals compares against the TextView's CharSequence character by character, so
        // styled text matches its plain characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            // Children are walked last to first, the later-drawn ones lying on top, so an
            // overlay's text wins over the same text beneath it.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
