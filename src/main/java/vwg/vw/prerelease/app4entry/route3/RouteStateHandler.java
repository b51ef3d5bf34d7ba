package vwg.vw.prerelease.app4entry.route3;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import vwg.vw.prerelease.app4entry.gesture.TransitionListener;
import vwg.vw.prerelease.app4entry.state.AppState;

/**
 * Handles one state inside the routing functions entry point.
 *
 * @param <EnterState> State this handler is entered from
 * @param <ExitState>  State this handler exits to
 * @param <Trigger>    Type of routing options
 */
public interface RouteStateHandler<EnterState extends AppState, ExitState extends AppState, Trigger > {
    /**
     * Gives this handler all platform objects available
     *
     * @param context handle to the reflection context
     */
    void setContext(ReferenceReflectionContext context);

    /**
     * True if this handler can accept these routing options
     *
     * @param trigger Routing options
     * @return True if the handler can accept these routing options
     */
    boolean canEnter(Trigger trigger);

    /**
     * Handles incoming routing options
     *
     * @param trigger Routing options
     */
    void enter(Trigger trigger);

    /**
     * Remembers incoming routing options
     *
     * @param trigger Routing options
     */
    void setTrigger(Trigger trigger);

    /**
     * Returns incoming routing options
     *
     * @return Incoming routing options
     */
    Trigger getTrigger();

    /**
     * Remembers the routing event listener. It may receive callbacks asynchronously.
     *
     * @param listener Handles asynchronous routing events
     */
    void setListener(TransitionListener<EnterState, ExitState, Trigger > listener);
}
