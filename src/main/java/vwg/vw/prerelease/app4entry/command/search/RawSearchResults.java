/*
 * Holds one free-text search response, with addresses and POIs kept apart alongside their
 * completion flags, until buildSortedResults merges them into a SearchResult.
 */
package vwg.vw.prerelease.app4entry.command.search;

import com.obsatro.reflectioncontext.interaction.datacontainers.FtsAddress;
import com.obsatro.reflectioncontext.interaction.datacontainers.FtsPoi;

import java.util.ArrayList;
import java.util.List;

import vwg.vw.prerelease.app4entry.model2.Poi;

class RawSearchResults {
    public List<FtsAddress> addresses;
    public List<FtsPoi> pois;
    public boolean complete;
    public boolean hasMore;
    public ArrayList<Poi> results;

    RawSearchResults(List<FtsAddress> addresses, List<FtsPoi> pois,
                     boolean complete, boolean hasMore) {
        this.addresses = addresses;
        this.pois = pois;
        this.complete = complete;
        this.hasMore = hasMore;
        // Starts empty; buildSortedResults inserts its entries ahead of the sorted hits.
        results = new ArrayList<>();
    }
}
