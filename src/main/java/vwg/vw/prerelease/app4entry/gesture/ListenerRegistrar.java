/*
 * Builds one TransitionListener for each of seven route state classes and registers them on a
 * TransitionController. Each listener turns a transition outcome into a call on the single
 * Callback given to the constructor, so all seven share that receiver. Most listeners report a
 * failure through onError and pass the exited state to one Callback method; the
 * GetActiveRouteState and RouteReadyState listeners handle failures differently. Every onEnter
 * body is empty, so only failures and exits reach the Callback. Nothing is delivered until
 * registerListeners has run against the controller.
 */
package vwg.vw.prerelease.app4entry.gesture;

import vwg.vw.prerelease.app4entry.errors.CauseThrowable;
import vwg.vw.prerelease.app4entry.errors.WarningException;
import vwg.vw.prerelease.app4entry.guidance.TransitionController;
import vwg.vw.prerelease.app4entry.route3.ActivateRouteState;
import vwg.vw.prerelease.app4entry.route3.ConstructRouteState;
import vwg.vw.prerelease.app4entry.route3.GetActiveRouteState;
import vwg.vw.prerelease.app4entry.route3.LocationState;
import vwg.vw.prerelease.app4entry.route3.RouteReadyState;
import vwg.vw.prerelease.app4entry.route3.RouteStateHandler;
import vwg.vw.prerelease.app4entry.route3.SetActiveRouteState;
import vwg.vw.prerelease.app4entry.route3.SubscribeActiveRouteState;
import vwg.vw.prerelease.app4entry.routing.DefaultRouteOptions;
import vwg.vw.prerelease.app4entry.routing.MultiRouteOptions;
import vwg.vw.prerelease.app4entry.routing.PlaceRequest;
import vwg.vw.prerelease.app4entry.routing.RouteSetup;
import vwg.vw.prerelease.app4entry.routing.TimedRouteOptions;
import vwg.vw.prerelease.app4entry.routing.Toggleable;
import vwg.vw.prerelease.app4entry.state.ActiveGuidanceState;
import vwg.vw.prerelease.app4entry.state.AddDestinationState;
import vwg.vw.prerelease.app4entry.state.AppState;
import vwg.vw.prerelease.app4entry.state.DestinationState;
import vwg.vw.prerelease.app4entry.state.IdleState;
import vwg.vw.prerelease.app4entry.state.ShowRouteState;

public class ListenerRegistrar {

    private static final String TAG = "f";

    /**
     * Shared by every listener built here; all transition results and failures end up in this one
     * receiver.
     */
    private final Callback handler;

    public ListenerRegistrar(Callback handler) {
        this.handler = handler;
    }

    /**
     * Registered for SetActiveRouteState. A failure goes to onError, and on exit the
     * ActiveGuidanceState goes to onUpdate with false, the same as the ConstructRouteState
     * listener.
     */
    private TransitionListener<ShowRouteState, ActiveGuidanceState, DefaultRouteOptions> createRouteCallback() {
        return new TransitionListener<ShowRouteState, ActiveGuidanceState, DefaultRouteOptions>() {
            @Override
            public void onTransitionFailed(RouteStateHandler<ShowRouteState, ActiveGuidanceState, DefaultRouteOptions> handler1, Throwable warning) {
                handler.onError(warning);
            }

            @Override
            public void onEnter(RouteStateHandler handler1, ShowRouteState result) {
            }

            @Override
            public void onExit(RouteStateHandler handler1, ActiveGuidanceState result) {
                handler.onUpdate(result, false);
            }
        };
    }

    /**
     * Registered for LocationState. A failure goes to onError, and on exit the DestinationState is
     * handed to onItem.
     */
    private TransitionListener<AppState, DestinationState, TimedRouteOptions> createSearchCallback() {
        return new TransitionListener<AppState, DestinationState, TimedRouteOptions>() {
            @Override
            public void onTransitionFailed(RouteStateHandler<AppState, DestinationState, TimedRouteOptions> handler1, Throwable warning) {
                handler.onError(warning);
            }

            @Override
            public void onEnter(RouteStateHandler handler1, AppState result) {

            }

            @Override
            public void onExit(RouteStateHandler handler1, DestinationState result) {
                handler.onItem(result);
            }
        };
    }

    /**
     * Registered for ActivateRouteState. Exit hands the ShowRouteState to onResult.
     */
    private TransitionListener<AppState, ShowRouteState, MultiRouteOptions> createPositionCallback() {
        return new TransitionListener<AppState, ShowRouteState, MultiRouteOptions>() {
            @Override
            public void onTransitionFailed(RouteStateHandler<AppState, ShowRouteState, MultiRouteOptions> handler1, Throwable warning) {
                handler.onError(warning);
            }

            @Override
            public void onEnter(RouteStateHandler handler1, AppState result) {
            }

            @Override
            public void onExit(RouteStateHandler handler1, ShowRouteState result) {
                handler.onResult(result);
            }
        };
    }

