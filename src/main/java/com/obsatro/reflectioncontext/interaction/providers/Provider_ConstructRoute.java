/*
 * Asks the route planning component to build a route and relays the results to a
 * RouteConstructionListener. Both constructors gather TiRoutePlanningCriterion entries and call
 * construct, which hands the handles and criteria to the inner RouteConstructorMale and registers
 * it with the registry. When its interface is activated, the inner listener sends ConstructRoute
 * tagged with a unique request id. The RouteConstruction reply with that id fixes
 * constructionHandle, which then filters progress, route and invalidation events. Each listener
 * answer goes through handleSubscriptionResult, and unsubscribing removes the inner listener from
 * the registry.
 */
package com.obsatro.reflectioncontext.interaction.providers;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes.TiRoutePlanningCriterion;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes.TiRoutePlanningCriterionValue;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAlternative;
import com.obsatro.reflectioncontext.interaction.enums.Subscription;
import com.obsatro.reflectioncontext.interaction.listeners.RouteConstructionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListener;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class Provider_ConstructRoute extends com.obsatro.reflectioncontext.interaction.providers.BaseProvider<RouteConstructionListener>
{
    /**
     * Stored in routeHandle when the component reports a null route or the tracked route is
     * invalidated; it makes informListenerAboutRouteOrNoRoute call onNoRoute.
     */
    private static final long NO_HANDLE = -2L;

    /**
     * Start value of both handles before any reply arrives; a routeHandle still at this value
     * makes informListenerAboutRouteOrNoRoute throw.
     */
    private static final long UNINITIALIZED_HANDLE = -1L;

    // Reflection listener that requests the route construction.
    private final RouteConstructorMale routeConstructorMale = new RouteConstructorMale();

    /**
     * Filled by the constructors and construct, then copied into criterionArray once at the end of
     * construct; anything added after that copy would not reach the request.
     */
    private final List<TiRoutePlanningCriterion> criterionList = new ArrayList<>();

    /**
     * Last route reported through Route, or NO_HANDLE; InvalidateRouteHandle compares incoming
     * handles against it.
     */
    private long routeHandle = UNINITIALIZED_HANDLE;

    /**
     * Set from the RouteConstruction reply; until then only events carrying this initial value
     * pass the filters in Invalidate, PlanningProgress and Route.
     */
    private long constructionHandle = UNINITIALIZED_HANDLE;

    /**
     * Request for route construction for given route handle on iRouteConstructorFemale.
     *
     * @param reflectionListenerRegistry the reflection listener registry
     * @param planningPreferences        planning preferences
     * @param routePlanningAlternative   the route planning alternative
     * @param avoidRouteOffset           with road alternatives this identifies the offset of the section to avoid,
     *                                   with roadblock alternatives this identifies the offset of the roadblock
     * @param avoidRouteLength           with road alternatives this identifies the length of the section to avoid,
     *                                   with roadblock alternatives this identifies the length of the roadblock
     * @param routeHandle                the route handle
     * @param listener                   the listener
     */
    @Deprecated
    public Provider_ConstructRoute(final ReflectionListenerRegistry reflectionListenerRegistry,
                                   final PlanningPreferences planningPreferences,
                                   final RoutePlanningAlternative routePlanningAlternative,
                                   final long avoidRouteOffset,
                                   final long avoidRouteLength,
                                   final long routeHandle,
                                   final RouteConstructionListener listener)
    {
        // The base constructor rejects a null registry or listener before the alternative is
        // checked here.
        super(reflectionListenerRegistry, listener);

        if (routePlanningAlternative == null)
        {
            throw new IllegalArgumentException("routePlanningAlternative cannot be null");
        }

        // The alternative's value and the given route handle go in through the UnsignedInt32
        // factory.
        this.criterionList.add(new TiRoutePlanningCriterion(4, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt32(routePlanningAlternative.getValue())));
        this.criterionList.add(new TiRoutePlanningCriterion(5, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt32(routeHandle)));

        // Only ROADBLOCK and AVOID_ROUTE_PART add the section criteria 6 and 7; ORIGINAL and
        // ALTERNATIVE add none, and any other constant throws.
        switch (routePlanningAlternative)
        {
            case ORIGINAL:
            case ALTERNATIVE:
                break;
            // pass through to next case
            case ROADBLOCK:
            case AVOID_ROUTE_PART:
                // The long offset and length are cast to int for the Int32 criterion values.
                this.criterionList.add(new TiRoutePlanningCriterion(6, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32((int) avoidRouteOffset)));
                this.criterionList.add(new TiRoutePlanningCriterion(7, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32((int) avoidRouteLength)));
                break;
            default:
                throw new IllegalArgumentException("routePlanningAlternative has invalid value");
        }
        // Passes a null departure, destination 0 and null via handles; construct then appends the
        // preference criteria and registers the inner listener whose activation sends the request.
        construct(null, 0, null, planningPreferences, listener);
    }

    /**
     * Request for route construction for given start and end on iRouteConstructorFemale.
     *
     * @param reflectionListenerRegistry the reflection listener registry
     * @param departureHandle            departure handle
     * @param destinationHandle          destination handle
     * @param viaHandles                 via handles
     * @param planningPreferences        planning preferences
     * @param listener                   the listener
     */
    public Provider_ConstructRoute(final ReflectionListenerRegistry reflectionListenerRegistry,
                                   final Long departureHandle,
                                   final long destinationHandle,
                                   final long[] viaHandles,
                                   final PlanningPreferences planningPreferences,
                                   final RouteConstructionListener listener)
    {
        super(reflectionListenerRegistry, listener);
        Timber.v("Provider_ConstructRoute (departureHandle = %d, destinationHandle = %d, viaHandles = %s, planningPreferences = %s", departureHandle, destinationHandle, Arrays.toString(viaHandles), planningPreferences);
        construct(departureHandle, destinationHandle, viaHandles, planningPreferences, listener);
    }

    /**
     * Final method that actually constructs the route, called in all public constructor.
     *
     * @param departureHandle     departure handle
     * @param destinationHandle   destination handle
     * @param viaHandles          via handles
     * @param planningPreferences planning preferences
     * @param listener            the listener
     */
    private void construct(final Long departureHandle,
                           final long destinationHandle,
                           final long[] viaHandles,
                           PlanningPreferences planningPreferences,
                           final RouteConstructionListener listener)
    {
        //Set default values when no planning preferences are defined by the client.
        if (planningPreferences == null)
        {
            // A null argument is replaced by a fresh PlanningPreferences, whose defaults supply
            // the values read below without null checks.
            planningPreferences = new PlanningPreferences();
        }

        // general preferences
        this.criterionList.add(new TiRoutePlanningCriterion(1, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningPreference().getValue())));
        this.criterionList.add(new TiRoutePlanningCriterion(2, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningIqRoutes().getValue())));
        this.criterionList.add(new TiRoutePlanningCriterion(4, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningAlternative().getValue())));

        // Optional preferences are added only when set; a null getter result leaves that criterion
        // out of the request entirely.
        if (planningPreferences.getPlanningRouteHandle() != null)
        {
            this.criterionList.add(new TiRoutePlanningCriterion(5, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeUnsignedInt32(planningPreferences.getPlanningRouteHandle().longValue())));
        }

        if (planningPreferences.getPlanningAvoidRouteOffset() != null)
        {
            this.criterionList.add(new TiRoutePlanningCriterion(6, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningAvoidRouteOffset().intValue())));
        }
        if (planningPreferences.getPlanningAvoidRouteLength() != null)
        {
            this.criterionList.add(new TiRoutePlanningCriterion(7, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningAvoidRouteLength().intValue())));
        }

        this.criterionList.add(new TiRoutePlanningCriterion(8, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningAvoidTypes().getValue())));

        if (planningPreferences.getPlanningDepartureTime() != null)
        {
            this.criterionList.add(new TiRoutePlanningCriterion(9, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningDepartureTime().intValue())));
        }
        if (planningPreferences.getPlanningDepartureDate() != null)
        {
            this.criterionList.add(new TiRoutePlanningCriterion(10, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningDepartureDate().intValue())));
        }

        this.criterionList.add(new TiRoutePlanningCriterion(20, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningConsiderTraffic().getValue())));
        if (planningPreferences.getPlanningLengthPenalty() != null)
        {
            this.criterionList.add(new TiRoutePlanningCriterion(21, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningLengthPenalty().intValue())));
        }
        this.criterionList.add(new TiRoutePlanningCriterion(22, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningForbidTypes().getValue())));

        if (planningPreferences.getPlanningAttractingPolyline() != null)
        {
            this.criterionList.add(new TiRoutePlanningCriterion(23, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayCoordinatePairs(planningPreferences.getPlanningAttractingPolyline())));
        }

        if (planningPreferences.getTrafficEventIdsToAvoid() != null)
        {
            this.criterionList.add(new TiRoutePlanningCriterion(34, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayTrafficEventIds(planningPreferences.getTrafficEventIdsToAvoid())));
        }

        if (planningPreferences.getPlanningTrackId() != null)
        {
            this.criterionList.add(new TiRoutePlanningCriterion(25, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningTrackId().intValue())));
        }

        if (planningPreferences.getPlanningVehicleProfileHandle() != null)
        {
            // The vehicle profile handle uses its own value type rather than Int32.
            this.criterionList.add(new TiRoutePlanningCriterion(33, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeVehicleProfileHandle(planningPreferences.getPlanningVehicleProfileHandle().longValue())));
        }

        this.criterionList.add(new TiRoutePlanningCriterion(28, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningCustomNetwork().getValue())));
        this.criterionList.add(new TiRoutePlanningCriterion(29, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningInDriveAlternatives().getValue())));

        this.criterionList.add(new TiRoutePlanningCriterion(30, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningThrillingRoadClassPreference().getValue())));
        this.criterionList.add(new TiRoutePlanningCriterion(31, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningAvoidRoadsOfPreviousLegs().getValue())));

        this.criterionList.add(new TiRoutePlanningCriterion(32, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeInt32(planningPreferences.getPlanningThrillingHillinessPreference().getValue())));

        // Add traffic events to avoid into the planning criterion only if they exist
        if (planningPreferences.getTrafficEventIdsToAvoid() != null)
        {
            this.criterionList.add(new TiRoutePlanningCriterion(34, TiRoutePlanningCriterionValue.EiRoutePlanningCriterionTypeArrayTrafficEventIds(planningPreferences.getTrafficEventIdsToAvoid())));
        }

        // Values are copied into the inner listener because its constructRoute sends them only
        // later, when the interface is activated.
        this.routeConstructorMale.destinationHandle = destinationHandle;
        this.routeConstructorMale.departureHandle = departureHandle;
        this.routeConstructorMale.viaHandles = viaHandles;
        // Snapshot of all criteria gathered so far, in insertion order.
        this.routeConstructorMale.criterionArray = this.criterionList.toArray(new TiRoutePlanningCriterion[]{});

        // Registering is the last step, so every request field is in place before activation can
        // call constructRoute.
        this.reflectionListenerRegistry.addListener(this.routeConstructorMale);
    }

    private void informListenerAboutRouteOrNoRoute()
    {
        final Subscription subscription;

        // Both callers store a value first; this guards against a notification before any route
        // was reported.
        if (this.routeHandle == UNINITIALIZED_HANDLE)
        {
            throw new IllegalStateException("Cannot notify listeners about uninitialized RouteHandle");
        }

        // For example, Route with a null handle stores NO_HANDLE and leads to onNoRoute, while
        // Route(7, …, 42, …) with constructionHandle 7 leads to onRoute(7, 42).
        if (this.routeHandle == NO_HANDLE)
        {
            subscription = this.listener.onNoRoute();
        }
        else
        {
            subscription = this.listener.onRoute(this.constructionHandle, this.routeHandle);
        }

        // An UNSUBSCRIBE answer removes the inner listener from the registry through unregister.
        handleSubscriptionResult(subscription);
    }

    @Override
    protected void unregister()
    {
        Timber.v("unregister()");
        // Undoes the addListener done at the end of construct.
        this.reflectionListenerRegistry.removeListener(this.routeConstructorMale);
    }

    /**
     * Bridges the component's callbacks to the outer provider; its public fields are set by
     * construct before registration.
     */
    private final class RouteConstructorMale implements ReflectionListener, iRouteConstructorMale {
        public long[] viaHandles;

        public Long departureHandle;

        public long destinationHandle;

        public TiRoutePlanningCriterion[] criterionArray = new TiRoutePlanningCriterion[0];

        /**
         * Id sent with ConstructRoute; RouteConstruction accepts only the reply that carries the
         * same id.
         */
        private int requestId;

        private void constructRoute(final iRouteConstructorFemale employeeFemale)
        {
            if (this.viaHandles == null)
            {
                // A null via list is sent as an empty array.
                this.viaHandles = new long[]{};
            }

            // The registry's unique id for this listener is cast to int and kept for matching the
            // reply.
            this.requestId = (int) reflectionListenerRegistry.getUniqueId(this);

            try
            {
                employeeFemale.ConstructRoute(
                        this.requestId,
                        this.departureHandle,
                        this.viaHandles,
                        this.destinationHandle,
                        this.criterionArray);
            }
            catch (ReflectionBadParameterException reflectionBadParameterException)
            {
                // Send failures are logged and reported to the listener as a failure.
                Timber.e(reflectionBadParameterException, "ReflectionBadParameterException: ");
                // Each send failure reaches the listener through onFail, which also unsubscribes
                // and so removes this listener from the registry.
                onFail("ReflectionBadParameterException");
            }
            catch (ReflectionMarshalFailureException reflectionMarshalFailureException)
            {
                Timber.e(reflectionMarshalFailureException, "ReflectionMarshalFailureException: ");
                onFail("ReflectionMarshalFailureException");
            }
            catch (ReflectionChannelFailureException reflectionChannelFailureException)
            {
                Timber.e(reflectionChannelFailureException, "ReflectionChannelFailureException: ");
                onFail("ReflectionChannelFailureException");
            }
        }

        @Override
        public void Invalidate(final long constructionHandle)
        {
            // Events for a different construction handle are ignored.
            if (Provider_ConstructRoute.this.constructionHandle != constructionHandle)
            {
                return;
            }

            // The listener's answer may end the subscription.
            final Subscription subscription = Provider_ConstructRoute.this.listener.onInvalidate();
            Provider_ConstructRoute.this.handleSubscriptionResult(subscription);
        }

        @Override
        public void InvalidateRouteHandle( final long[] routeHandles)
        {
            // Break if no route (or only NO_HANDLE) present
            if (Provider_ConstructRoute.this.routeHandle == UNINITIALIZED_HANDLE || Provider_ConstructRoute.this.routeHandle == NO_HANDLE)
            {
                return;
            }

            // search for the Route handle which is being tracked.
            for (final long routeHandle : routeHandles)
            {
                // With routeHandle 42, InvalidateRouteHandle({3, 42}) sets NO_HANDLE and calls
                // onNoRoute; break stops after the first match.
                if (routeHandle == Provider_ConstructRoute.this.routeHandle)
                {
                    // Route is invalidated, so report that there is no route.
                    Provider_ConstructRoute.this.routeHandle = NO_HANDLE;
                    //inform listener
                    informListenerAboutRouteOrNoRoute();
                    break;
                }
            }
        }

        /**
         * Start and finish events are not forwarded to the listener.
         */
        @Override
        public void PlanningFinished(long constructionHandle, int timestamp)
        {
        }

        @Override
        public void PlanningProgress(final long constructionHandle,
                                     final int timestamp,
                                     final short progress)
        {
            if (Provider_ConstructRoute.this.constructionHandle != constructionHandle)
            {
                return;
            }

            // Progress is passed through unchanged, and the listener's answer may end the
            // subscription.
            final Subscription subscription = Provider_ConstructRoute.this.listener.onPlanningProgress(progress);
            Provider_ConstructRoute.this.handleSubscriptionResult(subscription);
        }

        @Override
        public void PlanningStarted(final long constructionHandle,
                                    final int timestamp,
                                    final short mainRoutePercentage)
        {
        }

        @Override
        public void Route(final long constructionHandle,
                          final int progress,
                          final Long routeHandle,
                          final short mainRoutePercentage)
        {
            // Only replies for the stored construction are handled; a null route handle is stored
            // as NO_HANDLE before the listener is notified.
            if (Provider_ConstructRoute.this.constructionHandle != constructionHandle)
            {
                return;
            }

            // Store in member, so we can notify when the route is invalidated.
            Provider_ConstructRoute.this.routeHandle = routeHandle == null ? NO_HANDLE : routeHandle;

            //inform listener
            informListenerAboutRouteOrNoRoute();
        }

        @Override
        public void RouteConstruction(final int requestID, final long constructionHandle)
        {
            // Replies to other requests are ignored.
            if (this.requestId != requestID)
            {
                return;
            }

            // Stored before the listener is told, so later progress and route events pass the
            // handle filters.
            Provider_ConstructRoute.this.constructionHandle = constructionHandle;

            // Forward our constructionHandle to listener
            Provider_ConstructRoute.this.listener.onRouteConstructionHandle(Provider_ConstructRoute.this.constructionHandle);
        }

        /**
         * Activation triggers the send; the handler is cast to iRouteConstructorFemale, so a
         * handler of another type throws ClassCastException.
         */
        @Override
        public void onInterfaceActivated(final ReflectionHandler componentHandler)
        {
            // Now we have connection, trigger call
            constructRoute((iRouteConstructorFemale) componentHandler);
        }

        /**
         * Deactivation is not forwarded to the listener.
         */
        @Override
        public void onInterfaceDeactivated()
        {
        }
    }
}
