/*
 * Adds a point, a timeout and a recalculate flag to the base options; the constructor overwrites
 * recalculate's default of true with its argument.
 */
package vwg.vw.prerelease.app4entry.routing;

import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RouteState;

public class TimedRouteOptions extends BaseRouteOptions {
	boolean recalculate = true;
	
	Poi callback;
	private int timeout;
	
	public TimedRouteOptions(Poi aCallback, int aTimeOut, RouteState aRoute, boolean aEnable, boolean aRecalculate) {
		super(aRoute, aEnable);
		callback = aCallback;
		timeout = aTimeOut;
		recalculate = aRecalculate;
	}
	
	public boolean isRecalculate() {
		return recalculate;
	}
	
	public Poi getCallback() {
		return callback;
	}

	public int getTimeout() {
		return timeout;
	}
}