    /**
     * Registered for SubscribeActiveRouteState. A failure goes to onError, and on exit the
     * ActiveGuidanceState goes to onSelect.
     */
    private TransitionListener<AppState, ActiveGuidanceState, PlaceRequest> createGuidanceCallback() {
        return new TransitionListener<AppState, ActiveGuidanceState, PlaceRequest>() {
            @Override
            public void onTransitionFailed(RouteStateHandler<AppState, ActiveGuidanceState, PlaceRequest> handler1, Throwable throwable) {
                handler.onError(throwable);
            }

            @Override
            public void onEnter(RouteStateHandler handler1, AppState result) {
            }

            @Override
            public void onExit(RouteStateHandler handler1, ActiveGuidanceState result) {
                handler.onSelect(result);
            }
        };
    }

    /**
     * Registered for GetActiveRouteState. This is the only listener that calls onUpdate with true,
     * and the only one whose failures do not go to onError.
     */
    private TransitionListener<AppState, AppState, PlaceRequest> createErrorCallback() {
        return new TransitionListener<AppState, AppState, PlaceRequest>() {
            @Override
            public void onTransitionFailed(RouteStateHandler<AppState, AppState, PlaceRequest> handler1, Throwable warning) {
                // The two checks are independent. A CauseThrowable with a cacheable trigger fires
                // onTimeout and then onEmpty, while other failures with a trigger that is not
                // cacheable fire nothing.
                if (warning instanceof CauseThrowable) {
                    handler.onTimeout();
                }
                if (handler1.getTrigger().isCacheable()) {
                    handler.onEmpty();
                }
            }

            @Override
            public void onEnter(RouteStateHandler handler1, AppState result) {
            }

            @Override
            public void onExit(RouteStateHandler handler1, AppState result) {
                // The true flag sets this exit apart from the two listeners that pass false for
                // the same kind of update.
                handler.onUpdate(result, true);
            }
        };
    }

    /**
     * Registered for RouteReadyState. Any failure, whatever the throwable, goes to onEmpty rather
     * than onError.
     */
    private TransitionListener<AppState, AppState, Toggleable> createRouteUpdateCallback() {
        return new TransitionListener<AppState, AppState, Toggleable>() {
            @Override
            public void onTransitionFailed(RouteStateHandler<AppState, AppState, Toggleable> handler1, Throwable errorMessage) {
                handler.onEmpty();
            }

            @Override
            public void onEnter(RouteStateHandler handler1, AppState result) {
            }

            @Override
            public void onExit(RouteStateHandler handler1, AppState result) {
                // Chooses the Callback method by the runtime type of the exited state. For
                // example, an IdleState goes to onEmpty, the same method that failures reach, and
                // an ActiveGuidanceState goes to onRequest as a plain AppState.
                if (result instanceof IdleState) {
                    handler.onEmpty();
                } else if (result instanceof DestinationState) {
                    handler.onChange((DestinationState) result);
                } else if (result instanceof ActiveGuidanceState) {
                    handler.onRequest(result);
                } else if (result instanceof AddDestinationState) {
                    handler.onBatch((AddDestinationState) result);
                } else {
                    throw new UnsupportedOperationException("not yet implemented");
                }
            }
        };
    }

    /**
     * Registers the listeners in this fixed order. If any addListener throws WarningException, the
     * registrations after it are skipped and the method still returns normally, so the listeners
     * before it stay registered and the later states report nothing.
     */
    public void registerListeners(TransitionController controller) {
        try {
            controller.addListener(LocationState.class, createSearchCallback());
            controller.addListener(ActivateRouteState.class, createPositionCallback());
            controller.addListener(SetActiveRouteState.class, createRouteCallback());
            controller.addListener(GetActiveRouteState.class, createErrorCallback());
            controller.addListener(RouteReadyState.class, createRouteUpdateCallback());
            controller.addListener(ConstructRouteState.class, createSessionCallback());
            controller.addListener(SubscribeActiveRouteState.class, createGuidanceCallback());
        } catch (WarningException e) {
            String message = e.getMessage();
        }

    }

    /**
     * Registered for ConstructRouteState. A failure goes to onError, and on exit the
     * ActiveGuidanceState goes to onUpdate with false. Unlike the other factories it is public and
     * returns the raw TransitionListener type.
     */
    public TransitionListener createSessionCallback() {
        return new TransitionListener<AppState, ActiveGuidanceState, RouteSetup>() {
            @Override
            public void onTransitionFailed(RouteStateHandler<AppState, ActiveGuidanceState, RouteSetup> handler1, Throwable warning) {
                handler.onError(warning);
            }

            @Override
            public void onEnter(RouteStateHandler handler1, AppState result) {
            }

            @Override
            public void onExit(RouteStateHandler handler1, ActiveGuidanceState result) {
                handler.onUpdate(result, false);
            }
        };
    }

    /**
     * Receiver for every listener's events. The shown listeners call at most one method per
     * failure or exit, except the GetActiveRouteState failure path, which can call both onTimeout
     * and onEmpty.
     */
    public interface Callback {
        void onError(Throwable throwable);

        void onBatch(AddDestinationState destination);

        void onItem(DestinationState destination);

        void onResult(ShowRouteState result);

        void onRequest(AppState result);

        void onEmpty();

        void onUpdate(AppState result, boolean update);

        void onSelect(ActiveGuidanceState destination);

        void onChange(DestinationState destination);

        void onTimeout();
    }
}
