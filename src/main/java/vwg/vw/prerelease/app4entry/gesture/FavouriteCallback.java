/*
 * Callbacks for favourites and waypoints: cleared waypoints, a list of favourite POIs, a removed
 * route id, and completion.
 */
package vwg.vw.prerelease.app4entry.gesture;

import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;

import java.util.List;

import vwg.vw.prerelease.app4entry.model2.Poi;

public interface FavouriteCallback extends BaseListener {

    void onWaypointsCleared();

    void onWaypoints(List<Poi> favourites);

    void onRouteRemoved(long routeId);

    void onComplete();
}
