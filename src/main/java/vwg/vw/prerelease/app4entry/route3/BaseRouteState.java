/*
 * Shared base for the route state handlers. It stores the listener, the reflection context and the
 * trigger that subclasses read while handling routing options, and it offers registerRoute for
 * passing a route to RouteDestructor. setContext must run before registerRoute or any subclass
 * step that reads context.
 */
package vwg.vw.prerelease.app4entry.route3;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import vwg.vw.prerelease.app4entry.gesture.TransitionListener;
import vwg.vw.prerelease.app4entry.guidance2.RouteDestructor;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.routing.BaseRouteOptions;
import vwg.vw.prerelease.app4entry.routing.Toggleable;
import vwg.vw.prerelease.app4entry.state.AppState;

public abstract class BaseRouteState<EnterState extends AppState, ExitState extends AppState, Trigger extends Toggleable>
        implements RouteStateHandler<EnterState, ExitState, Trigger> {

    TransitionListener<EnterState, ExitState, Trigger> listener;
    protected ReferenceReflectionContext context;
    Trigger trigger;

    @Override
    public void setListener(TransitionListener<EnterState, ExitState, Trigger> listener) {
        this.listener = listener;
    }

    @Override
    public void setContext(ReferenceReflectionContext applicationContext) {
        this.context = applicationContext;
    }

    /**
     * Takes the route held by the given options and passes it to RouteDestructor.destruct together
     * with the context's listener registry; a null context fails with a NullPointerException.
     */
    protected void registerRoute(BaseRouteOptions trigger) {
        RouteState r = trigger.getRoute();
        RouteDestructor.destruct(context.getReflectionListenerRegistry(), r);
    }

    @Override
    public Trigger getTrigger() {
        return this.trigger;
    }

    @Override
    public void setTrigger(Trigger trigger) {
        this.trigger = trigger;
    }

}
