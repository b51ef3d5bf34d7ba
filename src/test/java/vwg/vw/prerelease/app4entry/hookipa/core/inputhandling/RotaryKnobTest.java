package vwg.vw.prerelease.app4entry.hookipa.core.inputhandling;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import vwg.vw.prerelease.app4entry.fragments.GaugesFragment;
import vwg.vw.prerelease.app4entry.fragments.MenusContainerFragment;
import vwg.vw.prerelease.app4entry.fragments.ThinkBlueFragment;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class RotaryKnobTest {

    @Test
    public void theKnobMovesOverTheMainMenuAndAPushOpensTheFocusedScreenTwoPushesGoHome() throws Exception {
        MainActivity activity = MainScreen.open();
        ((MenusContainerFragment) MainScreen.content(activity)).selectPage(0, false);
        MainScreen.content(activity);
        // the first step focuses the first item; 9 ticks at once move 3 items (the square root)
        MainScreen.turnCarKnob(1, false);
        MainScreen.turnCarKnob(9, false);
        MainScreen.turnCarKnob(-1, false);
        push(600);
        assertTrue(MainScreen.content(activity) instanceof GaugesFragment);

        MainScreen.turnCarKnob(0, true);
        push(0);
        assertTrue(MainScreen.content(activity) instanceof MenusContainerFragment);
    }

    @Test
    public void turningBackFromTheFirstItemWrapsToTheLast() throws Exception {
        MainActivity activity = MainScreen.open();
        ((MenusContainerFragment) MainScreen.content(activity)).selectPage(0, false);
        MainScreen.content(activity);
        MainScreen.turnCarKnob(1, false);
        MainScreen.turnCarKnob(-1, false);
        push(600);
        assertTrue(MainScreen.content(activity) instanceof ThinkBlueFragment);
    }

    /** The knob is pushed, then the given time passes. */
    private static void push(long millis) {
        MainScreen.turnCarKnob(0, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
