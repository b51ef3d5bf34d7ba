/*
 * Drives the Live data page with pushes of the car's rotary knob and checks that only two pushes
 * close together lead back to the menus. Time between pushes passes only through the main looper's
 * clock: the 600 ms idle separates the first pair, while the last two pushes land at the same
 * simulated moment.
 */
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
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainActivity;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class RotaryKnobTest {

    @Test
    public void twoPushesOfTheCarsKnobWithinHalfASecondLeadHomeOnePushDoesNot() throws Exception {
        MainActivity activity = MainScreen.open();
        // Page 12 is the page MainActivityTest expects to show GaugesFragment, so the test starts
        // off the menus.
        activity.showPage(12);
        MainScreen.turnCarKnob(0, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        MainScreen.turnCarKnob(0, true);
        assertTrue(MainScreen.content(activity) instanceof GaugesFragment);

        // The clock has not moved since the previous push, so this pair counts as close together
        // and is expected to reach the menus.
        MainScreen.turnCarKnob(0, true);
        assertTrue(MainScreen.content(activity) instanceof MenusContainerFragment);
    }
}
