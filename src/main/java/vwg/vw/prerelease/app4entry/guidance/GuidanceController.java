/*
 * Connects the app's state machine to the map screen and the engine's task and provider APIs for
 * showing routes and running guidance. The constructor builds a callback whose handlers react to
 * state changes by showing destinations or routes, starting or stopping a RouteGuidanceController,
 * or recovering from errors. attachContext must run next: it creates the TransitionController,
 * registers those handlers with it and caches the task set most methods use. UI calls become
 * Toggleable events sent through dispatchEvent, while engine queries answer through listeners,
 * including the package helpers that chain a route summary into a route locations query and
 * restart guidance with a rebuilt stop list. At most one RouteGuidanceController is held, and
 * saveState and restoreState carry the current state and shown destination through a Bundle.
 */
package vwg.vw.prerelease.app4entry.guidance;

import android.os.Bundle;
import android.util.Log;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.interaction.datacontainers.ConstructedRouteData;
import com.obsatro.reflectioncontext.interaction.datacontainers.RouteData;
import com.obsatro.reflectioncontext.interaction.enums.PositionSimulationStatus;
import com.obsatro.reflectioncontext.interaction.enums.RouteUpdateType;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.ConstructedRoutesListener;
import com.obsatro.reflectioncontext.interaction.listeners.CoordinateListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteLocationsListener;
import com.obsatro.reflectioncontext.interaction.listeners.RouteSummaryListener;
import com.obsatro.reflectioncontext.interaction.providers.Provider;
import com.obsatro.reflectioncontext.interaction.tasks.TaskSet;

import com.google.gson.GsonBuilder;

import java.util.List;

import subscription.ProviderSubscription;

import vwg.vw.prerelease.app4entry.errors.ChainedException;
import vwg.vw.prerelease.app4entry.errors.DataThrowable;
import vwg.vw.prerelease.app4entry.errors.FailureException;
import vwg.vw.prerelease.app4entry.errors.MessageThrowable;
import vwg.vw.prerelease.app4entry.errors.StatusException;
import vwg.vw.prerelease.app4entry.errors.TextThrowable;
import vwg.vw.prerelease.app4entry.gesture.ListenerRegistrar;
import vwg.vw.prerelease.app4entry.gesture.SelectionListener;
import vwg.vw.prerelease.app4entry.route.jobs.AbstractRouteJob;
import vwg.vw.prerelease.app4entry.route.jobs.RecentDestinationJob;
import vwg.vw.prerelease.app4entry.route.jobs.RouteSummaryJob;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.model2.RouteState;
import vwg.vw.prerelease.app4entry.model2.RouteSummaryParcel;
import vwg.vw.prerelease.app4entry.routing.options.AvoidanceOption;
import vwg.vw.prerelease.app4entry.routing.options.RoutePreference;
import vwg.vw.prerelease.app4entry.guidance2.RouteDestructor;
import vwg.vw.prerelease.app4entry.guidance2.RouteInstructionList;
import vwg.vw.prerelease.app4entry.routing.DefaultRouteOptions;
import vwg.vw.prerelease.app4entry.routing.MultiRouteOptions;
import vwg.vw.prerelease.app4entry.routing.PlaceRequest;
import vwg.vw.prerelease.app4entry.routing.RouteSetup;
import vwg.vw.prerelease.app4entry.routing.SimpleRouteOptions;
import vwg.vw.prerelease.app4entry.routing.TimedRouteOptions;
import vwg.vw.prerelease.app4entry.routing.Toggleable;
import vwg.vw.prerelease.app4entry.state.ActiveGuidanceState;
import vwg.vw.prerelease.app4entry.state.AddDestinationState;
import vwg.vw.prerelease.app4entry.state.AppState;
import vwg.vw.prerelease.app4entry.state.DestinationState;
import vwg.vw.prerelease.app4entry.state.IdleState;
import vwg.vw.prerelease.app4entry.state.ShowRouteState;
import vwg.vw.prerelease.app4entry.state.UninitializedState;
import vwg.vw.prerelease.app4entry.mapview.BaseMapActivity;

/**
 * Class to handle all guidance bindings. This class handles all user interaction related to
 * guidance.
 */
