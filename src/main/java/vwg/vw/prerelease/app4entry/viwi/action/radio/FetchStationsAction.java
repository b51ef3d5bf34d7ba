package vwg.vw.prerelease.app4entry.viwi.action.radio;

import java.util.List;

import vwg.vw.prerelease.app4entry.core.action.PagedCache;
import vwg.vw.prerelease.app4entry.json.StationParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.mock.MockStationList;
import vwg.vw.prerelease.app4entry.model.Station;

/**
 * Fetch the station list.
 * 
 * @see Station
 */
public class FetchStationsAction extends PagedCache<Station> {
    
    private FetchStationsAction(String uri, ModelParser<Station> parser) {
        super(uri, parser);
    }
    
    private FetchStationsAction(String uri, ModelParser<Station> parser, List<Station> initialList) {
        super(uri, parser, initialList);
    }
    
    /**
     * Create an action instance for fetching all stations.
     * @return the action instance.
     */
    public static FetchStationsAction createAll() {
        // Starts paging at offset zero for a fresh station list.
        return new FetchStationsAction("/radio/stations?" + PagedCache.pageQuery(0), new StationParser());
    }
    
    /**
     * Create an action for adding more stations to a list.
     * @param stationList the existing station list.
     * @return the new action instance.
     */
    public static FetchStationsAction createWithStations(List<Station> stationList) {
        // The next page starts at the count already loaded, so a list of 20 stations requests from
        // offset 20 and the new page is appended to that list.
        return new FetchStationsAction("/radio/stations?" + PagedCache.pageQuery(stationList.size()),
                new StationParser(), stationList);
    }
    
    @Override
    public void onPagingComplete() {
        ServiceLocator.get(StationStore.class).setStations(getCachedItems());
    }
    
    @Override
    public FetchStationsAction copy() {
        // The copy keeps the current page URI and the loaded stations, so a retry continues from
        // the same point.
        return new FetchStationsAction(getUrl(), converter, getCachedItems());
    }

    /**
     * Publishes the mock station list to the station store.
     */
    @Override
    public void onPostExecute() {
        // In mock mode the store receives the mock list.
        List<Station> mockStationList = MockStationList.getStations();
        ServiceLocator.get(StationStore.class).setStations(mockStationList);
    }

}
