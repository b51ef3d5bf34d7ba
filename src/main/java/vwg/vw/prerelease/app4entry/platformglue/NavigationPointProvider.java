/*
 * Exposes the navigation destination repository as map points: the current destination, filtered
 * destination searches, and a setter that passes a point to the repository's setHomeLocation. The
 * repository comes from NavKitLifecycleManager when one is registered; otherwise a new one is
 * created.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.scheduler.MapPointSource;
import vwg.vw.prerelease.app4entry.map.view.DestinationRepository;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model2.Poi;

public class NavigationPointProvider implements MapPointSource {

    private DestinationRepository controller;

    public NavigationPointProvider() {
        this.controller = NavKitLifecycleManager.getInstance().getListener();
        if (this.controller == null) {
            this.controller = new DestinationRepository();
        }
    }

    @Override
    public MapPoint getCurrentMapPoint() {
        // Stays null when the repository has no current destination.
        MapPoint point = null;
        Poi poi = controller.getCurrentDestination();
        if (poi != null) {
            point = new MapPoint(poi);
        }
        return point;
    }

    @Override
    public List<MapPoint> findMapPointsFiltered(String searchText, boolean includeOnlyFavourites) {
        List<MapPoint> points = new ArrayList<>();
        // The favourites flag is passed through unchanged, and each Poi is wrapped, in order, into
        // a new list.
        List<Poi> pointsOfInterest = controller.searchDestinations(searchText, includeOnlyFavourites);
        for (Poi poi : pointsOfInterest) {
            points.add(new MapPoint(poi));
        }
        return points;
    }

    public void navigateTo(MapPoint mapPoint) {
        controller.setHomeLocation(mapPoint);
    }
}