public class GuidanceController
        implements RouteGuidanceController.ActiveChecker {
    /**
     * Log tag shared with the helper listeners in this package.
     */
    static final String TAG = "e";

    /**
     * One instruction buffer for the controller's lifetime, handed to every
     * RouteGuidanceController created in startActiveGuidance, so successive sessions use the same
     * instance.
     */
    private final RouteInstructionList routeBuffer = new RouteInstructionList();

    private BaseMapActivity mapActivity;
    private ListenerRegistrar eventDispatcher;

    private Provider routeProvider;
    private TaskSet taskSet;
    ReferenceReflectionContext reflectionContext;

    /**
     * Created in attachContext and null until then, so methods that consult it fail if called
     * before attachContext.
     */
    private TransitionController stateMachine;

    /**
     * The only guidance session: replaced in startActiveGuidance and cleared by stopActiveGuidance
     * or stopGuidance; isActive compares against it by identity.
     */
    private RouteGuidanceController activeGuidance;
    /**
     * Route last shown from a ShowRouteState; resolveRoute falls back to it when no guidance
     * session exists.
     */
    RouteState currentRoute;
    /**
     * Destination last shown or chosen, together with its index; written to saved state and to
     * recent destinations, and cleared when guidance stops.
     */
    private Poi shownDestination;
    private int shownDestinationIndex;

    /**
     * The route is shown on the map at once, but the callback below only takes effect after
     * attachContext registers it with the state machine.
     */
    public GuidanceController(BaseMapActivity activity) {
        this.mapActivity = activity;
        activity.showRoute();
        this.eventDispatcher = new ListenerRegistrar(new ListenerRegistrar.Callback() {
            @Override public void onEmpty() {
                stopGuidance();
            }

            @Override public void onItem(DestinationState stateChange) {
                showDestination(stateChange, false);
            }

            @Override public void onBatch(AddDestinationState newState) {
                GuidanceController.this.onAddDestination(newState);
            }

            @Override public void onUpdate(AppState newState, boolean sendEvent) {
                // sendEvent is forwarded as the fromRestore flag, so an update that sends an event
                // resumes on the route handle saved in the state.
                if ("active_guidance".equals(newState.getStateName())) {
                    ActiveGuidanceState activeState = (ActiveGuidanceState) newState;
                    activeState.getRoute();
                    startActiveGuidance(activeState, sendEvent, false);
                } else if ("add_destination".equals(newState.getStateName())) {
                    onAddDestination((AddDestinationState) newState);
                }
            }

            @Override public void onChange(DestinationState stateChange) {
                showDestination(stateChange, true);
            }

            @Override public void onResult(ShowRouteState stateChange) {
                setRoute(stateChange);
            }

            @Override public void onTimeout() {
                constructRouteWhenPending();
            }

            @Override public void onSelect(ActiveGuidanceState activeGuidanceState) {
                startActiveGuidance(activeGuidanceState, false, true);
            }

            @Override public void onRequest(AppState restoredState) {
            }

            @Override public void onError(Throwable throwable) {
                // Only the four error types accepted by isRecoverableError hide the route and
                // return to idle; any other throwable is ignored here.
                if (GuidanceController.this.isRecoverableError(throwable)) {
                    recoverFromError();
                }
            }
        });
    }

    private void recoverFromError() {
        mapActivity.hideRoute();
        goToIdle();
    }

    /**
     * Construct routes from received state.
     */
    private void constructRouteWhenPending() {
        // Waits for the engine's next proposed route; a proposal arriving while the state machine
        // is uninitialized or idle is dropped.
        routeProvider = subscribeRouteProposals(new SelectionListener() {
            @Override public void onSelected(RouteState route) {
                Log.d(TAG, "construct route from state: " + stateMachine.getCurrentState());
                if (!stateMachine.isInState(UninitializedState.class) && !stateMachine.isInState(IdleState.class)) {
                    ShowRouteState constructedRoute = new ShowRouteState();
                    constructedRoute.setRoute(route);
                    // The state is set on the state machine before setRoute updates the map, so
                    // the stored state matches what is shown.
                    stateMachine.setCurrentState(constructedRoute);
                    setRoute(constructedRoute);
                }
            }
        });
    }

    private void onAddDestination(AddDestinationState newState) {
        mapActivity.showRouteOptions(newState.getRoute(), newState.getDestinations());
    }

    /**
     * Any existing session is torn down first, keeping a single session; the new one gets the
     * shared instruction buffer and this controller as its active checker, whose isActive answers
     * true only for the current session.
     */
    private void startActiveGuidance(ActiveGuidanceState guidanceState, boolean fromRestore, boolean activating) {
        stopActiveGuidance();
        activeGuidance = new RouteGuidanceController(mapActivity, routeBuffer, reflectionContext);
        activeGuidance.setActiveChecker(this);

        // A restore resumes on the saved route handle; activating starts unresumed and tells the
        // map; otherwise it resumes only if already in active guidance.
        if (fromRestore) {
            activeGuidance.setRouteHandle(guidanceState.getRoute().getRouteHandle());
            mapActivity.setTrafficVisible(true);
            activeGuidance.setResumed(false);
        } else {
            if (activating) {
                activeGuidance.setResumed(false);
                mapActivity.onGuidanceActivated();
            } else {
                activeGuidance.setResumed(stateMachine.isInState(ActiveGuidanceState.class));
            }
        }

        // initialize runs before begin, and both run only after the route handle and resumed flag
        // have been set above.
        activeGuidance.initialize();
        activeGuidance.begin();
    }

    private void showDestination(DestinationState stateChange, boolean splash) {
        Log.d(TAG, "enter show destination state: " + stateChange.getDestination());
        this.shownDestination = stateChange.getDestination();
        this.shownDestinationIndex = stateChange.getIndex();
        // The destination and index are recorded even when the state is not visible; only a
        // visible one starts navigation on the map with the task set.
        if (stateChange.isVisible()) {
            mapActivity.startNavigation(shownDestination, shownDestinationIndex, splash, taskSet);
        }
    }

    private void setRoute(ShowRouteState stateChange) {
        ShowRouteState routeState = stateChange;
        this.currentRoute = routeState.getRoute();
        mapActivity.setRouteOptions(currentRoute, false);
    }

    /**
     * Unlike stopActiveGuidance, this also destructs the route construction in the engine, clears
     * the shown route and destination, and reports idle to the map even when no session exists.
     */
    private void stopGuidance() {
        if (activeGuidance != null) {
            RouteState routeState = activeGuidance.getRouteState();
            taskSet.destructRoute(routeState.getRouteConstructionHandle());
            // An empty finish callback is installed before destroy, so finishing the session runs
            // no follow-up action from here.
            activeGuidance.setFinishCallback(new RouteGuidanceController.RouteCallback() {
                @Override public void onComplete() {
                }
            });
            activeGuidance.destroy();
            activeGuidance = null;
        }

        clearState();
        mapActivity.onIdle();
    }

    private boolean isRecoverableError(Throwable throwable) {
        return throwable instanceof TextThrowable
                || throwable instanceof DataThrowable
                || throwable instanceof MessageThrowable
                || throwable instanceof FailureException;
    }

    /**
     * Reports restore completion to the listener set through registerStateListener; does nothing
     * when none is set.
     */
    private void notifyRestoreDone() {
        if (stateMachine.getStateListener() != null) {
            stateMachine.getStateListener().onStateReached();
        }
    }

    private void clearState() {
        this.shownDestination = null;
        this.shownDestinationIndex = 0;
        this.currentRoute = null;
    }

    /**
     * Does nothing when already idle; otherwise dispatches a SimpleRouteOptions event from a fresh
     * UninitializedState carrying the session's route, or the shown route when no session exists.
     */
    private void goToIdle() {
        if (!stateMachine.isInState(IdleState.class)) {
            RouteState current = resolveRoute();
            dispatchEvent(new SimpleRouteOptions(new UninitializedState(), current));
        }
    }

    private RouteState resolveRoute() {
        RouteState current;
        if (this.activeGuidance != null) {
            current = activeGuidance.getRouteState();
        } else {
            current = this.currentRoute;
        }
        return current;
    }

    /**
     * Saves the shown destination as a recent destination under the given route handle; no-op when
     * nothing is shown.
     */
    private void persistShownDestination(long routeHandle) {
        if (this.shownDestination == null) {
            return;
        }

        Log.d(TAG, "Saving recent destination with shown destination: " + shownDestination);
        addRecentDestination(routeHandle, shownDestination);
    }

    /**
     * Tears down the session and the map-state subscription but keeps currentRoute, so a shown
     * route survives; does nothing without a session.
     */
    private void stopActiveGuidance() {
        if (this.activeGuidance != null) {
            ProviderSubscription subscription = mapActivity.getMapState();
            if (subscription != null) {
                subscription.unsubscribe();
            }
            activeGuidance.destroy();
            mapActivity.onActiveGuidanceStopped();
            activeGuidance = null;
            this.shownDestination = null;
        }
    }

    /*** Methods that handle the user interactions from the UI ***/

    public void calculateRouteToDestination(Poi poi, RoutePreference selectedPreference, AvoidanceOption[] selectedAvoidances) {
        // When the state machine is showing a destination, that destination replaces the poi
        // argument.
        AppState currentState = stateMachine.getCurrentState();
        if (currentState instanceof DestinationState) {
            poi = ((DestinationState) currentState).getDestination();
        }
        onRouteCalculated(selectedPreference, selectedAvoidances, currentState, poi);
    }

    /**
     * Needs at least one destination, since the last one becomes the shown destination; old routes
     * and any session are released before the MultiRouteOptions event is dispatched.
     */
    protected void onRouteCalculated(RoutePreference preferences, AvoidanceOption[] avoidanceOptions, AppState origin, Poi... destinationSelection) {
        releaseRoutes();
        shownDestination = destinationSelection[destinationSelection.length - 1];
        Log.d(TAG, "Route calculated to location: " + shownDestination);
        dispatchEvent(new MultiRouteOptions(origin, preferences, avoidanceOptions, destinationSelection));
    }

    public void returnToIdle() {
        goToIdle();
    }

    /**
     * Detaches listeners from the shown route and, while a session exists, from its route too,
     * then stops the session.
     */
    public void releaseRoutes() {
        removeRouteListener(this.currentRoute);
        if (activeGuidance != null) {
            removeRouteListener(activeGuidance.getRouteState());
            stopActiveGuidance();
        }
    }

    /**
     * Returns only the guidance session's route, null without a session; the shown route in
     * currentRoute is not consulted.
     */
    public RouteState getCurrentRoute() {
        return activeGuidance == null ? null : activeGuidance.getRouteState();
    }

    public void requestCurrentCoordinate(CoordinateListener listener) {
        reflectionContext.getReflectionInteraction().getTaskSet().getCurrentCoordinate(listener);
    }

    /**
     * 0 without a session; otherwise the session's progress along its route, which buildRouteList
     * and buildRestoreRouteList subtract from the via-point offsets.
     */
    public long getProgressOffset() {
        return activeGuidance == null ? 0 : activeGuidance.getRouteOffset();
    }

    /**
     * True only when a session exists and reports an active route; changeDestination and
     * requestRouteLocations branch on this.
     */
    public boolean isGuidanceActive() {
        return activeGuidance != null && activeGuidance.hasActiveRoute();
    }

    /**
     * Must be called after construction and before the other public methods: it creates the state
     * machine, connects the constructor's callback to it and caches the task set.
     */
    public void attachContext(ReferenceReflectionContext context) {
        this.reflectionContext = context;
        this.stateMachine = new TransitionController(context);

        this.eventDispatcher.registerListeners(stateMachine);

        this.taskSet = context.getReflectionInteraction().getTaskSet();
    }

    public boolean hasState(Class<? extends AppState> stateClass) {
        return stateMachine.isInState(stateClass);
    }

    /**
     * Does nothing, and never calls the listener, when guidance is not active.
     */
    public void requestRouteLocations(RouteLocationsListener locationsListener) {
        if (isGuidanceActive()) {
            RouteState routeState = activeGuidance.getRouteState();
            reflectionContext.getReflectionInteraction().getTaskSet().getRouteLocations(routeState.getRouteHandle(), locationsListener);
        }
    }

    /**
     * Writes nothing while uninitialized; otherwise stores the state name and key under the keys
     * restoreState reads, plus the shown destination as Gson JSON when one exists.
     */
    public void saveState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        if (this.hasState(UninitializedState.class)) {
            return;
        }

        AppState state = stateMachine.getCurrentState();
        outState.putString("guidance.extra.state.name", state.getStateName());
        outState.putString("guidance.extra.state.data", state.getKey());
        if (this.shownDestination != null) {
            outState.putString("guidance.extra.destination", new GsonBuilder().create().toJson(this.shownDestination));
        }
    }

    public void release() {
        unsubscribeRouteProvider();
        stopActiveGuidance();
    }

    /**
     * Identity check: a replaced or destroyed session compares unequal to activeGuidance, and null
     * is never active.
     */
    @Override public boolean isActive(RouteGuidanceController enterActive) {
        return enterActive != null && this.activeGuidance == enterActive;
    }

    /**
     * Requires a session. Starts the chain getRouteSummary, RecalcSummaryListener,
     * getRouteLocations, RecalcLocationsListener, which drops passed via points and restarts
     * guidance with the new preference and avoidances.
     */
    public void recalculateRoute(final RoutePreference preference, final AvoidanceOption[] avoidances) {
        RouteState currentRoute = this.activeGuidance.getRouteState();
        RouteSummaryListener summaryListener = new RecalcSummaryListener(this, currentRoute, preference, avoidances);

        reflectionContext.getReflectionInteraction().getTaskSet().getRouteSummary(currentRoute.getRouteHandle(), summaryListener);
    }

    /**
     * Requires a session; the route's locations are fetched and guidance restarts toward the same
     * destination with the new options.
     */
    public void restartGuidanceWithRoute(final RoutePreference preference, final AvoidanceOption[] avoidances) {
        RouteState currentRoute = this.activeGuidance.getRouteState();
        reflectionContext.getReflectionInteraction().getTaskSet().getRouteLocations(currentRoute.getRouteHandle(), new RouteLocationsListener() {
            @Override public void onNoLocations() {
            }

            @Override public void onLocationsReceived(long departureLocationHandle, long destinationLocationHandle, long[] viaPointsLocationHandles) {

                // Sized to at least one slot so the destination, written into the last slot,
                // always fits; via handles from index 1 on fill the earlier slots.
                Poi[] destinationSelection = new Poi[Math.max(viaPointsLocationHandles.length, 1)];
                for (int i = 1; i < viaPointsLocationHandles.length; i++) {
                    Poi previous = new Poi.Builder().setLocationHandle(viaPointsLocationHandles[i]).build();
                    destinationSelection[i - 1] = previous;
                }

                destinationSelection[destinationSelection.length - 1] =
                        new Poi.Builder().setLocationHandle(destinationLocationHandle).build();

                Log.d(TAG, "Guidance active, destroy old one with route: " + GuidanceController.this.currentRoute);
                // The old session and its listeners are released before the new setup is
                // dispatched.
                releaseRoutes();
                startNewGuidance(preference, avoidances, destinationSelection);
            }

            @Override public void onFail(String message) {
                Log.d(TAG, "Failed to get route locations: " + message);
            }
        });
    }

    /**
     * The last element is treated as the final destination: it is stored as a recent destination
     * with route handle -1, then a RouteSetup with null as its second argument is dispatched.
     */
    final void startNewGuidance(RoutePreference preference, AvoidanceOption[] avoidances, Poi[] destinationSelection) {
        RouteSetup setup = new RouteSetup(destinationSelection, null, preference, avoidances);

        addRecentDestination(-1, destinationSelection[destinationSelection.length - 1]);

        dispatchEvent(setup);
    }

    /**
     * A null bundle dispatches an active guidance place request. Missing keys read as empty
     * strings, which match no branch below, so the method returns without action.
     */
    public void restoreState(Bundle inState) {
        if (inState == null) {
            dispatchEvent(new PlaceRequest(ActiveGuidanceState.class, true));
            return;
        }

        String stateName = inState.getString("guidance.extra.state.name", "");
        String stateData = inState.getString("guidance.extra.state.data", "");

        // Only present when saveState found a shown destination.
        if (inState.containsKey("guidance.extra.destination")) {
            shownDestination = Poi.fromJson(inState.getString("guidance.extra.destination"));
        }

        // These two states are rebuilt by the state machine from stateData, so the restore
        // callback is set before putValue hands the data over; the other states are restored by
        // dispatching a place request.
        if ("show_destination".equals(stateName) || "show_route".equals(stateName)) {
            Log.d(TAG, "restoring state: " + stateName + ", with: " + stateData);
            stateMachine.setRestoreCallback(new TransitionController.RestoreCallback() {
                @Override public void onRestored(AppState state) {
                    Log.d(TAG, "restored state: " + state);
                    // A restored destination is shown without splash and followed by a
                    // DestinationState place request; a restored route is checked against the
                    // engine in restoreShowRoute.
                    if ("show_destination".equals(state.getStateName())) {
                        DestinationState destinationState = (DestinationState) state;

                        showDestination(destinationState, false);

                        PlaceRequest request = new PlaceRequest(DestinationState.class, true, false);
                        dispatchEvent(request);
                    } else if ("show_route".equals(state.getStateName())) {
                        restoreShowRoute((ShowRouteState) state);
                    }
                }

                // On failure completion is still reported, so the state listener learns that
                // restoring ended.
                @Override public void onError(ChainedException x) {
                    Log.d(TAG, "restoring state failed: " + x.getMessage());
                    notifyRestoreDone();
                }
            });

            stateMachine.putValue(stateName, stateData);
            return;
        }


        PlaceRequest request = null;
        if ("active_guidance".equals(stateName)) {
            request = new PlaceRequest(ActiveGuidanceState.class, true);
        } else if ("add_destination".equals(stateName)) {
            request = new PlaceRequest(AddDestinationState.class, true);
            // The saved key becomes the request's label.
            request.setLabel(stateData);
        } else if ("idle".equals(stateName)) {
            mapActivity.onIdle();
            notifyRestoreDone();
            return;
        } else if ("UNINITIALIZED".equals(stateName)) {
            throw new IllegalStateException("we should never restore while being in Uninitialized state");
        } else {
            return;
        }
        dispatchEvent(request);
    }

    /**
     * A StatusException from the state machine is swallowed, so a rejected transition leaves the
     * state unchanged and callers get no signal; other exceptions propagate.
     */
    private void dispatchEvent(Toggleable info) {
        try {
            stateMachine.trigger(info);
        } catch (StatusException e) {
            // a rejected transition is ignored
        }
    }

    /**
     * Shows the saved route only if the engine still returns its locations; no locations or a
     * failure sends the app to idle. Each of the three outcomes reports restore completion.
     */
    private void restoreShowRoute(final ShowRouteState routeState) {
        RouteLocationsListener locationsListener = new RouteLocationsListener() {
            @Override public void onNoLocations() {
                goToIdle();
                notifyRestoreDone();
            }

            @Override public void onLocationsReceived(long departureLocationHandle, long destinationLocationHandle, long[] viaPointsLocationHandles) {
                setRoute(routeState);
                notifyRestoreDone();
            }

            @Override public void onFail(String message) {
                Log.d(TAG, "going to idle, try restore routes failed: " + message);
                goToIdle();
                notifyRestoreDone();
            }
        };

        taskSet.getRouteLocations(routeState.getRoute().getRouteHandle(), locationsListener);
    }

    /**
     * While collecting destinations the point is appended to the current AddDestinationState and
     * drawn as a waypoint at index; otherwise a TimedRouteOptions event carries it with the
     * current route.
     */
    public void addDestination(Poi destination, int index, boolean splash) {
        if (stateMachine.isInState(AddDestinationState.class)) {
            AddDestinationState addDestinationState = (AddDestinationState) this.stateMachine.getCurrentState();
            addDestinationState.addDestination(destination);
            mapActivity.showWaypoint(destination, index);
        } else {
            RouteState currentRoute = this.resolveRoute();
            dispatchEvent(new TimedRouteOptions(destination, index, currentRoute, false, splash));
        }
    }

    /**
     * Forwards the flag to the session's better-route monitoring; no-op without a session.
     */
    public void setPaused(boolean paused) {
        if (activeGuidance != null) {
            activeGuidance.setBetterRouteMonitoring(paused);
        }
    }

    public void registerStateListener(TransitionController.ActiveStateCallback listener) {
        stateMachine.setStateListener(listener);
    }

    /**
     * A shown route takes precedence over the session's route; with neither, nothing is fetched.
     * The summary goes to the map and failures are only logged.
     */
    public void fetchRoadSummary() {
        RouteState routeState = null;
        if (stateMachine.isInState(ShowRouteState.class)) {
            routeState = ((ShowRouteState) stateMachine.getCurrentState()).getRoute();
        } else if (activeGuidance == null) {
            //no route state to get the summary from
            return;
        } else {
            routeState = activeGuidance.getRouteState();
        }
        RouteSummaryJob summaryJob = new RouteSummaryJob(new AbstractRouteJob.ResultCallback<RouteSummaryParcel>() {
            @Override public void onSuccess(RouteSummaryParcel result) {
                mapActivity.setRouteRequest(result);
            }

            @Override public void onFailure(Throwable throwable) {
                Log.d(TAG, "cannot get road summary: " + throwable.getMessage());
            }
        });
        summaryJob.setTasks(taskSet);
        summaryJob.fetchRouteSummary(routeState.getRouteHandle());
    }

    /**
     * Outside ShowRouteState it waits for the next engine proposal, which subscribeRouteStart
     * turns into ShowRouteState plus DefaultRouteOptions; in ShowRouteState it saves the shown
     * destination as recent and dispatches DefaultRouteOptions for the shown route directly.
     */
    public void resumeGuidance() {
        if (!stateMachine.isInState(ShowRouteState.class)) {
            subscribeRouteStart();
            return;
        }
        RouteState currentRouteState = ((ShowRouteState) stateMachine.getCurrentState()).getRoute();
        persistShownDestination(currentRouteState.getRouteHandle());
        dispatchEvent(new DefaultRouteOptions(currentRouteState));
    }

    /**
     * Runs the position simulation at the fixed speed 300; stopSimulation sets speed 0 and turns
     * simulation off.
     */
    public void startSimulation() {
        setSimulationSpeed(300, PositionSimulationStatus.RUNNING);
    }

    public void stopSimulation() {
        setSimulationSpeed(0, PositionSimulationStatus.NO_SIMULATION);
    }

    /**
     * Needs a session whose route handle is not -1, otherwise both calls are skipped; the speed is
     * set before the status.
     */
    private void setSimulationSpeed(int speed, PositionSimulationStatus simulationStatus) {
        if (activeGuidance != null) {
            RouteState routeState = activeGuidance.getRouteState();
            if (routeState.getRouteHandle() != -1) {
                taskSet.setPositionSimulationSpeed(speed);
                taskSet.setPositionSimulationStatus(routeState.getRouteHandle(), simulationStatus);
            }
        }
    }

    /**
     * Replaces any earlier subscription, then inspects only the first constructed route and its
     * first route. It returns SUBSCRIBE only while that construction has no routes yet and
     * UNSUBSCRIBE in every other case, calling the listener at most once.
     */
    Provider subscribeRouteProposals(final SelectionListener listener) {
        unsubscribeRouteProvider();
        return reflectionContext.getReflectionInteraction().getProviderSet().subscribeConstructedRoutes(new ConstructedRoutesListener() {
            @Override public void onFail(String message) {
                Log.d(TAG, "Failed to get ongoing route calculations: " + message);
            }

            @Override public Subscription onConstructedRouteListChanged(List<ConstructedRouteData> constructedRouteDataList) {
                Log.d(TAG, "onConstructedRouteListChanged() called with: constructedRouteDataList = [" + constructedRouteDataList + "]");
                if (constructedRouteDataList == null || constructedRouteDataList.size() < 1) {
                    return Subscription.UNSUBSCRIBE;
                }

                ConstructedRouteData constructedRouteData = constructedRouteDataList.get(0);
                List<RouteData> routeDataList = constructedRouteData.getRouteDataList();

                // Look for available routes
                if (routeDataList == null || routeDataList.size() < 1) {
                    // No routes yet: the map starts guidance and the subscription continues, so a
                    // later list can still deliver the proposal.
                    GuidanceController.this.mapActivity.startGuidance();
                    return Subscription.SUBSCRIBE;
                }

                RouteData routeData = routeDataList.get(0);
                RouteUpdateType routeUpdateType = routeData.getRouteUpdateType();
                Log.d(TAG, "found route handle with type: " + routeUpdateType);

                // Only a PROPOSAL update produces a RouteState; a null or other type ends the
                // subscription without calling the listener.
                if (routeUpdateType == null || !routeUpdateType.equals(RouteUpdateType.PROPOSAL)) {
                    return Subscription.UNSUBSCRIBE;
                }

                RouteState received = new RouteState(constructedRouteData.getRouteConstructionHandle(), routeData.getRouteHandle());
                if (listener != null) {
                    listener.onSelected(received);
                }

                return Subscription.UNSUBSCRIBE;
            }
        });
    }

    public void refreshGuidance() {
        if (this.activeGuidance != null) {
            activeGuidance.refresh();
        }
    }

    /**
     * The proposal is set as ShowRouteState directly, then DefaultRouteOptions is dispatched for
     * it.
     */
    private void subscribeRouteStart() {
        routeProvider = subscribeRouteProposals(new SelectionListener() {
            @Override public void onSelected(RouteState route) {
                ShowRouteState routeState = new ShowRouteState();
                routeState.setRoute(route);
                stateMachine.setCurrentState(routeState);
                DefaultRouteOptions routeOptions = new DefaultRouteOptions(route);
                dispatchEvent(routeOptions);
            }
        });
    }

    /**
     * Without an active guidance the poi becomes the only destination of a new guidance. Otherwise
     * the summary and locations are fetched through RouteSummaryHandler and RouteLocationsHandler,
     * where last chooses between putting poi first and inserting it by comparing the via-point
     * offsets with progress.
     */
    public void changeDestination(Poi poi, RoutePreference preference, AvoidanceOption[] options, boolean last, long progress) {

        if (!this.isGuidanceActive()) {
            Log.d(TAG, "Guidance is not active, start new guidance to " + poi + " !");
            shownDestination = poi;
            startNewGuidance(preference, options, new Poi[]{poi});
        } else {
            RouteState routeState = this.activeGuidance.getRouteState();
            RouteSummaryListener summaryListener = new RouteSummaryHandler(this, routeState, last, poi, progress, preference, options);
            this.reflectionContext.getReflectionInteraction().getTaskSet().getRouteSummary(routeState.getRouteHandle(), summaryListener);
        }
    }

    /**
     * Drops passed via points, inserts keepFinishSelection before the first remaining via point
     * whose offset exceeds currentOffset, and ends with the handle passed as
     * departureLocationHandle, which the callers fill with the route's destination handle.
     * Example: offsets [100,500,900] with progress 300 become [-200,200,600], via [A,B,C] shrinks
     * to [B,C] with offsets [200,600], and currentOffset 400 gives index 1 and [B, keep, C, dest].
     */
    Poi[] buildRestoreRouteList(long departureLocationHandle, long[] viaPointsLocationHandles, Poi keepFinishSelection, int[] viaPointRouteOffsets, long currentOffset) {
        // Mutates the caller's offset array in place, casting each difference to int.
        shiftOffsets(viaPointRouteOffsets, this.getProgressOffset());
        int firstNonZeroIndex = indexOfFirstPositive(viaPointRouteOffsets);
        // When no offset is positive, indexOfFirstPositive gives -1 and both skips return empty
        // arrays, leaving just [keep, dest].
        long[] routeHandles = skipLongs(viaPointsLocationHandles, firstNonZeroIndex);

        int[] shiftedOffsets = skipInts(viaPointRouteOffsets, firstNonZeroIndex);
        int nextIndex = indexOfFirstGreaterThan(shiftedOffsets, currentOffset);
        Poi[] destinationSelection = new Poi[routeHandles.length + 2];

        for (int i = 0; i < nextIndex; i++) {
            Poi previous = new Poi.Builder().setLocationHandle(routeHandles[i]).build();
            destinationSelection[i] = previous;
        }

        destinationSelection[nextIndex] = keepFinishSelection;

        for (int i = nextIndex; i < routeHandles.length; i++) {
            Poi further = new Poi.Builder().setLocationHandle(routeHandles[i]).build();
            destinationSelection[i + 1] = further;
        }

        destinationSelection[routeHandles.length + 1] =
                new Poi.Builder().setLocationHandle(departureLocationHandle).build();
        return destinationSelection;
    }

    /**
     * Same pruning of passed via points, but keepFinishSelection always goes first. Example: via
     * [A,B,C] with shifted offsets [-200,200,600] gives [keep, B, C, dest]; with no positive
     * offset it gives [keep, dest].
     */
    Poi[] buildRouteList(long departureLocationHandle, long[] viaPointsLocationHandles, Poi keepFinishSelection, int[] viaPointRouteOffsets) {
        shiftOffsets(viaPointRouteOffsets, this.getProgressOffset());
        int firstNonZeroIndex = indexOfFirstPositive(viaPointRouteOffsets);
        long[] routeHandles = skipLongs(viaPointsLocationHandles, firstNonZeroIndex);
        Poi[] destinationSelection = new Poi[routeHandles.length + 2];

        destinationSelection[0] = keepFinishSelection;

        int nextIndex = 1;
        for (int i = 0; i < routeHandles.length; i++) {
            Poi previous = new Poi.Builder().setLocationHandle(routeHandles[i]).build();
            destinationSelection[nextIndex++] = previous;
        }

        destinationSelection[nextIndex] = new Poi.Builder().setLocationHandle(departureLocationHandle).build();
        return destinationSelection;
    }


    private void removeRouteListener(RouteState route) {
        RouteDestructor.destruct(reflectionContext.getReflectionListenerRegistry(), route);
    }

    /**
     * Returns -1 when no element is positive, including for an empty array; skipLongs and skipInts
     * turn a negative amount into an empty result.
     */
    private int indexOfFirstPositive(int[] haystack) {
        for (int i = 0; i < haystack.length; i++) {
            if (haystack[i] > 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the array length when no element exceeds offset, placing the insertion after all
     * remaining via points.
     */
    private int indexOfFirstGreaterThan(int[] haystack, long offset) {
        for (int i = 0; i < haystack.length; i++) {
            if (haystack[i] > offset) {
                return i;
            }
        }
        return haystack.length;
    }

    private void shiftOffsets(int[] array, long offset) {
        for (int i = 0; i < array.length; i++) {
            array[i] = (int) (array[i] - offset);
        }
    }

    /**
     * Returns the elements from index amount on; a negative amount yields an empty array instead
     * of failing.
     */
    private long[] skipLongs(long[] array, int amount) {
        if (amount < 0) {
            return new long[0];
        }
        int size = array.length - amount;
        long[] newArray = new long[size];
        System.arraycopy(array, amount, newArray, 0, size);
        return newArray;
    }

    private int[] skipInts(int[] array, int amount) {
        if (amount < 0) {
            return new int[0];
        }
        int size = array.length - amount;
        int[] newArray = new int[size];
        System.arraycopy(array, amount, newArray, 0, size);
        return newArray;
    }

    private void unsubscribeRouteProvider() {
        if (routeProvider != null) {
            routeProvider.unsubscribe();
            routeProvider = null;
        }
    }

    /**
     * Runs the recent-destination job with the engine listener registry and task set; success is
     * logged and failure ignored.
     */
    private void addRecentDestination(long routeHandle, Poi referenceDestination) {
        RecentDestinationJob recentJob = new RecentDestinationJob(new AbstractRouteJob.ResultCallback<Long>() {
            @Override public void onSuccess(Long result) {
                Log.d(TAG, "Location handle " + result + " added to recent destinations");
            }

            @Override public void onFailure(Throwable throwable) {
            }
        });
        recentJob.setListenerRegistry(reflectionContext.getReflectionListenerRegistry());
        recentJob.setTasks(taskSet);
        recentJob.execute(new RecentDestinationJob.RecentDestinationData(routeHandle, referenceDestination));

    }

}
