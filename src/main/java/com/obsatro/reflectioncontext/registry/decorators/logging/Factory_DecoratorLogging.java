/*
 * Wraps a Reflection handler in a tracing decorator chosen by the interface the handler
 * implements, so that calls passing through it get logged. decoratePeer tests the peer against
 * sixteen Female interfaces and then sixteen Male interfaces, and builds the decorator for the
 * first one that matches, passing along the framework and instance name. If nothing matches, the
 * peer comes back unwrapped, and a warning is logged only when logMissing is set. The second
 * overload passes a null framework into the first one, so both routes share the same selection
 * logic.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoFemale;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfoMale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionFemale;
import com.obsatro.reflection2.iMapSelection.iMapSelectionMale;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleFemale;
import com.obsatro.reflection2.iNavKitLifecycle.iNavKitLifecycleMale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoMale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationFemale;
import com.obsatro.reflection2.iPositionSimulation.iPositionSimulationMale;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorFemale;
import com.obsatro.reflection2.iRoutePlanning.iRouteConstructorMale;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingFemale;
import com.obsatro.reflection2.iSearchLogging.iSearchLoggingMale;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationFemale;
import com.obsatro.reflection2.iServicesAuthentication.iServicesAuthenticationMale;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationFemale;
import com.obsatro.reflection2.iServicesAuthorization.iServicesAuthorizationMale;
import com.obsatro.reflection2.iSetting2.iSetting2Female;
import com.obsatro.reflection2.iSetting2.iSetting2Male;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoFemale;
import com.obsatro.reflection2.iTrafficInfo.iTrafficInfoMale;

import logging.core.Logger;

/** Factory for decorators that perform Reflection log tracing.
 */
public class Factory_DecoratorLogging {
    /**
     * Public, static and non-final, so a single assignment from anywhere changes the value for
     * every class that reads it.
     */
    public static boolean loggingEnabled = true;

