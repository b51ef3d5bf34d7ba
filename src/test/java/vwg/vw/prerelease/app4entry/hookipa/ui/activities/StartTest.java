/*
 * Walks the app's first and later starts as a user would, through the start package's Start
 * driver. Its text steps swipe, tap by text or #id, wait, go back and restart. toTerms and
 * toMainScreen chain the shared prefix, so each test begins right where its own checks start. The
 * app launches with viwiMockEnabled=true.
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import start.Start;
import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.fragments.GaugesFragment;
import vwg.vw.prerelease.app4entry.fragments.MenusContainerFragment;

/** The app's start as a user goes through it, driven by the start command's steps (the car is the app's mock car). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class StartTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own driver.
     */
    private final Start start = new Start();

    /** A first start up to the terms: the first country in the picker chosen and confirmed. */
    private void toTerms() throws Exception {
        start.launch("viwiMockEnabled=true");
        start.settle();
        // Swiping the picker up by 64 moves it off its placeholder to the first country, which the
        // first test expects to be Germany.
        start.step("swipe:#country_selection_picker=0,-64");
        start.step("tap:Confirm");
    }

    private void toMainScreen() throws Exception {
        toTerms();
        // Two Accepts: the first for the terms of use, the second for the privacy policy.
        start.step("tap:Accept");
        start.step("tap:Accept");
        start.step("wait:3");
    }

    @Test
    public void firstStartAsksForTheCountryThenShowsTheTerms() throws Exception {
        start.launch("viwiMockEnabled=true");
        start.settle();
        assertTrue(start.current() instanceof TutorialActivity);
        assertFalse("the picker's placeholder can't be confirmed", start.find("Confirm").isEnabled());
        start.step("swipe:#country_selection_picker=0,-64");
        start.step("tap:Confirm");
        // After Confirm only the terms' title and button are expected on screen, and the chosen
        // country is stored in AppSettings.
        assertEquals(Arrays.asList("Terms of use", "Accept"), start.texts());
        assertEquals("Germany", ServiceLocator.get(AppSettings.class).getResidenceCountryName());
    }

    @Test
    public void acceptingTermsAndPrivacyReachesTheMainScreenOnItsWidgetPage() throws Exception {
        toTerms();
        start.step("tap:Accept");
        assertEquals(Arrays.asList("Privacy policy", "Accept"), start.texts());
        start.step("tap:Accept");
        // The wait lets the switch to MainActivity finish before current() is read.
        start.step("wait:3");
        MainActivity main = (MainActivity) start.current();
        assertTrue(MainScreen.content(main) instanceof MenusContainerFragment);
        // A first start has no widgets placed, so the empty slot shows its add button.
        assertTrue("an empty widget slot offers to add a widget", start.find("#addWidgetButton").isShown());
    }

    @Test
    public void secondStartGoesStraightToTheMainScreen() throws Exception {
        toMainScreen();
        // Restarting after terms and privacy were accepted is expected to skip the tutorial
        // entirely.
        start.step("restart");
        assertTrue(start.current() instanceof MainActivity);
    }

    @Test
    public void declinedTermsKeepTheAppBeforeTheMainScreenAndComeAgain() throws Exception {
        toTerms();
        // Back on the terms returns to the tutorial with nothing shown, and a second back leaves
        // no activity current.
        start.step("back");
        assertTrue(start.current() instanceof TutorialActivity);
        assertTrue(start.texts().isEmpty());
        start.step("back");
        assertNull(start.current());
        // After the restart the terms are asked for again, since they were never accepted.
        start.step("restart");
        start.step("wait:3");
        assertTrue(start.current() instanceof TutorialActivity);
        assertEquals(Arrays.asList("Terms of use", "Accept"), start.texts());
    }

    @Test
    public void mainMenuOpensThePageOfTheTappedItem() throws Exception {
        toMainScreen();
        // A horizontal swipe of 500 moves the menus pager to the page holding the menu items.
        start.step("swipe:#view_pager_menus_container=500,0");
        assertTrue(start.texts().containsAll(Arrays.asList("Destination", "Navigation", "Live data", "Driving data", "Call", "Media")));
        start.step("tap:Live data");
        assertTrue(MainScreen.content((MainActivity) start.current()) instanceof GaugesFragment);
    }
}
