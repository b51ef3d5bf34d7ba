/*
 * Bundles a source state, a route preference, avoidance options and a list of points for a
 * multi-route calculation, with an enabled flag fixed at construction. The arrays are kept and
 * returned as the same references.
 */
package vwg.vw.prerelease.app4entry.routing;

import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.routing.options.AvoidanceOption;
import vwg.vw.prerelease.app4entry.routing.options.RoutePreference;
import vwg.vw.prerelease.app4entry.state.AppState;

/**
 * Contains necessary data for calculating multiple routes.
 */
public class MultiRouteOptions implements Toggleable<Poi[]> {
	private AppState source;
	boolean enabled;
	Poi[] routes;
	RoutePreference callback;
	AvoidanceOption[] lanes;
	
	
	/**
	 * Leaves the options disabled; with no points passed, routes is an empty array.
	 */
	public MultiRouteOptions(AppState aSource, RoutePreference aCallback, AvoidanceOption[] aLanes, Poi... aPoiList) {
		this (aSource, aCallback, aLanes, false, aPoiList);
	}
	
	public MultiRouteOptions(AppState aSource, RoutePreference aCallback, AvoidanceOption[] aLanes, boolean aEnable, Poi... aPoiList) {
		source = aSource;
		enabled = aEnable;
		routes = aPoiList;
		callback = aCallback;
		lanes = aLanes;
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	public Poi[] getRoutes() {
		return routes;
	}
	
	public AvoidanceOption[] getLanes() {
		return lanes;
	}
	
	public RoutePreference getCallback() {
		return callback;
	}
	
	public AppState getSource() {
		return source;
	}
}
