package vwg.vw.prerelease.app4entry.gesture;

import vwg.vw.prerelease.app4entry.route3.RouteStateHandler;
import vwg.vw.prerelease.app4entry.state.AppState;

/**
 * Listener that manages state transitions.
 *
 * @param <EnterState> Type of state we are entering to
 * @param <ExitState>  Type of state we are exiting from
 * @param <Trigger>    Type of trigger that will cause a transition
 */
public interface TransitionListener<EnterState extends AppState, ExitState extends AppState, Trigger> {

    /**
     * Callback that gets called when attempted transition does not succeed. Should implement here logic to recover
     * from this error.
     *
     * @param app       app instance.
     * @param throwable exception with transition fail details
     */
    void onTransitionFailed(RouteStateHandler<EnterState, ExitState, Trigger> app, Throwable throwable);

    /**
     * Callback that gets called when states exits. Should implement here your exit action.
     *
     * @param app                   Current app instance.
     * @param exitState             Current state before entering {@code EnterState}.
     */
    void onExit(RouteStateHandler app, ExitState exitState);

    /**
     * Callback that gets called when states enters. Should implement here your entry action.
     *
     * @param app                   Current app instance.
     * @param enterState            State we are entering to from {@code ExitState}.
     */
    void onEnter(RouteStateHandler app, EnterState enterState);

}
