package vwg.vw.prerelease.app4entry.routing;

/**
 * Just like {@link RouteSetup} 
 */
public class EmptyRouteOptions extends RouteSetup {
	/**
	 * Every field is null and the options are disabled, because the RouteSetup constructor always
	 * passes false for enabled.
	 */
	protected EmptyRouteOptions() {
		super (null, null, null, null);
	}

}
