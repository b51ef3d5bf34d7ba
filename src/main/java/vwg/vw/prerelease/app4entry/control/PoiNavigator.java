package vwg.vw.prerelease.app4entry.control;

import vwg.vw.prerelease.app4entry.common.RouteInstruction;
import vwg.vw.prerelease.app4entry.model.navigation.NavigationContextProvider;

/**
 * Controls navigation to a POI and reports route results to a listener.
 */
public interface PoiNavigator {

	void setListener(NavigationListener listener);

	void attachContextProvider(NavigationContextProvider provider);

	void stopNavigation();

	boolean isNavigating();

	void removeListener(NavigationListener listener);

	interface NavigationListener {

		/**
		 * eta arrives together with the instruction for the route that was found.
		 */
		void onPoiRouteFound(RouteInstruction routeInstruction, long eta);

		void onDestinationReached();

		void onNoRoute();
	}
}
