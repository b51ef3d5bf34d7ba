/*
 * Reads the route handle and the route construction handle from a RouteState and builds a destruct
 * task for each around the given listener registry. It then sets both handles on the state to -1.
 * The handles are read before the reset, so the tasks are built with the old values. Nothing
 * happens when either argument is null.
 */
package vwg.vw.prerelease.app4entry.guidance2;

import com.obsatro.reflectioncontext.interaction.tasks.Task_DestructRoute;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.route2.DestructRouteTask;

public class RouteDestructor {
    public static void destruct(ReflectionListenerRegistry listenerRegistry,
                                RouteState routeState) {
        if (listenerRegistry != null &&
                routeState != null) {
            long routeHandle = routeState.getRouteHandle();
            long constructionHandle = routeState.getRouteConstructionHandle();
            DestructRouteTask destructRouteTask =
                    new DestructRouteTask(listenerRegistry,
                            routeHandle);
            Task_DestructRoute destructRouteConstructionTask =
                    new Task_DestructRoute(listenerRegistry,
                            constructionHandle);

            routeState.setRouteHandle(-1L);
            routeState.setRouteConstructionHandle(-1L);
        }
    }
}
