/*
 * Adds nothing to its base class; the single-argument constructor also leaves the options
 * disabled.
 */
package vwg.vw.prerelease.app4entry.routing;

import vwg.vw.prerelease.app4entry.model2.RouteState;

/**
 * Just like {@link BaseRouteOptions}
 */
public class DefaultRouteOptions extends BaseRouteOptions {
	public DefaultRouteOptions(RouteState aRoute) {
		this (aRoute, false);
	}
	
	public DefaultRouteOptions(RouteState aRoute, boolean aEnable) {
		super(aRoute, aEnable);
	}
}
