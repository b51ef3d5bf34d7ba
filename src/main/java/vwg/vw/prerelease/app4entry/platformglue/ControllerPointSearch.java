/*
 * Answers map point searches by asking a destination repository for recent destinations matching a
 * name and wrapping each returned Poi as a MapPoint. The repository is the NavKit lifecycle
 * manager's listener when one is set.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.scheduler.MapPointSearcher;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.map.view.DestinationRepository;
import vwg.vw.prerelease.app4entry.map.view.NavKitLifecycleManager;

public class ControllerPointSearch implements MapPointSearcher {
    private DestinationRepository controller;

    public ControllerPointSearch() {
        // falls back to a new repository when none is registered
        controller = NavKitLifecycleManager.getInstance().getListener();
        if(controller == null){
            controller = new DestinationRepository();
        }
        String msg = "using controller: " + controller;
    }


    @Override
    public List<MapPoint> searchMapPoints(String name) {
        List<MapPoint> ret = new ArrayList<>();
        List<Poi> pois = controller.getRecentDestinations(name, true);
        // Each Poi becomes one MapPoint in the repository's order, so no matches give an empty
        // list.
        for(Poi poi : pois){
            ret.add(new MapPoint(poi));
        }
        return ret;
    }

}