    /** Create a tracing decorator for the given peer of the Reflection interface.
     * @param framework Reflection framework reference
     * @param peer      Reflection handler to wrap
     * @param instanceName (optional) name for the Reflection instance
     * @param logMissing If true will log a missing tracing decorator.
     * @return          Reflection handler decorator, or the peer itself if no decorator is available
     */
    public static ReflectionHandler decoratePeer(ReflectionFramework framework, ReflectionHandler peer, String instanceName, boolean logMissing) {
        // A null peer yields null at once, before any instanceof test runs and without a warning,
        // whatever logMissing is.
        if (peer == null) {
            return null;
        } else if (peer instanceof iLocationInfoFemale) {
            // Every branch follows this pattern: build the matching decorator from the framework,
            // the instance name and the peer cast to the interface just tested, so the decorator
            // can call that interface's methods directly.
            return new LocationInfoFemaleLogDecorator(framework, instanceName, (iLocationInfoFemale) peer);
        } else if (peer instanceof iDrivingContextInfoFemale) {
            return new DrivingContextInfoFemaleLogDecorator(framework, instanceName, (iDrivingContextInfoFemale) peer);
        } else if (peer instanceof iFreeTextSearchFemale) {
            return new FreeTextSearchFemaleLogDecorator(framework, instanceName, (iFreeTextSearchFemale) peer);
        } else if (peer instanceof iItineraryFemale) {
            return new ItineraryFemaleLogDecorator(framework, instanceName, (iItineraryFemale) peer);
        } else if (peer instanceof iMapSelectionFemale) {
            return new MapSelectionFemaleLogDecorator(framework, instanceName, (iMapSelectionFemale) peer);
        } else if (peer instanceof iNavKitLifecycleFemale) {
            return new NavKitLifecycleFemaleLogDecorator(framework, instanceName, (iNavKitLifecycleFemale) peer);
        } else if (peer instanceof iPoiCategoryInfoFemale) {
            return new PoiCategoryInfoFemaleLogDecorator(framework, instanceName, (iPoiCategoryInfoFemale) peer);
        } else if (peer instanceof iPositionSimulationFemale) {
            return new PositionSimulationFemaleLogDecorator(framework, instanceName, (iPositionSimulationFemale) peer);
        } else if (peer instanceof iRouteConstructorFemale) {
            return new RouteConstructorFemaleLogDecorator(framework, instanceName, (iRouteConstructorFemale) peer);
        } else if (peer instanceof iRouteInfoFemale) {
            // This branch is tested before iRouteFemale, so a peer that implements both
            // iRouteInfoFemale and iRouteFemale gets only the RouteInfo decorator.
            return new RouteInfoFemaleLogDecorator(framework, instanceName, (iRouteInfoFemale) peer);
        } else if (peer instanceof iRouteFemale) {
            return new RouteFemaleLogDecorator(framework, instanceName, (iRouteFemale) peer);
        } else if (peer instanceof iSearchLoggingFemale) {
            return new SearchLoggingFemaleLogDecorator(framework, instanceName, (iSearchLoggingFemale) peer);
        } else if (peer instanceof iServicesAuthenticationFemale) {
            return new ServicesAuthenticationFemaleLogDecorator(framework, instanceName, (iServicesAuthenticationFemale) peer);
        } else if (peer instanceof iServicesAuthorizationFemale) {
            return new ServicesAuthorizationFemaleLogDecorator(framework, instanceName, (iServicesAuthorizationFemale) peer);
        } else if (peer instanceof iSetting2Female) {
            return new Setting2FemaleLogDecorator(framework, instanceName, (iSetting2Female) peer);
        } else if (peer instanceof iTrafficInfoFemale) {
            return new TrafficInfoFemaleLogDecorator(framework, instanceName, (iTrafficInfoFemale) peer);
        } else if (peer instanceof iLocationInfoMale) {
            return new LocationInfoMaleLogDecorator(framework, instanceName, (iLocationInfoMale) peer);
        } else if (peer instanceof iDrivingContextInfoMale) {
            return new DrivingContextInfoMaleLogDecorator(framework, instanceName, (iDrivingContextInfoMale) peer);
        } else if (peer instanceof iFreeTextSearchMale) {
            return new FreeTextSearchMaleLogDecorator(framework, instanceName, (iFreeTextSearchMale) peer);
        } else if (peer instanceof iItineraryMale) {
            return new ItineraryMaleLogDecorator(framework, instanceName, (iItineraryMale) peer);
        } else if (peer instanceof iMapSelectionMale) {
            return new MapSelectionMaleLogDecorator(framework, instanceName, (iMapSelectionMale) peer);
        } else if (peer instanceof iNavKitLifecycleMale) {
            return new NavKitLifecycleMaleLogDecorator(framework, instanceName, (iNavKitLifecycleMale) peer);
        } else if (peer instanceof iPoiCategoryInfoMale) {
            return new PoiCategoryInfoMaleLogDecorator(framework, instanceName, (iPoiCategoryInfoMale) peer);
        } else if (peer instanceof iPositionSimulationMale) {
            return new PositionSimulationMaleLogDecorator(framework, instanceName, (iPositionSimulationMale) peer);
        } else if (peer instanceof iRouteConstructorMale) {
            return new RouteConstructorMaleLogDecorator(framework, instanceName, (iRouteConstructorMale) peer);
        } else if (peer instanceof iRouteInfoMale) {
            return new RouteInfoMaleLogDecorator(framework, instanceName, (iRouteInfoMale) peer);
        } else if (peer instanceof iRouteMale) {
            return new RouteMaleLogDecorator(framework, instanceName, (iRouteMale) peer);
        } else if (peer instanceof iSearchLoggingMale) {
            return new SearchLoggingMaleLogDecorator(framework, instanceName, (iSearchLoggingMale) peer);
        } else if (peer instanceof iServicesAuthenticationMale) {
            return new ServicesAuthenticationMaleLogDecorator(framework, instanceName, (iServicesAuthenticationMale) peer);
        } else if (peer instanceof iServicesAuthorizationMale) {
            return new ServicesAuthorizationMaleLogDecorator(framework, instanceName, (iServicesAuthorizationMale) peer);
        } else if (peer instanceof iSetting2Male) {
            return new Setting2MaleLogDecorator(framework, instanceName, (iSetting2Male) peer);
        } else if (peer instanceof iTrafficInfoMale) {
            return new TrafficInfoMaleLogDecorator(framework, instanceName, (iTrafficInfoMale) peer);
        }

        // add other tracing decorators here

        else if (logMissing) {
            Logger.warning("No logging available for Reflection interface %s", peer);
        }

        // Reached both when nothing matched and after the optional warning, so callers always get
        // a usable handler: the original peer, undecorated.
        return peer;
    }

    /** Create a tracing decorator for the given peer of the Reflection interface, without a framework reference.
     * @param instanceName (optional) name for the Reflection instance
     * @param peer      Reflection handler to wrap
     * @param logMissing If true will log a missing tracing decorator.
     * @return          Reflection handler decorator, or the peer itself if no decorator is available
     */
    public static ReflectionHandler decoratePeer(String instanceName, ReflectionHandler peer, boolean logMissing) {
        // Passes a null framework, so any decorator built this way holds no framework reference.
        // Note that instanceName comes first here but third in the four-argument overload, so
        // swapping the two overloads at a call site changes the argument order.
        return decoratePeer((ReflectionFramework)null, peer, instanceName, logMissing);
    }
}
