/*
 * Runs the navigation favourites tab against the EngineHost's engine. The engine's location-info
 * interface is served by a LocationStore that keeps a log of the calls it gets. Each test fills
 * the store's rows, offers the store on the host, then opens the navigation screen and steps to
 * FAVOURITES. heart() reads which drawable resource the heart image was made from, so the
 * favourite state is checked visually while the log shows what reached the engine.
 */
package vwg.vw.prerelease.app4entry.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vwg.vw.prerelease.app4entry.navigation.NavigationScreen.FAVOURITES;

import android.widget.ImageView;

import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo.TiLocationInfoWGS84CoordinatePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMaleProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.volkswagen.mapsandmore.R;
import vwg.vw.prerelease.app4entry.control.AppRun;
import vwg.vw.prerelease.app4entry.navigation.EngineHost;
import vwg.vw.prerelease.app4entry.navigation.LocationStore;
import vwg.vw.prerelease.app4entry.navigation.NavigationScreen;

/** The favourites tab lists the engine's favourites; a favourite's heart deletes it, and adds it again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h400dp-land-mdpi")
public class NavigationFavouritesTest {

    /**
     * These are instance fields, so JUnit's new instance per test gives each test its own host,
     * store and screen. The store is built on the host's engine.
     */
    final EngineHost host = new EngineHost();
    final LocationStore store = new LocationStore(host.engine);
    final NavigationScreen screen = new NavigationScreen();

    /** The heart of the first favourite (below the home row): full while it is a favourite. */
    int heart() {
        // The selector takes the second heart match. getCreatedFromResId, from Robolectric's
        // drawable shadow, gives the resource id the drawable was created from, which is then
        // compared with the full and empty heart drawables.
        return shadowOf(((ImageView) screen.start.find("#navigation_favourites_icon_heart[2]")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouriteIsDeletedByItsHeartAndAddedAgain() throws Exception {
        TiLocationInfoAttributeValue berlin = TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeCoordinatePair(
                new TiLocationInfoWGS84CoordinatePair(52520008, 13404954));
        // The favourite row: its location handle 31 is what the logged remove names, while its
        // first number 16 and its name are what the logged add names.
        store.row(16, "locationHandle", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(31),
                "name", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeString("Hauptstrasse 5"), "wgs84CoordinatePairRaw", berlin,
                "locationType", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeUnsignedInt32(2));
        // the location at the favourite's coordinates, which the engine finds again once the favourite is gone
        store.row(11, "locationHandle", TiLocationInfoAttributeValue.EiLocationInfoAttributeTypeLocationHandle(33));
        // The store is offered only after its rows are filled, and before the screen opens and
        // first lists favourites.
        host.offer(iLocationInfoFemale.__INTERFACE_ID, iLocationInfoMaleProxy.class, store);
        screen.open().step(FAVOURITES);
        // A favourite is listed as its name followed by " -".
        screen.awaitShown("Hauptstrasse 5 -");
        // A listed favourite starts with the full heart.
        assertEquals(R.drawable.hkp_context_navigation_fav_poi_fav_full_btn, heart());

        screen.step("tap:#navigation_favourites_icon_heart[2]");
        // the heart changes at once; the engine's call follows in the background
        AppRun.await(() -> heart() == R.drawable.hkp_context_navigation_fav_poi_fav_btn && store.log.contains("remove 31"));
        // Passing the log as the message prints every logged call if the remove is missing.
        assertTrue(store.log.toString(), store.log.contains("remove 31"));

        screen.step("tap:#navigation_favourites_icon_heart[2]");
        // Tapping the now empty heart adds the same location again under 16 with its name, and the
        // heart turns full again.
        AppRun.await(() -> heart() == R.drawable.hkp_context_navigation_fav_poi_fav_full_btn && store.log.contains("add 16 Hauptstrasse 5"));
        assertTrue(store.log.toString(), store.log.contains("add 16 Hauptstrasse 5"));
    }
}
