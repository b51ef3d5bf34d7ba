/*
 * Offers the point-of-interest category list and runs searches through OverlayController, passing
 * this object as the callback. The mode field decides where each result goes: after
 * startRouteSearch sets it to 1, results land in routeResults, and after cancelPendingSearch
 * resets it to 0, they land in poiResults. search reuses whatever mode was set last, and onCleared
 * detaches the controller.
 */
package vwg.vw.prerelease.app4entry.timer.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import de.volkswagen.mapsandmore.R;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.search.ItemSource;
import vwg.vw.prerelease.app4entry.timerprofile.OverlayController;
import vwg.vw.prerelease.app4entry.model2.EventIds;
import vwg.vw.prerelease.app4entry.model.navigation.PoiType;

public class PoiViewModel extends BaseListViewModel {
    private final OverlayController searchService = ServiceLocator.get(OverlayController.class);
    private final CarDataManager navigationSettings = ServiceLocator.get(CarDataManager.class);
    private MutableLiveData<ItemSource> poiResults;
    private MutableLiveData<ItemSource> routeResults;
    /**
     * 1 sends results to routeResults; 0, the default, or any other value sends them to
     * poiResults.
     */
    private int mode;

    public PoiViewModel(Application application) {
        super(application);
    }

    @Override
    public void onStateChanged(ItemSource itemSource) {
        // The target holder is created lazily by its getter, so a result that arrives before the
        // UI has asked for it goes through that getter as well.
        MutableLiveData<ItemSource> liveData = (mode == 1) ? getRouteResults() : getPoiResults();
        // postValue is used, so onStateChanged can be called off the main thread.
        liveData.postValue(itemSource);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        searchService.detach();
    }

    /**
     * Ends the running search first, switches results to the POI holder, and queues the task set
     * that later searches run with.
     */
    public void cancelPendingSearch() {
        searchService.dispose();
        mode = 0;
        searchService.clearPending();
        searchService.addSecondaryTask();
        searchService.addTimerTask();
    }

    public MutableLiveData<ItemSource> getRouteResults() {
        if (routeResults == null) {
            routeResults = new MutableLiveData<>();
        }
        return routeResults;
    }

    public MutableLiveData<ItemSource> getPoiResults() {
        if (poiResults == null) {
            poiResults = new MutableLiveData<>();
        }
        return poiResults;
    }

    /**
     * Builds eight categories in a fixed order; only the first depends on the car, giving charging
     * stations when CarDataManager reports an electric car and fuel stations otherwise.
     */
    public List<PoiType> getPoiTypes() {
        List<PoiType> result = new ArrayList<>();
        result.add(navigationSettings.isElectric() ? new PoiType(R.drawable.hkp_context_navigation_poi_charging_stations, EventIds.idGroupB, getApplication().getBaseContext().getString(R.string.CONTEXT_NAVIGATION_POI_CATEGORIE_CHARGING)) : new PoiType(R.drawable.hkp_context_navigation_poi_fuel_stations, EventIds.idGroupA, getApplication().getBaseContext().getString(R.string.CONTEXT_NAVIGATION_POI_CATEGORIE_FUEL)));
        result.add(new PoiType(R.drawable.hkp_context_navigation_poi_restaurants, EventIds.idGroupC, getApplication().getBaseContext().getString(R.string.CONTEXT_NAVIGATION_POI_CATEGORIE_RESTAURANTS)));
        result.add(new PoiType(R.drawable.hkp_context_navigation_poi_parking, EventIds.idGroupD, getApplication().getBaseContext().getString(R.string.CONTEXT_NAVIGATION_POI_CATEGORIE_PARKING)));
        result.add(new PoiType(R.drawable.hkp_context_navigation_poi_atm, EventIds.idGroupE, getApplication().getBaseContext().getString(R.string.CONTEXT_NAVIGATION_POI_CATEGORIE_CASHPOINTS)));
        result.add(new PoiType(R.drawable.hkp_context_navigation_poi_sightseeing, EventIds.idGroupF, getApplication().getBaseContext().getString(R.string.CONTEXT_NAVIGATION_POI_CATEGORIE_TOURIST_ATTRACTIONS)));
        result.add(new PoiType( R.drawable.hkp_context_navigation_poi_hotels,    EventIds.idGroupG, getApplication().getBaseContext().getString(R.string.CONTEXT_NAVIGATION_POI_CATEGORIE_HOTELS)));
        result.add(new PoiType( R.drawable.hkp_context_navigation_poi_trains,    EventIds.idGroupH, getApplication().getBaseContext().getString(R.string.CONTEXT_NAVIGATION_POI_CATEGORIE_RAIL_STATIONS)));
        result.add(new PoiType(R.drawable.hkp_context_navigation_poi_malls, EventIds.idGroupI, getApplication().getBaseContext().getString(R.string.CONTEXT_NAVIGATION_POI_CATEGORIE_SHOPS)));
        return result;
    }

    public void startRouteSearch() {
        searchService.dispose();
        // mode is set before start, so results from this search are already routed to routeResults
        // when they arrive.
        mode = 1;
        searchService.clearPending();
        searchService.addTertiaryTask();
        // An empty query is passed, so the queued route task alone decides what comes back.
        searchService.start(createItem(""),this);
    }

    /**
     * Keeps the current mode and task queue; only the query text changes.
     */
    public void search(String search) {
        searchService.start(createItem(search),this);
    }
}
