package vwg.vw.prerelease.app4entry.timerprofile;

import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.platformglue.NavigationPointProvider;

/**
 * An abstraction class which forwards map points to the platform.
 */
public class MapPointForwarder {

    /**
     * The provider which receives the map points.
     */
    private NavigationPointProvider mapPresenter;

    /**
     * Constructor of the class. Instantiates the map presenter.
     */
    public MapPointForwarder() {
        // Each forwarder owns its own provider instance.
        mapPresenter = new NavigationPointProvider();
    }

    /**
     * Forwards the given map point to the navigation point provider.
     *
     * @param mapPoint The map point to send.
     */
    public void sendMapPoint(MapPoint mapPoint) {
        mapPresenter.navigateTo(mapPoint);
    }
}
