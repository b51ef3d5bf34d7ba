package com.obsatro.reflectioncontext.registry.decorators.locationhandles;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iItinerary.iItineraryFemale;
import com.obsatro.reflection2.iItinerary.iItineraryMale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoFemale;
import com.obsatro.reflection2.iLocationInfo.iLocationInfoMale;
import com.obsatro.reflection2.iRoute.iRouteFemale;
import com.obsatro.reflection2.iRoute.iRouteMale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoFemale;
import com.obsatro.reflection2.iRouteInfo.iRouteInfoMale;

import java.util.List;

/**
 * Lists the interfaces from Reflection that contain a LocationHandle.
 */
public class Factory_DecoratorLocationHandle {


    /**
     * Checks if the interfaces(s) on the peer contain any LocationHandle's
     * if so, wrap these and store them in a Store.
     *
     * @param aFramework The clients Reflection Framework.
     * @param aPeer      The Reflection interface from/to the external client.
     * @param aStore     Storage of all cached LocationHandles by the model.
     * @return the decorated PEER or the initial peer.
     */
    public static ReflectionHandler decoratePeer(ReflectionFramework aFramework, ReflectionHandler aPeer, List<Long> aStore, String aFromModel) {
        // A null peer gives null back rather than a decorator around nothing.
        if (aPeer == null) return null;

         // Order matters only if one peer implements several of these interfaces: the first match
         // wins and the rest go undecorated.
         if (aPeer instanceof iLocationInfoFemale) {
            return new DecoratorLocationHandleLocationInfoFemale(aFramework, (iLocationInfoFemale) aPeer, aStore);
        } else if (aPeer instanceof iItineraryFemale) {
            return new DecoratorLocationHandleItineraryFemale(aFramework, (iItineraryFemale) aPeer, aStore);
        } else if (aPeer instanceof iRouteInfoFemale) {
            return new DecoratorLocationHandleRouteInfoFemale(aFramework, (iRouteInfoFemale) aPeer, aStore);
        } else if (aPeer instanceof iRouteFemale) {
            return new DecoratorLocationHandleRouteFemale(aFramework, (iRouteFemale) aPeer, aStore);
        } else if (aPeer instanceof iLocationInfoMale) {
            return new DecoratorLocationHandleLocationInfoMale(aFramework, (iLocationInfoMale) aPeer, aStore);
        } else if (aPeer instanceof iItineraryMale) {
             return new DecoratorLocationHandleItineraryMale(aFramework, (iItineraryMale) aPeer, aStore);
        } else if (aPeer instanceof iRouteInfoMale) {
            return new DecoratorLocationHandleRouteInfoMale(aFramework, (iRouteInfoMale) aPeer, aStore);
        } else if (aPeer instanceof iRouteMale) {
            return new DecoratorLocationHandleRouteMale(aFramework, (iRouteMale) aPeer, aStore);
        }
        // Interfaces without LocationHandles come back unwrapped, so callers cannot rely on
        // getting a decorator; aFromModel is not used here.
        return aPeer;
    }

}
