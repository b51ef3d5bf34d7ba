/*
 * Maps trigger types to route state handlers and tracks the app state those handlers lead to. The
 * constructor registers seven handlers, each keyed by a trigger class and given this controller as
 * listener plus the shared context. trigger looks up the handler by the trigger's exact class,
 * checks canEnter, sets the trigger, forwards onEnter to the listener registered for that handler
 * class, then calls enter. onExit and onTransitionFailed, reached through each handler's listener,
 * update currentState on exit and notify the per-handler listener and the state listener. As a
 * preference store, getKey gives the current state's key and putValue rebuilds a state from a name
 * and serialized data.
 */
package vwg.vw.prerelease.app4entry.guidance;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import java.util.LinkedHashMap;
import java.util.Map;

import vwg.vw.prerelease.app4entry.errors.ChainedException;
import vwg.vw.prerelease.app4entry.errors.StatusException;
import vwg.vw.prerelease.app4entry.errors.WarningException;
import vwg.vw.prerelease.app4entry.gesture.TransitionListener;
import vwg.vw.prerelease.app4entry.maplayers.PreferenceStore;
import vwg.vw.prerelease.app4entry.route3.ActivateRouteState;
import vwg.vw.prerelease.app4entry.route3.ConstructRouteState;
import vwg.vw.prerelease.app4entry.route3.GetActiveRouteState;
import vwg.vw.prerelease.app4entry.route3.LocationState;
import vwg.vw.prerelease.app4entry.route3.RouteReadyState;
import vwg.vw.prerelease.app4entry.route3.RouteStateHandler;
import vwg.vw.prerelease.app4entry.route3.SetActiveRouteState;
import vwg.vw.prerelease.app4entry.route3.SubscribeActiveRouteState;
import vwg.vw.prerelease.app4entry.routing.DefaultRouteOptions;
import vwg.vw.prerelease.app4entry.routing.EmptyRouteOptions;
import vwg.vw.prerelease.app4entry.routing.MultiRouteOptions;
import vwg.vw.prerelease.app4entry.routing.PlaceRequest;
import vwg.vw.prerelease.app4entry.routing.RouteSetup;
import vwg.vw.prerelease.app4entry.routing.SimpleRouteOptions;
import vwg.vw.prerelease.app4entry.routing.TimedRouteOptions;
import vwg.vw.prerelease.app4entry.routing.Toggleable;
import vwg.vw.prerelease.app4entry.state.AddDestinationState;
import vwg.vw.prerelease.app4entry.state.AppState;
import vwg.vw.prerelease.app4entry.state.DestinationState;
import vwg.vw.prerelease.app4entry.state.IdleState;
import vwg.vw.prerelease.app4entry.state.ShowRouteState;
import vwg.vw.prerelease.app4entry.state.UninitializedState;

public class TransitionController implements TransitionListener, PreferenceStore {

    RestoreCallback restoreCallback;
    ActiveStateCallback stateListener;
    /**
     * Keyed by handler class; addListener only accepts classes of registered handlers, and adding
     * again for the same class replaces the listener.
     */
    Map<Class<? extends RouteStateHandler>, TransitionListener> listeners = new LinkedHashMap<>();
    /**
     * Keyed by the exact trigger class; LinkedHashMap keeps registration order for the scan in
     * isRegistered.
     */
    Map<Class<? extends Toggleable>, RouteStateHandler> transitions = new LinkedHashMap<>();
    ReferenceReflectionContext context;
    /**
     * Starts as UninitializedState; replaced by onExit, putValue and setCurrentState.
     */
    AppState currentState;

    public TransitionController(ReferenceReflectionContext context) {
        this.context = context;
        this.currentState = new UninitializedState();
        // registerTransitions is called from the constructor, so an override in a subclass runs
        // before that subclass's own field initializers.
        registerTransitions();
    }

    /**
     * Linear scan comparing exact runtime classes, so a subclass of a registered handler class is
     * not counted as registered.
     */
    private boolean isRegistered(Class<? extends RouteStateHandler> transitionClass) {
        for (Class<? extends Toggleable> aClass : transitions.keySet()) {
            if (transitions.get(aClass).getClass().equals(transitionClass)) {
                return true;
            }
        }
        return false;
    }

    private void notifyStateListener(RouteStateHandler transition) {
        // The cast relies on trigger having stored a Toggleable. The state listener is told only
        // when that trigger is enabled.
        Toggleable trigger = (Toggleable) transition.getTrigger();
        boolean enabled = trigger.isEnabled();
        if (enabled && stateListener != null) {
            stateListener.onStateReached();
        }
    }

    @Override
    public void onTransitionFailed(RouteStateHandler transition, Throwable throwable) {
        // Without a listener for this handler class, the failure is dropped and the state listener
        // is not told either.
        TransitionListener l = listeners.get(transition.getClass());
        if(l != null) {
            l.onTransitionFailed(transition, throwable);
            notifyStateListener(transition);
        }
    }

    @Override
    public void onExit(RouteStateHandler transition, AppState exitState) {
        // currentState is updated before the listener lookup, so the exit state is kept even when
        // no listener is registered.
        currentState = exitState;
        String message = "onTransitionSuccess() called with: " + "transition = [" + transition + "], exitState = [" + exitState + "]";
        TransitionListener l = listeners.get(transition.getClass());
        if(l != null) {
            l.onExit(transition, exitState);
            notifyStateListener(transition);
        }
    }

    /**
     * The current state's serialized data, the value putValue restores it from.
     */
    @Override
    public String getKey() {
        return currentState.getKey();
    }

