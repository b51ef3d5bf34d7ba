/*
 * Holds a route state and an enabled flag fixed at construction; the single-argument constructor
 * leaves the options disabled.
 */
package vwg.vw.prerelease.app4entry.routing;

import vwg.vw.prerelease.app4entry.model2.RouteState;

public class BaseRouteOptions implements Toggleable<RouteState> {
	protected RouteState route;
	protected boolean enabled;
	
	public BaseRouteOptions(RouteState aRoute) {
		this (aRoute, false);
	}
	
	public BaseRouteOptions(RouteState aRoute, boolean aEnable) {
		route = aRoute;
		enabled = aEnable;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	public RouteState getRoute() {
		return route;
	}
}
