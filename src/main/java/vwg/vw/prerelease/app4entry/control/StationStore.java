/*
 * Caches the latest station list, indexed by id and grouped by band, and notifies
 * StationsListeners whenever setStations replaces it. A station's band comes from its band name.
 * Otherwise it is DAB if flagged as digital radio, and otherwise the station is dropped. A
 * StationsSubscription is opened when a stations listener is added while AppInitializer.isBusy()
 * is true, and closed when the last listener leaves. Search listeners only hear what
 * notifySearching forwards.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import vwg.vw.prerelease.app4entry.subscription.StationsSubscription;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.Station;

/**
 * Keeps track of station changes, caches the received data.
 */
public class StationStore extends BasePresenter {

	private StationsSubscription sessionSource;

	/**
	 * Package-private; the band lists are the ones handed out by getStationsForBand.
	 */
	Map<BandName, List<Station>> stationsByBand = new HashMap<>();
	private final Map<String, Station> stationsById = new HashMap<>();
	private final HashSet<StationsListener> stationsListeners = new HashSet<>();
	private final HashSet<SearchListener> searchListeners = new HashSet<>();

	private BandName bandOf(Station station) {
		BandName bandName = null;

		if (station.band != null) {
			bandName = station.band.getName();
		} else if (station.digitalRadioFlag) {
			// stations without a band but flagged as digital radio are DAB
			bandName = BandName.DAB;
		} else {
			String.format("Could not determine band for station: %s", station);
		}

		// Returns null when neither a band nor the digital flag is present, and callers treat null
		// as "skip this station".
		return bandName;
	}

	private void notifyStationsChanged() {
		// Notify stations listeners about current state
		for (StationsListener listener : stationsListeners) {
			listener.onStationsChanged();
		}
	}

	private List<Station> getOrCreateBandList(BandName bandName) {
		List<Station> stations = stationsByBand.get(bandName);

		if (stations == null) {
			stationsByBand.put(bandName, stations = new ArrayList<>());
		}

		return stations;
	}

	@Override
	protected void resetState() {
		// Drops the subscription reference without asking for unsubscription, so the next stations
		// listener added while busy opens a new one.
		stationsByBand.clear();
		stationsById.clear();
		sessionSource = null;
	}

	public void addSearchListener(SearchListener listener) {
		searchListeners.add(listener);
	}

	/**
	 * The first stations listener added while subscriptions are taken (the initializer is busy)
	 * opens a single subscription, and the last one to leave closes it in removeStationsListener.
	 */
	public void addStationsListener(StationsListener listener) {
		stationsListeners.add(listener);

		// If the initializer is not busy, no subscription opens; a later add while it is busy will
		// open one.
		if (sessionSource == null && ServiceLocator.get(AppInitializer.class).isBusy()) {
			sessionSource = new StationsSubscription();
			ServiceLocator.get(SubscriptionPresenter.class).requestSubscription(sessionSource);
		}
	}

	public void notifySearching(boolean searching) {
		for (SearchListener listener : searchListeners) {
			listener.onSearching(searching);
		}
	}

	public Station findByFrequency(int frequency) {
		// Returns the first match in HashMap iteration order, so among stations sharing a
		// frequency, which one is returned is not defined.
		for (Station station : stationsById.values()) {
			if (station.frequency == frequency) {
				return station;
			}
		}

		return null;
	}

	public Station findById(String id) {
		return stationsById.get(id);
	}

	/**
	 * Returns the live band list, or an immutable empty list when the band has no stations.
	 */
	public List<Station> getStationsForBand(BandName bandName) {
		List<Station> stations = stationsByBand.get(bandName);
		if (stations == null) {
			stations = Collections.emptyList();
		}

		return stations;
	}

	public void removeSearchListener(SearchListener listener) {
		searchListeners.remove(listener);
	}

	public void removeStationsListener(StationsListener listener) {
		stationsListeners.remove(listener);

		if (stationsListeners.isEmpty() && sessionSource != null) {
			ServiceLocator.get(SubscriptionPresenter.class).requestUnsubscription(sessionSource);
			sessionSource = null;
		}
	}

	/**
	 * Replaces everything. When an id repeats, the later station wins in stationsById, but both
	 * stay in their band list.
	 */
	public void setStations(List<Station> stations) {
		stationsByBand.clear();
		stationsById.clear();

		for (Station station : stations) {
			BandName bandName = bandOf(station);
			if (bandName != null) {

				String.format("Received station: %s", station);

				stationsById.put(station.id, station);
				getOrCreateBandList(bandName).add(station);
			} else {
				String.format("Station was ignored: %s", station);
			}

		}

		notifyStationsChanged();
	}

	public interface StationsListener {
		void onStationsChanged();
	}

	public interface SearchListener {
		void onSearching(boolean searching);
	}
}
