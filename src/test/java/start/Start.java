package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Runs the app as Android does: the Application and the launcher activity from the manifest, with every permission it
 * asks for granted, then the steps given in the property {@code steps} (separated by {@code ;}):
 * {@code tap:TEXT} or {@code tap:#ID} taps a view, {@code type:#ID=TEXT} types into a view, {@code swipe:TARGET=DX,DY}
 * drags a finger from the view's centre by DX, DY dp, {@code back} presses back,
 * {@code wait:SECONDS} lets time pass, {@code restart} closes the app's screens and starts it again. The property
 * {@code settings} ({@code key=value,...}) is written to the app's preferences before the start. After the start and
 * once it has settled, and after each step it prints the screen's visible texts and saves target/start/NN.png. Run:
 * {@code mvn test -Dtest=Start -Dsettings="viwiMockEnabled=true"
 * -Dsteps="swipe:#country_selection_picker=0,-64;tap:Confirm;tap:Accept;tap:Accept;wait:3;restart"}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class Start {

    static final String PREFERENCES = "App4EntryPrefs";

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private int shot;

    @Test
    public void run() throws Exception {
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

    /** Writes the settings, grants the permissions the manifest asks for and creates the launcher activity; {@link #settle} runs it. */
    public void launch(String settings) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        for (String pair : settings.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[1].equals("true") || kv[1].equals("false")) editor.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
            else if (kv[1].matches("-?\\d+")) editor.putInt(kv[0], Integer.parseInt(kv[1]));
            else editor.putString(kv[0], kv[1]);
        }
        editor.commit();
        // Robolectric moves the clock on by the frame delay (15 ms) whenever a frame is asked for; an app timer with a
        // shorter period (the lap timer's 10 ms tick asks for a frame each time) would then always be due, and the looper never idle
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        startLauncher();
    }

    void startLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Runs the main looper and the app's background tasks, follows activities that were started, drops those that finished and draws a frame. */
    public void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 500; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
                open(next);
                continue;
            }
            boolean dropped = false;
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (screens.get(i).get().isFinishing()) {
                    screens.remove(i).pause().stop().destroy();
                    dropped = true;
                }
            }
            if (dropped && !screens.isEmpty()) {
                screens.get(screens.size() - 1).restart().resume();
                continue;
            }
            // a task that ends posts its result before it leaves the pool: the looper is checked after the pool
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                frame();
                return;
            }
            Thread.sleep(20);
        }
    }

    public Activity current() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    /** The view a step acts on, waited for while the app's background work (a text load, a start) brings it. */
    private View findSoon(String target) throws Exception {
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
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
            View view = findSoon(arg);
            if (view == null) throw new IllegalArgumentException("nothing to tap: " + arg);
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            if (!view.isEnabled()) throw new IllegalStateException("not enabled: " + arg);
            view.performClick();
        } else if (step.startsWith("swipe:")) {
            String[] target = arg.split("=", 2);
            View view = findSoon(target[0]);
            if (view == null) throw new IllegalArgumentException("nothing to swipe: " + target[0]);
            String[] by = target[1].split(",");
            float density = view.getResources().getDisplayMetrics().density;
            swipe(view, Float.parseFloat(by[0]) * density, Float.parseFloat(by[1]) * density);
        } else if (step.startsWith("type:")) {
            String[] target = arg.split("=", 2);
            View view = find(target[0]);
            if (!(view instanceof EditText)) throw new IllegalArgumentException("no text field: " + target[0]);
            ((EditText) view).setText(target[1]);
        } else if (step.equals("back")) {
            List<View> roots = roots();
            View top = roots.get(roots.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("wait:")) {
            long end = (long) (Double.parseDouble(arg) * 1000);
            for (long t = 0; t < end; t += 100) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } else if (step.equals("restart")) {
            while (!screens.isEmpty()) screens.remove(screens.size() - 1).pause().stop().destroy();
            startLauncher();
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
    }

    /**
     * Drags a finger from the view's centre by dx, dy pixels in 10 moves over 200 ms, holding still before lifting it;
     * the finger lands once running animations have ended.
     */
    private void swipe(View view, float dx, float dy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            float part = Math.min(i, 10) / 10f;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * part, y + dy * part, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The window roots on screen, the top one last; the windows of the screens below the current one are hidden. */
    public List<View> roots() {
        List<View> below = new ArrayList<>();
        for (int i = 0; i < screens.size() - 1; i++) below.add(screens.get(i).get().getWindow().getDecorView());
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.getVisibility() == View.VISIBLE && !below.contains(root)) roots.add(root);
        }
        return roots;
    }

    /** A view by {@code #idName}, or the top-most shown view whose text is the given text. */
    public View find(String what) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), what);
            if (found != null) return found;
        }
        return null;
    }

    private View find(View view, String what) {
        if (!onScreen(view)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), what);
                if (found != null) return found;
            }
        }
        if (what.startsWith("#")) {
            Context context = view.getContext();
            int id = context.getResources().getIdentifier(what.substring(1), "id", context.getPackageName());
            return id != 0 && view.getId() == id ? view : null;
        }
        return view instanceof TextView && ((TextView) view).getText().toString().trim().equalsIgnoreCase(what) ? view : null;
    }

    /** Whether the view is shown and some of it lies inside its window (not on a page scrolled away). */
    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The texts shown on screen, top window last. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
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
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            canvas.save();
            canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /** Prints the visible texts and saves the screen as a PNG. */
    public void show(String title) throws Exception {
        Activity activity = current();
        System.out.println("== " + title + " -> " + (activity == null ? "(no screen)" : activity.getClass().getSimpleName()));
        Bitmap bitmap = frame();
        for (String text : texts()) System.out.println("   " + text.replace('\n', ' '));
        if (bitmap == null) return;
        File dir = new File("target/start");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [" + file + "]");
    }
}
