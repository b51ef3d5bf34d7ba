/*
 * Search provider that collects the stations of every band when a search set is created. On each
 * search it sorts them by name and reports those whose name matches the lowercased query. It
 * registers with the station store while a listener is set and, on each station change, gives that
 * listener a freshly built set, so store changes appear as a new set rather than altering existing
 * ones.
 */
package vwg.vw.prerelease.app4entry.browse.source;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vwg.vw.prerelease.app4entry.browse.filter.StationItem;
import vwg.vw.prerelease.app4entry.control.BandPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.search.SearchCriteria;
import vwg.vw.prerelease.app4entry.search.SearchProvider;
import vwg.vw.prerelease.app4entry.search.SearchSet;
import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.Station;

public class StationSource implements SearchProvider<StationItem>, StationStore.StationsListener {
    private SearchProvider.ProviderListener listener;

    @Override
    public void onStationsChanged() {
        // Called while this provider is registered with the store. addListener registers it only
        // for a non-null listener and unregisters it on null.
        listener.onProviderChanged(this, createSearchSet());
    }

    @Override
    public Class<StationItem> getItemClass() {
        return StationItem.class;
    }

    @Override
    public void addListener(final ProviderListener listener) {
        this.listener = listener;

        if (listener != null) {
            ServiceLocator.get(StationStore.class).addStationsListener(this);
        }
        else { ServiceLocator.get(StationStore.class).removeStationsListener(this); }
    }

    @Override
    public SearchSet<StationItem> createSearchSet() {
        final ArrayList<Station> stations = new ArrayList<>();

        // Stations are gathered band by band, in band order, at creation time. The set keeps this
        // list, so it never sees later store changes.
        List<Band> bands = ServiceLocator.get(BandPresenter.class).getBands();
        for (Band band : bands)
        {
            stations.addAll(ServiceLocator.get(StationStore.class).getStationsForBand(band.getName()));
        }

        return new SearchSet<StationItem>(StationItem.class) {
            // Sorts the captured list in place using String.compareTo on the names, which is
            // case-sensitive: uppercase letters order before lowercase, so "Zeta" comes before
            // "alpha".
            private void sortStations(ArrayList<Station> stations) {
                Collections.sort(stations, new Comparator<Station>() {
                    @Override
                    public int compare(final Station s1, final Station s2) {
                        return s1.name.compareTo(s2.name);
                    }
                });
            }

            @Override
            public void search(SearchCriteria criteria,
                               SearchResultListener listener) {
                // Sorting on every search reorders the captured list itself, so the listener sees
                // stations by name rather than by band.
                sortStations(stations);

                for (int i = 0; i < stations.size(); ++i) {
                    Station station = stations.get(i);

                    // Unlike the contact and track sources, this reports every matching station,
                    // with no cap.
                    if (StationItem.matchesStation(criteria, station)) {
                        listener.onItemFound(this, new StationItem(station));
                    }
                }
            }
        };
    }
}
