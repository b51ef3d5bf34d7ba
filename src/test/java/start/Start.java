/*
 * Drives an app under Robolectric through a scripted session read from system properties, and
 * reports what a user would see after each stage. run seeds the phone's contacts and songs, writes
 * preferences and launches, then alternates step and show. Every step ends in settle, which pumps
 * the main looper, waits for the AsyncTask pool, follows activity starts and finishes, and answers
 * permission requests. The screens list is the shared back stack, top last. Together with the
 * background flag it decides what roots() reports, which in turn feeds find, texts and frame. show
 * reads that state and drains outside, so each intent is reported once, under the first screen
 * shown after it was sent.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;

/**
 * Runs the app as Android does: the Application and the launcher activity from the manifest, with every permission it
 * asks for granted but those named in the property {@code denied} (separated by {@code ,}), which the user denies when
 * the app asks for them, and the phone's contacts and songs given in the property {@code phone} ({@code contact:NAME=NUMBER}
 * and {@code song:ARTIST=TITLE[=ALBUM]}, separated by {@code ,}), then the steps given in the property {@code steps} (separated
 * by {@code ;}): {@code tap:TEXT} or {@code tap:#ID} puts a finger down and up at a view's centre, {@code press:TARGET}
 * holds it there for a long press, {@code type:#ID=TEXT} types into a view, {@code swipe:TARGET=DX,DY} drags a finger
 * from the view's centre by DX, DY dp, {@code back} presses back, {@code home} sends the app to the background,
 * {@code notification:TITLE} taps the action of that title on a notification the app posted, {@code wait:SECONDS}
 * lets time pass, {@code restart} closes the app's screens and starts it again. The property {@code settings}
 * ({@code key=value,...}) is written to the app's preferences before the start. After the start and once it has
 * settled, and after each step it prints the screen's visible texts, the intents the app sent to other apps and the
 * notifications it has posted, and saves target/start/NN.png. Run:
 * {@code mvn test -Dtest=Start -Dsettings="viwiMockEnabled=true"
 * -Dsteps="swipe:#country_selection_picker=0,-64;tap:Confirm;tap:Accept;tap:Accept;wait:3;restart"}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class Start {

    /**
     * Name of the preferences file that launch writes the settings into, opened in private mode.
     */
    static final String PREFERENCES = "App4EntryPrefs";

    /**
     * The app's own activities as a back stack, bottom first and the current screen last; settle
     * pushes started ones and pops finished ones, restart empties it.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The intents the app sent to other apps since the last screen shown: action and data. */
    private final List<String> outside = new ArrayList<>();
    /** Whether the app is in the background (its top screen stopped). */
    private boolean background;
    /**
     * Counter for screenshot file names, so they come out as 00.png, 01.png and so on in the order
     * show saves them; it grows only when a frame was drawn.
     */
    private int shot;
    /** The app's requests for permissions that the user has answered. */
    private final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    /**
     * Missing properties default to empty strings, so with none set the app just starts, settles
     * and is shown twice. Blank steps, as from a trailing or doubled semicolon, are skipped, and
     * each step is printed under its trimmed text.
     */
    @Test
    public void run() throws Exception {
        phone(System.getProperty("phone", ""));
        launch(System.getProperty("settings", ""));
        show("start");
        settle();
        show("settled");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                step(step.trim());
                show(step.trim());
            }
        }
    }

    /**
     * Writes the settings, grants the permissions the manifest asks for (but those the property {@code denied} names)
     * and creates the launcher activity; {@link #settle} runs it.
     */
    public void launch(String settings) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        // Each pair is split at its first = only, so a value may itself hold =; a pair with no =,
        // including the single empty string an empty property yields, is skipped.
        for (String pair : settings.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            // Values are typed by their text: true and false become booleans, whole numbers such
            // as -3 become ints, and anything else stays a string, so a string setting whose text
            // looks like a number cannot be given this way.
            if (kv[1].equals("true") || kv[1].equals("false")) editor.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
            else if (kv[1].matches("-?\\d+")) editor.putInt(kv[0], Integer.parseInt(kv[1]));
            else editor.putString(kv[0], kv[1]);
        }
        // commit writes synchronously, so the preferences are in place before the launcher
        // activity is created below.
        editor.commit();
        // Robolectric moves the clock on by the frame delay (15 ms) whenever a frame is asked for; an app timer with a
        // shorter period (the lap timer's 10 ms tick asks for a frame each time) would then always be due, and the looper never idle
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        // Permissions are settled before startLauncher, so the first activity already sees their
        // state when it checks.
        InstalledApp.grantAsked(System.getProperty("denied", ""));
        startLauncher();
    }

    /** Puts the given contacts and songs on the phone (its contacts provider and media store). */
    private static void phone(String items) {
        // Separate counters number contacts 1, 2, … and songs 1, 2, … in the order they appear; a
        // song's number is also its id and its file name.
        int contacts = 0, songs = 0;
        for (String item : items.split(",")) {
            // Splits at the first : or = into at most three parts: contact:X=5 gives [contact, X,
            // 5], and song:A=T=B gives [song, A, T=B], leaving the optional album inside the third
            // part. Items with fewer than three parts are ignored.
            String[] kv = item.trim().split("[:=]", 3);
            if (kv.length < 3) continue;
            if (kv[0].equals("contact")) PhoneBook.add(++contacts, kv[1], kv[2]);
            else if (kv[0].equals("song")) {
                // a song without an album has one of its own
                String[] title = kv[2].split("=", 2);
                // For example, the second song given as song:A=T has title T, album "Album 2" and
                // path /sdcard/Music/2.mp3.
                PhoneMediaStore.song(String.valueOf(++songs), kv[1], title[0], title.length > 1 ? title[1] : "Album " + songs, "/sdcard/Music/" + songs + ".mp3");
            }
        }
    }

    /**
     * Uses the package's launch intent, which names the launcher activity from the manifest;
     * restart calls this again for a fresh start.
     */
    void startLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        // The class is loaded by the name in the intent's component, so only intents that name an
        // explicit component can be opened.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and makes the window visible, so the
        // pushed screen is already resumed.
        screens.add(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Runs the main looper and the app's background tasks, follows activities that were started (those of other apps are
     * noted), drops those that finished and draws a frame. When the app's process was killed, its screens are gone.
     */
    public void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bounded to 500 rounds so an app that keeps producing work cannot hang the run. Each
        // round that acts on something starts over, and only a round with nothing left to do draws
        // a frame and returns; if all rounds are used up, settle returns without drawing.
        for (int round = 0; round < 500; round++) {
            // The screens are dropped with no lifecycle calls, as a killed process runs no more of
            // its code.
            if (ended()) {
                screens.clear();
                return;
            }
            // Runs everything due on the main looper without moving the clock, so messages delayed
            // into the future stay pending.
            shadowOf(Looper.getMainLooper()).idle();
            // One permission request per round; answering it runs app code that may post more
            // work, so the round starts over.
            if (answerPermissionRequest()) continue;
            // Takes one intent off Robolectric's record of started activities, so each intent is
            // handled exactly once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                // as on Android: the screen below pauses, the new one comes up, then the one below stops
                ActivityController<? extends Activity> below = screens.isEmpty() || background ? null : screens.get(screens.size() - 1).pause();
                background = false;
                open(next);
                if (below != null) below.stop();
                continue;
            }
            // Intents with no component, or with another package's component, are only recorded as
            // action plus data for show to print.
            if (next != null) {
                outside.add(next.getAction() + (next.getData() == null ? "" : " " + next.getData()));
                continue;
            }
            boolean dropped = false;
            // Walks from the top down so that removing index i does not shift entries still to be
            // visited.
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (!screens.get(i).get().isFinishing()) continue;
                dropped = true;
                if (i < screens.size() - 1) {
                    // a screen below the top has stopped already
                    screens.remove(i).destroy();
                    continue;
                }
                // the top one pauses, the one below comes back, then the top one stops and goes
                ActivityController<? extends Activity> finished = screens.remove(i).pause();
                // restart().resume() gives the lower screen onRestart, onStart and onResume before
                // the finished one is stopped and destroyed.
                if (!screens.isEmpty()) screens.get(screens.size() - 1).restart().resume();
                finished.stop().destroy();
            }
            // Finishing may start or post more work, so the loop looks again before deciding the
            // app is quiet.
            if (dropped) continue;
            // a task that ends posts its result before it leaves the pool: the looper is checked after the pool
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            // All three must hold at once: no running task, nothing queued and an idle looper.
            // Otherwise it sleeps 20 ms of real time so pool threads can progress, and tries
            // again.
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                // The bitmap is discarded; drawing lets views that scroll or animate in draw move
                // on before the app counts as settled.
                frame();
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Answers the top screen's new request for permissions as Android does once the user has chosen: the screen pauses
     * under the system's dialog and is back with the answer, each permission granted or denied as it stands (the user
     * denies those the property {@code denied} names; a permission once denied has its rationale shown from then on).
     */
    private boolean answerPermissionRequest() {
        // No request is answered while the app is in the background or has no screen; it waits for
        // a later settle.
        if (screens.isEmpty() || background) return false;
        ActivityController<? extends Activity> top = screens.get(screens.size() - 1);
        ShadowActivity.PermissionsRequest request = shadowOf(top.get()).getLastRequestedPermission();
        // Robolectric keeps the last request, so it stays visible round after round; the answered
        // list stops it from being answered again each time.
        if (request == null || answered.contains(request)) return false;
        answered.add(request);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // The answer is the permission's current state as set at launch: PERMISSION_GRANTED
            // for granted ones, the denied value for the rest.
            results[i] = top.get().checkSelfPermission(request.requestedPermissions[i]);
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                // Setting the rationale flag makes shouldShowRequestPermissionRationale return
                // true on the app's next check of a denied permission.
                shadowOf(top.get().getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[i], true);
            }
        }
        // Pausing before and resuming after the callback makes onPause and onResume run around
        // onRequestPermissionsResult, as when a dialog covers the screen.
        top.pause();
        top.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        top.resume();
        return true;
    }

    /**
     * Returns the top activity or null on an empty stack; it is still returned while the app is in
     * the background, so show checks that flag itself.
     */
    public Activity current() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    /** The view a step acts on, waited for while the app's background work (a text load, a start) brings it. */
    private View findSoon(String target) throws Exception {
        // Waits up to 10 s of real time, settling every 50 ms between lookups; it returns null if
        // the view never appears, and each caller turns that into an exception.
        long end = System.currentTimeMillis() + 10000;
        View view = find(target);
        while (view == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            settle();
            view = find(target);
        }
        return view;
    }

    public void step(String step) throws Exception {
        // Everything after the first colon is the argument, so a text that holds a colon stays
        // whole; a step without a colon gets an empty argument.
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:") || step.startsWith("press:")) {
            View view = findSoon(arg);
            if (view == null) throw new IllegalArgumentException("nothing to tap: " + arg);
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) clickable = (View) clickable.getParent();
            if (!clickable.isEnabled()) throw new IllegalStateException("not enabled: " + arg);
            // A tap holds 50 ms; a press holds the long-press timeout plus 100 ms, so the long
            // press fires before the finger lifts.
            touch(view, 0, 0, step.startsWith("tap:") ? 50 : ViewConfiguration.getLongPressTimeout() + 100);
        } else if (step.startsWith("swipe:")) {
            String[] target = arg.split("=", 2);
            View view = findSoon(target[0]);
            if (view == null) throw new IllegalArgumentException("nothing to swipe: " + target[0]);
            String[] by = target[1].split(",");
            // dp become pixels by the display density; under the mdpi qualifier the density is 1,
            // so swipe:#x=0,-64 drags 64 pixels up.
            float density = view.getResources().getDisplayMetrics().density;
            touch(view, Float.parseFloat(by[0]) * density, Float.parseFloat(by[1]) * density, 200);
        } else if (step.startsWith("type:")) {
            String[] target = arg.split("=", 2);
            // Typing uses find rather than findSoon, so the field must already be on screen;
            // setText replaces the whole text at once instead of sending keys.
            View view = find(target[0]);
            if (!(view instanceof EditText)) throw new IllegalArgumentException("no text field: " + target[0]);
            ((EditText) view).setText(target[1]);
        } else if (step.equals("back")) {
            List<View> roots = roots();
            // Back goes to the top-most window, which may be a dialog over the activity rather
            // than the activity itself.
            View top = roots.get(roots.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.equals("home")) {
            // Only the top screen is paused and stopped, as those below are stopped already;
            // nothing is destroyed, so a later start or restart continues from this stack.
            screens.get(screens.size() - 1).pause().stop();
            background = true;
        } else if (step.startsWith("notification:")) {
            // send() fires the PendingIntent as a tap on the action would; the settle below then
            // follows any activity it starts.
            action(arg).send();
        } else if (step.startsWith("wait:")) {
            // wait:1.5 gives 1500 ms, run as 15 slices of 100 ms of both real sleep and looper
            // time, so background threads and posted timers move on together; a remainder under
            // 100 ms rounds up to a whole slice.
            long end = (long) (Double.parseDouble(arg) * 1000);
            for (long t = 0; t < end; t += 100) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } else if (step.equals("restart")) {
            // the top screen pauses and stops (unless in the background), those below have stopped already
            for (int i = screens.size() - 1; i >= 0; i--) {
                // Only the top screen can be resumed, and only when not in the background; every
                // screen is then destroyed, top first.
                if (i == screens.size() - 1 && !background) screens.get(i).pause().stop();
                screens.remove(i).destroy();
            }
            background = false;
            // Clears the record of killed processes so ended() is false for the new start;
            // otherwise settle would empty the stack again at once.
            ShadowProcess.clearKilledProcesses();
            startLauncher();
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        // Every step ends settled, so show sees the step's result together with the work it set
        // off.
        settle();
    }

    /**
     * Puts a finger down at the view's centre, drags it by dx, dy pixels in 10 moves over 200 ms (if any), holds it
     * still for the given time and lifts it; the finger lands once running animations have ended.
     */
    private void touch(View view, float dx, float dy, long hold) {
        // Half a second of looper time first lets running animations end, so the view sits at its
        // final place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates; the events go to the root view, which dispatches them
        // down to whatever lies under these coordinates.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        // All events carry the down time as the gesture's start; later ones carry the current
        // uptime, which idleFor advances.
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up to twelve moves 20 ms apart: fractions 0.1 to 1.0 over the first ten, then two more
        // at the full offset, so dy=-64 goes -6.4, -12.8, … -64, -64, -64. Taps skip the loop
        // since dx and dy are 0.
        for (int i = 1; i <= 12 && (dx != 0 || dy != 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            float part = Math.min(i, 10) / 10f;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * part, y + dy * part, 0));
        }
        // The hold is looper time, so a long-press callback posted on the down event fires here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // A further second after the lift lets scrolls, ripples and click handlers posted on up
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Whether the app's process was killed. */
    private static boolean ended() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    /** The notifications the app has posted. */
    private static List<Notification> notifications() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The action of that title on one of the app's notifications. */
    private static PendingIntent action(String title) {
        for (Notification notification : notifications()) {
            // Notifications without actions are skipped; the first action whose title matches,
            // ignoring case, wins, in the order the notification manager lists them.
            for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
                if (action.title.toString().equalsIgnoreCase(title)) return action.actionIntent;
            }
        }
        throw new IllegalArgumentException("no notification action: " + title);
    }

    /**
     * The window roots on screen, the top one last; the windows of the screens below the current one are hidden, and
     * none shows while the app is in the background or its process has ended.
     */
    public List<View> roots() {
        // In the background or after the process ended no window counts, so find, texts and frame
        // all see an empty screen.
        if (background || ended()) return new ArrayList<>();
        List<View> below = new ArrayList<>();
        // Only the decor views of screens below the top are excluded; other windows, such as
        // dialogs, are kept.
        for (int i = 0; i < screens.size() - 1; i++) below.add(screens.get(i).get().getWindow().getDecorView());
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        // The order of getViewRootNames is kept as it is, and the last window is taken to be the
        // top one.
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.getVisibility() == View.VISIBLE && !below.contains(root)) roots.add(root);
        }
        return roots;
    }

    /**
     * A view by {@code #idName} (with {@code [N]}, the N-th of that id in layout order, in the top-most window holding
     * one), or the top-most shown view whose text is the given text.
     */
    public View find(String what) {
        List<View> roots = roots();
        // #row[2] gives group 1 "#row" and group 2 "2", with N counted from 1; plain ids and texts
        // do not match and take the other path.
        Matcher nth = Pattern.compile("(#.+)\\[(\\d+)]").matcher(what);
        // Windows are searched from the top one down, so a view in a dialog wins over one behind
        // it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (nth.matches()) {
                List<View> found = new ArrayList<>();
                findAll(roots.get(i), nth.group(1), found);
                int n = Integer.parseInt(nth.group(2));
                // Only the top-most window holding any view of that id counts; if it has fewer
                // than N, the result is null even when a lower window has more.
                if (!found.isEmpty()) return n <= found.size() ? found.get(n - 1) : null;
                continue;
            }
            View found = find(roots.get(i), what);
            if (found != null) return found;
        }
        return null;
    }

    private View find(View view, String what) {
        if (!onScreen(view)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited from the last-drawn one back and the view itself last, so the
            // deepest, top-most match is returned before any parent.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return matches(view, what) ? view : null;
    }

    private void findAll(View view, String what, List<View> found) {
        // A hidden or off-window view hides its whole subtree.
        if (!onScreen(view)) return;
        // Pre-order with the first child first gives layout order for the [N] index.
        if (matches(view, what)) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findAll(((ViewGroup) view).getChildAt(i), what, found);
        }
    }

    private static boolean matches(View view, String what) {
        if (what.startsWith("#")) {
            Context context = view.getContext();
            // The id name is resolved in the view's own package; an unknown name gives 0 and
            // matches nothing.
            int id = context.getResources().getIdentifier(what.substring(1), "id", context.getPackageName());
            return id != 0 && view.getId() == id;
        }
        // Matches the whole trimmed text ignoring case, so tap:ok finds a button showing "OK " but
        // not one showing "OK?".
        return view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(what);
    }

    /** Whether the view is shown and some of it lies inside its window (not on a page scrolled away). */
    private static boolean onScreen(View view) {
        // getGlobalVisibleRect is false when no part of the view falls inside the visible area, as
        // with a pager page scrolled aside or a list row clipped away.
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The texts shown on screen, top window last. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Texts come in window order and, within a window, in pre-order, so a parent's text comes
        // before its children's.
        for (View root : roots()) collect(root, texts);
        return texts;
    }

    private void collect(View view, List<String> texts) {
        if (!onScreen(view)) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Draws the windows on screen into a bitmap, as the display does; views that scroll or animate move on in draw. */
    public Bitmap frame() {
        List<View> roots = roots();
        if (roots.isEmpty()) return null;
        // The first root sets the bitmap size; Math.max keeps it at least 1 by 1 for a root not
        // laid out yet.
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            canvas.save();
            // Each window is centred on the first, e.g. a 400×200 dialog on the 800×400 screen is
            // drawn at (200, 100).
            canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** Prints the visible texts, the intents sent to other apps and the notifications, and saves the screen as a PNG. */
    public void show(String title) throws Exception {
        Activity activity = current();
        // Label for when no activity is shown: an ended process takes precedence over the
        // background, which takes precedence over an empty stack.
        String state = ended() ? "(the app's process has ended)" : background ? "(in the background)" : "(no screen)";
        System.out.println("== " + title + " -> " + (activity == null || background ? state : activity.getClass().getSimpleName()));
        // The frame is drawn before the texts are read, so views that move on in draw are reported
        // where the picture shows them.
        Bitmap bitmap = frame();
        for (String text : texts()) System.out.println("   " + text.replace('\n', ' '));
        for (String intent : outside) System.out.println("   started outside: " + intent);
        // Cleared after printing, so each intent sent to another app is printed only once.
        outside.clear();
        // After the process ended, no notifications are read.
        for (Notification notification : ended() ? new ArrayList<Notification>() : notifications()) {
            StringBuilder line = new StringBuilder("   notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " - " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
                line.append(" [").append(action.title).append("]");
            }
            System.out.println(line);
        }
        // Nothing is saved when nothing is on screen, and shot only advances for saved pictures,
        // so file numbers have no gaps.
        if (bitmap == null) return;
        File dir = new File("target/start");
        dir.mkdirs();
        // %02d gives 00 to 99, then three digits from 100 on.
        File file = new File(dir, String.format("%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [" + file + "]");
    }
}
