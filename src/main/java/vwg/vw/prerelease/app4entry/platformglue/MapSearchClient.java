/*
 * Answers map-point searches from favourite destinations. It reuses the destination repository
 * registered with NavKitLifecycleManager, or creates its own when none is registered. Each
 * returned Poi is wrapped in a MapPoint, keeping the repository's order.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.scheduler.MapPointProvider;
import vwg.vw.prerelease.app4entry.map.view.DestinationRepository;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model2.Poi;

public class MapSearchClient implements MapPointProvider {

    private DestinationRepository controller;

    public MapSearchClient() {
        this.controller = NavKitLifecycleManager.getInstance().getListener();
        if (this.controller == null) {
            this.controller = new DestinationRepository();
        }
    }

    @Override
    public List<MapPoint> findMapPoints(String searchText) {
        // Each call builds a new list, so callers may modify it.
        List<MapPoint> results = new ArrayList<>();
        List<Poi> pointsOfInterest = controller.getFavouriteDestinations(searchText, true);

        for (Poi poi : pointsOfInterest) {
            results.add(new MapPoint(poi));
        }

        return results;
    }
}
