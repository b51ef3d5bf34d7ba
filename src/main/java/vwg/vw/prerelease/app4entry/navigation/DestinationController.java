/*
 * Fronts the favourite-store tasks: each public method starts a task on the context's listener
 * registry and reports through the given FavouriteCallback. Adding a recent destination takes two
 * steps: it loads the stored destinations first, and AddRecentDestinationListener then decides
 * whether to add. That listener also reads context and listenerRegistry, which is why both are
 * package-visible.
 */
package vwg.vw.prerelease.app4entry.navigation;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;
import com.obsatro.reflectioncontext.registry.ReflectionListenerRegistry;

import vwg.vw.prerelease.app4entry.gesture.FavouriteCallback;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.favourite.FavouriteDeleteTask;
import vwg.vw.prerelease.app4entry.favourite.FavouriteQueryTask;

public class DestinationController {
    ReferenceReflectionContext context;
    ReflectionListenerRegistry listenerRegistry;


    public DestinationController(ReferenceReflectionContext context) {
        this.context = context;
        this.listenerRegistry = context.getReflectionListenerRegistry();
    }

    public void deleteFavouriteDestination(long favouriteId, FavouriteCallback callback) {
        new FavouriteDeleteTask(listenerRegistry, callback, favouriteId);
    }

    public void loadRecentDestinations(FavouriteCallback callback) {
        new FavouriteQueryTask(listenerRegistry, callback);
    }

    /**
     * maxSize caps the list, so with maxSize 5 the POI is added only while at most 4 are stored.
     */
    public void addRecentDestination(Poi poi, FavouriteCallback callback, String shortName, int maxSize) {
        loadRecentDestinations(new AddRecentDestinationListener(this, maxSize, poi, callback, shortName));
    }
}
