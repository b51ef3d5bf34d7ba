/*
 * Plays the engine's free-text search for tests. poi builds the POI list, and each request is
 * logged. The request is then answered through the bound app peer with one page of the POIs whose
 * name starts with the query, ignoring case, followed by a done message under the same search id.
 */
package vwg.vw.prerelease.app4entry.navigation;

import static vwg.vw.prerelease.app4entry.navigation.EngineHost.send;

import com.obsatro.reflection2.ReflectionFramework;
import com.obsatro.reflection2.ReflectionHandler;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch.TFTSMatchPoiRecord;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch.TFTSMatchPois;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch.TFTSShape;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearch.TFTSWGS84Coordinate;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchFemale;
import com.obsatro.reflection2.iFreeTextSearch.iFreeTextSearchMale;

import java.util.ArrayList;
import java.util.List;

/** The engine's free-text search (iFreeTextSearch): answers each request with the POIs whose name starts with it. */
public class FreeTextSearch extends ReflectionHandler implements iFreeTextSearchFemale {
    /**
     * Searched in insertion order, so results keep the order in which the POIs were added.
     */
    public final List<TFTSMatchPoiRecord> pois = new ArrayList<>();
    /**
     * Every query as received, so tests can check what the app searched for.
     */
    public final List<String> queries = new ArrayList<>();
    iFreeTextSearchMale app;

    public FreeTextSearch(ReflectionFramework framework) {
        super(framework);
    }

    /** Adds a POI: its location handle, name and position in micro-degrees. */
    public FreeTextSearch poi(long handle, String name, int latitude, int longitude) {
        // All fields except handle, name and coordinate are the same fixed values for every POI.
        // Example: poi(1, "Cafe", 52520000, 13405000) lies at 52.52, 13.405 degrees.
        pois.add(new TFTSMatchPoiRecord(handle, 7311, new String[0], name, "", new String[] {"Berlin"}, new String[] {"10115"}, "",
                "DE", "", "", new TFTSWGS84Coordinate(latitude, longitude), 1000, (short) 100, false, false, false, 0, 0));
        return this;
    }

    @Override
    public void __bindPeer(ReflectionHandler peer) {
        app = (iFreeTextSearchMale) peer;
    }

    @Override
    public void FtsRequest(int searchId, String query, TFTSWGS84Coordinate location, TFTSShape[] shapes, int pageSize,
                           long searchOptions, String searchConditions, short fuzzyLevel) {
        queries.add(query);
        List<TFTSMatchPoiRecord> found = new ArrayList<>();
        for (TFTSMatchPoiRecord poi : pois) {
            // Prefix match ignoring case: the query "bra" finds a POI named "Brandenburger Tor",
            // and an empty query finds every POI.
            if (poi.poiName.toLowerCase().startsWith(query.toLowerCase())) found.add(poi);
        }
        // The page of results is sent before the done message, so the app holds all results when
        // the search ends.
        send(() -> app.FtsResultPois(searchId, new TFTSMatchPois(found.toArray(new TFTSMatchPoiRecord[0]), false)));
        send(() -> app.FtsDone(searchId, (byte) 0));
    }

    /**
     * Paging, cancel, limits and release are accepted and ignored.
     */
    @Override public void FtsNextPage(int searchId, long nextPageHandle) { }
    @Override public void FtsCancel() { }
    @Override public void FtsSetMaxResultCount(int searchId, int maxResultCount) { }
    @Override public void Release(long[] handles) { }
}
