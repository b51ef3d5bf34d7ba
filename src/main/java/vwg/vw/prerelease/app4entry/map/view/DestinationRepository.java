/*
 * Wraps two command objects: a PlacesSearch for destination lookups and a HomeLocationCommand for
 * the stored home location, and setReflectionContext hands the same context to both. Each list
 * query runs the search command with a command type and params, blocks on the returned observable,
 * and copies the items of every emitted SearchResult into a new list, so the calling thread waits
 * until the stream completes. The constructor also registers the new repository as the listener of
 * the NavKitLifecycleManager singleton.
 */
package vwg.vw.prerelease.app4entry.map.view;

import com.obsatro.reflectioncontext.ReferenceReflectionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.functions.Action1;
import vwg.vw.prerelease.app4entry.command.Command;
import vwg.vw.prerelease.app4entry.feature.HomeLocationCommand;
import vwg.vw.prerelease.app4entry.feature.HomeLocationParams;
import vwg.vw.prerelease.app4entry.model.navigation.MapPoint;
import vwg.vw.prerelease.app4entry.model2.Poi;
import vwg.vw.prerelease.app4entry.command.search.PlacesSearch;
import vwg.vw.prerelease.app4entry.command.search.SearchResult;

public class DestinationRepository {

    private static final String TAG = "e";

    private PlacesSearch destinationService;

    private HomeLocationCommand favouriteStore;

    public DestinationRepository() {
        destinationService = new PlacesSearch();
        favouriteStore = new HomeLocationCommand();
        NavKitLifecycleManager.getInstance().setListener(this);
    }

    /**
     * Blocks for the first home location emitted; when the observable completes without one,
     * first() throws NoSuchElementException, which is turned into null, so callers must handle a
     * null result.
     */
    public Poi getCurrentDestination() {
        try {
            return favouriteStore.observeHomeLocation().toBlocking().first();
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    public void setReflectionContext(final ReferenceReflectionContext context) {
        destinationService.setReflectionContext(context);
        favouriteStore.setReflectionContext(context);
    }

    public List<Poi> searchDestinations(final String searchText, boolean trimHighlights) {
        List<Poi> poiList = new ArrayList<>();
        // Free-text search asks for at most 6 results through createWithLimit, while the favourite
        // and recent queries build their params with create and pass no limit.
        PlacesSearch.SearchParams params = PlacesSearch.SearchParams.createWithLimit(searchText, trimHighlights, 6);
        // forEach blocks until the stream terminates; an error from the command is rethrown here,
        // so the caller gets an exception rather than a partial list.
        destinationService.execute(Command.CommandType.SEARCH, params).toBlocking().forEach(new Action1<SearchResult>() {
            @Override
            public void call(SearchResult result) {
                for (Poi poi : result.items) {
                    poiList.add(poi);
                    poi.toString();
                }
            }
        });
        return poiList;
    }

    public List<Poi> getFavouriteDestinations(final String searchText, boolean trimHighlights) {
        List<Poi> poiList = new ArrayList<>();

        PlacesSearch.SearchParams params = PlacesSearch.SearchParams.create(searchText, trimHighlights);
        destinationService.execute(Command.CommandType.GET_FAVOURITE_DESTINATIONS, params).toBlocking().forEach(new Action1<SearchResult>() {
            @Override
            public void call(SearchResult result) {
                for (Poi poi : result.items) {
                    poiList.add(poi);
                    poi.toString();
                }
            }
        });
        return poiList;
    }

    public List<Poi> getRecentDestinations(final String searcht, boolean trimHighlights) {
        List<Poi> poiList = new ArrayList<>();
        PlacesSearch.SearchParams params = PlacesSearch.SearchParams.create(searcht, trimHighlights);
        destinationService.execute(Command.CommandType.GET_RECENT_DESTINATIONS, params).toBlocking().forEach(new Action1<SearchResult>() {
            @Override
            public void call(SearchResult result) {
                for (Poi poi : result.items) {
                    poiList.add(poi);
                    poi.toString();
                }
            }
        });
        return poiList;
    }

    /**
     * Only the point's GeoPoint goes into the params, so a null point throws NullPointerException
     * before the command runs.
     */
    public void setHomeLocation(final MapPoint point) {
        HomeLocationParams params = HomeLocationParams.of(point.getGeoPoint());
        favouriteStore.execute(Command.CommandType.SET_HOME_LOCATION, params);
    }
}
