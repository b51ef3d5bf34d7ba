package vwg.vw.prerelease.app4entry.control;

import vwg.vw.prerelease.app4entry.model.navigation.NavigationContextProvider;
import vwg.vw.prerelease.app4entry.model2.Instruction;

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
		 * distanceToGo (to that instruction) arrives together with the next instruction of the
		 * route that was found.
		 */
		void onPoiRouteFound(Instruction routeInstruction, long distanceToGo);

		void onDestinationReached();

		void onNoRoute();
	}
}
