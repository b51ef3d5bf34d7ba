/*
 * Carries the points, route preference and avoidance options for a single-route navigation. The
 * base constructor used here always leaves the setup disabled, and the points array reference
 * cannot be reassigned after construction.
 */
package vwg.vw.prerelease.app4entry.routing;

import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.routing.options.AvoidanceOption;
import vwg.vw.prerelease.app4entry.routing.options.RoutePreference;

/**
 * Contains all necessary values for a navigation event with one route.
 */
public class RouteSetup extends BaseRouteOptions {
	private final Poi[] routes;
	private RoutePreference callback; 
	private AvoidanceOption[] lanes;
	
	public RouteSetup(Poi[] aPois, RouteState aRoute, RoutePreference aCallback, AvoidanceOption[] aLanes) {
		super(aRoute);
		routes = aPois;
		callback = aCallback;
		lanes = aLanes;
	}
	
	public AvoidanceOption[] getLanes() {
		return lanes;
	}
	
	public Poi[] getRoutes() {
		return routes;
	}
	
	public RoutePreference getCallback() {
		return callback;
	}
	
}