    @Override
    public void putValue(String key, String value) {
        // A ChainedException from restore is wrapped with context and reported; currentState is
        // left unchanged in that case, and other runtime exceptions propagate.
        try {
            SerializedStateRestorer restorer = new SerializedStateRestorer(key, value);
            AppState state = restorer.restore();
            currentState = state;
            if (restoreCallback != null) {
                restoreCallback.onRestored(state);
            }
        } catch (ChainedException e) {
            if (restoreCallback != null) {
                restoreCallback.onError(new ChainedException("Cannot restore guidance state: " + e.getMessage(), e));
            }
        }
    }

    @Override
    public void onEnter(RouteStateHandler transition, AppState entryState) {
        TransitionListener l = listeners.get(transition.getClass());
        if(l != null) {
            // Forwards currentState rather than entryState; when called from trigger both are the
            // same object.
            l.onEnter(transition, currentState);
        }
    }

    /**
     * Throws WarningException when no registered handler has exactly this class.
     */
    public void addListener(Class<? extends RouteStateHandler> transitionClass, TransitionListener listener) throws WarningException {
        if(isRegistered(transitionClass)) {
            listeners.put(transitionClass, listener);
        } else {
            throw new WarningException("Cannot add listener for transition '" + transitionClass.getSimpleName() + "'. Transition is not registered!");
        }
    }

    public AppState getCurrentState() {
        return currentState;
    }

    public ActiveStateCallback getStateListener() {
        return stateListener;
    }

    public boolean isInState(Class<?> stateClass) {
        // Exact class match only: a subclass of stateClass gives false, and a null class gives
        // false.
        return stateClass != null && currentState != null && stateClass.equals(currentState.getClass());
    }

    /**
     * Registering the same trigger class again replaces its handler; each handler reports back to
     * this controller.
     */
    protected void registerTransition(Class<? extends Toggleable> triggerClass, RouteStateHandler transition) {
        transition.setListener(this);
        transition.setContext(context);
        transitions.put(triggerClass, transition);
    }

    protected void registerTransitions() {
        registerTransition(TimedRouteOptions.class, new LocationState());
        registerTransition(MultiRouteOptions.class, new ActivateRouteState());
        registerTransition(DefaultRouteOptions.class, new SetActiveRouteState());
        registerTransition(PlaceRequest.class, new GetActiveRouteState());
        registerTransition(SimpleRouteOptions.class, new RouteReadyState());
        registerTransition(RouteSetup.class, new ConstructRouteState());
        registerTransition(EmptyRouteOptions.class, new SubscribeActiveRouteState());
    }

    public <T> void trigger(Toggleable<T> trigger) throws StatusException {
        Class<? extends Toggleable> triggerClass = trigger.getClass();
        // An exact-class lookup, so an unregistered trigger class, including a subclass of a
        // registered one, throws StatusException.
        if(transitions.containsKey(triggerClass)) {
            RouteStateHandler transition = transitions.get(triggerClass);
            // If currentState is null or the handler refuses the trigger, the call returns
            // silently without running anything.
            if(currentState != null && transition.canEnter(trigger)) {
                // The trigger is stored before onEnter and enter, so later callbacks such as
                // notifyStateListener can read it.
                transition.setTrigger(trigger);
                onEnter(transition, currentState);
                String message = "Running transition: " + transition + " for trigger: "
                        + trigger + ", from state: " + currentState;
                transition.enter(trigger);
            }
        } else {
            throw new StatusException("Transition for trigger '" + trigger + "' not found!");
        }
    }

    void setCurrentState(AppState state) {
        currentState = state;
    }

    public void setRestoreCallback(RestoreCallback callback) {
        this.restoreCallback = callback;
    }

    public void setStateListener(ActiveStateCallback listener) {
        stateListener = listener;
    }

    /**
     * Turns a state name and serialized data into a new AppState; the name picks the class and the
     * data is passed to that state's putValue.
     */
    protected static class SerializedStateRestorer {
        final String stateName;
        final String data;

        public SerializedStateRestorer(String key, String value) {
            this.stateName = key;
            this.data = value;
        }

        AppState createAddDestinationState() {
            AddDestinationState state = new AddDestinationState();
            // AddDestinationState and IdleState receive the data under "idle", DestinationState
            // and ShowRouteState under "show_route".
            state.putValue("idle", data);
            return state;
        }

        AppState createIdleState() {
            IdleState state = new IdleState();
            state.putValue("idle", data);
            return state;
        }

        AppState createShowDestinationState() {
            DestinationState state = new DestinationState();
            state.putValue("show_route", data);
            return state;
        }

        AppState createShowRouteState() {
            ShowRouteState state = new ShowRouteState();
            state.putValue("show_route", data);
            return state;
        }

        /**
         * Tries to deserialize received Guidance state and returns resulting AppState object
         * @return valid AppState object
         */
        public AppState restore() throws ChainedException {
            // Checks run in order: an empty or null name throws the "name is null" error, and then
            // empty or null data throws the "data is null" error. Example: ("show_route", "")
            // fails on the data, while ("other", "x") fails as an unrecognized name.
            if(stateName != null && stateName.length() >= 1) {
                if (data != null && data.length() >= 1) {
                    switch (stateName) {
                        case "idle":
                            return createIdleState();
                        case "add_destination":
                            return createAddDestinationState();
                        case "show_destination":
                            return createShowDestinationState();
                        case "show_route":
                            return createShowRouteState();
                        default:
                            throw new ChainedException("Cannot recognize serialized state name '" + stateName + "'");
                    }
                } else {
                    throw new ChainedException("Serialized state data is null!");
                }
            }
            throw new ChainedException("Serialized state name is null!");
        }
    }

    /**
     * Receives the outcome of putValue; without a callback set, both outcomes go unreported.
     */
    public interface RestoreCallback {
        void onRestored(AppState state);
        void onError(ChainedException error);
    }

    public interface ActiveStateCallback {
        void onStateReached();
    }

}
