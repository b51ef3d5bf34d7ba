/*
 * Test helper that drives the real MainActivity under Robolectric. The constructor prepares
 * permissions, settings and the offline app state before building the activity, then idles the
 * main looper. The static idle and settle advance the paused main looper. The text readers walk
 * visible views depth-first and return their texts in layout order. tap searches the window stack
 * from the top for a view showing the exact text and clicks it or its nearest clickable ancestor,
 * so tests act by visible text as a user would.
 */
package vwg.vw.prerelease.app4entry.popups;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.AppStateManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;

/**
 * The main screen as the app opens it when the user goes on without a car (offline), after the first start's country
 * choice (Germany, stored as the country selection stores it): every permission the manifest asks for granted, the app
 * state offline, then MainActivity started by its intent. Reads what the screen shows.
 */
public class MainScreen {
    public final MainActivity activity;

    public MainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting exactly what the manifest requests means every permission check the activity
        // makes succeeds.
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        AppSettings settings = ServiceLocator.get(AppSettings.class);
        // The country settings are stored before the activity is built, so its start finds the
        // country choice already made.
        settings.setResidenceCountryPosition(0);
        settings.setResidenceCountryName("Germany");
        settings.setServiceInfoCallDefaultCountryPosition(0);
        settings.setServiceInfoCallDefaultCountryName("Germany");
        settings.setServiceInfoNumbersVersion(20180720);
        // The app state is set offline before the activity reads it at startup.
        ServiceLocator.get(AppStateManager.class).disconnect();
        // setup() runs the lifecycle through create, start and resume, so the screen is showing
        // when the constructor returns.
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        idle(0);
    }

    /** Runs the main looper, letting the given time pass first. */
    public static void idle(long millis) {
        // idleFor advances the clock and runs the tasks due within that time; the following idle
        // runs whatever those tasks posted for now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's background threads (loaders, executors) finish and their results reach the screen. */
    public static void settle() throws InterruptedException {
        // Twenty rounds of a 10 ms real sleep plus 50 ms of looper time give background threads
        // about 200 ms of wall time and the screen 1000 ms of simulated time to deliver results.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(10);
            idle(50);
        }
    }

    /** The texts (trimmed) shown in the dialog container. */
    public List<String> dialogTexts() {
        return texts(activity.findViewById(R.id.dialog_container));
    }

    /** The texts shown in the content area. */
    public List<String> contentTexts() {
        return texts(activity.findViewById(R.id.layout_content));
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden dialogs
        // add no text.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts that are blank after trimming are dropped, while groups without text are still
        // searched below.
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        if (!text.isEmpty()) texts.add(text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the shown view with the given text (or its clickable parent), in the top window first, and lets the screen settle. */
    public void tap(String text) {
        View view = null;
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // Windows are walked from last to first, so a dialog window added on top is searched
        // before the activity beneath it.
        for (int i = windows.size() - 1; i >= 0 && view == null; i--) view = find(windows.get(i), text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // idle(0) lets the work the click posted, such as closing one dialog and showing the next,
        // run before the test reads the screen.
        idle(0);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, so the view drawn on top wins when two
            // show the same text.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Unlike collect, matching here is exact and untrimmed.
        return view instanceof TextView && ((TextView) view).getText().toString().equals(text) ? view : null;
    }
}
