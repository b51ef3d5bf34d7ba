/*
 * Drives the app to its navigation map for tests. open marks a met car and an installed map,
 * launches with preset settings, and walks through the menu and the dialogs to the map. It then
 * feeds the map renderer a surface and one frame by hand. step forwards scripted steps to Start,
 * and map searches the start's root views depth-first for the map view. awaitShown runs the app
 * until all given texts are visible.
 */
package vwg.vw.prerelease.app4entry.navigation;

import android.view.View;
import android.view.ViewGroup;

import com.obsatro.mapviewer2.MapViewer;
import com.obsatro.mapviewer2.MapViewer2Wrapper;

import java.util.List;

import start.Start;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.hookipa.ui.activities.MainScreen;

/**
 * Navigation as a user opens it, with the engine a test offers: the app has met a car (its trial runs), a map is
 * installed, the app starts from its launcher, the main menu's Navigation is tapped and the disclaimer and the consent
 * are accepted. NavigationMapFragment then shows the map, which the renderer's GL thread draws (played here: its
 * surface is made and a frame drawn, as the device's GPU would). The tabs are those of the navigation screen.
 */
public class NavigationScreen {
    /** A configured app in mock mode: the country chosen, terms and privacy accepted. */
    static final String SETTINGS = "viwiMockEnabled=true,residence_country_name=Germany,should_show_terms_of_use=false,"
            + "should_show_privacy_policy=false,service_info_numbers_version=20180720";
    /**
     * Tap steps for the three navigation tabs, in the step syntax that Start reads.
     */
    public static final String MAP = "tap:#tab_first[1]", SEARCH = "tap:#tab_second[1]", FAVOURITES = "tap:#tab_third[1]";

    /**
     * One launcher session per screen; steps, roots and texts all go through it.
     */
    public final Start start = new Start();

    public NavigationScreen open() throws Exception {
        // Set before the launch, so the app starts as after meeting a car and with a map
        // installed.
        MainScreen.metCar();
        MainScreen.installMap();
        start.launch(SETTINGS);
        // Lets the launch finish before the first step.
        start.settle();
        // Swipes the menu pager to the page holding Navigation, taps it, then taps through the
        // dialogs that follow with OK, Agree and Later, in that order.
        step("swipe:#view_pager_menus_container=500,0", "tap:Navigation", "tap:OK", "tap:Agree", "tap:Later");
        MapViewer2Wrapper renderer = map().getInterface();
        // Nothing drives the renderer here, so its surface callbacks are called directly with
        // null, sized to the map view.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, map().getWidth(), map().getHeight());
        // Settles between sizing and drawing, so work posted by the surface setup runs before the
        // first frame.
        start.settle();
        renderer.onDrawFrame(null);
        // the notice the map shows as it meets the engine closes by itself
        step("wait:4");
        return this;
    }

    /** Steps of the start command ({@link Start#step}). */
    public NavigationScreen step(String... steps) throws Exception {
        for (String step : steps) {
            start.step(step);
        }
        return this;
    }

    /** The map view on screen. */
    public MapViewer map() {
        // Searches each root window in turn; the first map found wins.
        for (View root : start.roots()) {
            MapViewer found = find(root);
            if (found != null) return found;
        }
        throw new AssertionError("no map on screen");
    }

    /**
     * Depth-first: a view is checked before its children, and children in index order.
     */
    private static MapViewer find(View view) {
        if (view instanceof MapViewer) return (MapViewer) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapViewer found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts on screen. */
    public List<String> texts() {
        return start.texts();
    }

    /** Lets the app run, the engine's answers come in and the screen update, until the screen shows the texts. */
    public void awaitShown(String... texts) {
        // Waits until every given text is on screen at once; order and extra texts don't matter.
        AppRun.await(() -> texts().containsAll(List.of(texts)));
    }
}
