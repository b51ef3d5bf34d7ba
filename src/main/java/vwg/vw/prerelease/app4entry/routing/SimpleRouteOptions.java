/*
 * Adds a source state to the base options, but isEnabled is overridden to return false whatever
 * the enabled field holds.
 */
package vwg.vw.prerelease.app4entry.routing;

import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.state.AppState;

/**
 * Just like {@link BaseRouteOptions} with origin field.
 */
public class SimpleRouteOptions extends BaseRouteOptions {
	private AppState source;

	public SimpleRouteOptions(AppState aSource, RouteState aRoute) {
		super(aRoute);
		source = aSource;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	public AppState getSource() {
		return source;
	}
}
