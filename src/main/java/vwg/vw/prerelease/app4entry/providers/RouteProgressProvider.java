/*
 * Forwards callbacks from the route interface to a RouteProgressListener. A progress report
 * becomes onRouteProgress, and an ActiveRoute reply with no route handle becomes onNoActiveRoute.
 * The callback only listens: it opens no query and keeps no handle, so unregister just removes it
 * from the registry. Each listener call returns a Subscription that goes to the base class's
 * handleSubscriptionResult.
 */
package vwg.vw.prerelease.app4entry.providers;

import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iRoute.iRoute;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.BaseListener;
import com.obsatro.reflectioncontext.interaction.providers.BaseProvider;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

public class RouteProgressProvider extends BaseProvider<RouteProgressProvider.RouteProgressListener> {

	/**
	 * Both methods return a Subscription, which the provider passes to handleSubscriptionResult
	 * after every call.
	 */
	public interface RouteProgressListener extends BaseListener {
		Subscription onRouteProgress(long remainingDistance, long remainingTime, boolean outsideApplicationTrigger);
		Subscription onNoActiveRoute();
	}
	
	private final RouteProgressCallback routeCallback = new RouteProgressCallback();

	public RouteProgressProvider(ReflectionListenerRegistry rr, RouteProgressListener rpl) {
		super(rr, rpl);
		rr.addListener(routeCallback);
	}
	
	@Override
	protected void unregister() {
		reflectionListenerRegistry.removeListener(routeCallback);
	}
	
	private class RouteProgressCallback implements ReflectionListener, iRouteMale {
		@Override
		public void onInterfaceActivated(ReflectionHandler reflectionHandler) {
// Empty
		}
		
		@Override
		public void onInterfaceDeactivated() {
// Empty
		}
		
		@Override
		public void ActiveRoute(int requestId, Long routeHandle) {
			// A non-null route handle triggers no listener call here.
			if(routeHandle == null) {
				Subscription res = listener.onNoActiveRoute();
				handleSubscriptionResult(res);
			}
		}
		
		@Override
		public void ProgressOnRoute(long routeHandle, long remainingDistance, long remainingTime, boolean outsideApplicationTrigger) {
			// The route handle is not passed on, so the listener receives progress from any route
			// in the same form.
			Subscription res = listener.onRouteProgress(remainingDistance, remainingTime, outsideApplicationTrigger);
			handleSubscriptionResult(res);
		}
		
		@Override
		public void LocationHandle(int requestId, Long locationHandle) {
		}
		
		@Override
		public void LocationDistance(int requestId, Long distance, Long costs) {
		}
		
		@Override
		public void RouteSummary(int requestId, iRoute.TiRouteSummary tiRouteSummary, iRoute.TiRouteSummaryComparison tiRouteSummaryComparison, iRoute.TiRouteSummaryLocations tiRouteSummaryLocations) {

		}
	}
}
