/*
 * Keeps the current tuner state received from outside, remembers the last station used on each
 * band, and notifies tuner listeners of tuner and station changes. setTuner replaces the tuner,
 * fills in the current station from the StationStore, records it for its band, and notifies.
 * setCurrentBandName picks the remembered station, or else the first stored station, for a band
 * and applies it through setCurrentStation. A TunerSubscription for the tuner's uri is requested
 * once there is a listener and a real tuner, and released when the last listener leaves.
 * setCurrentBandName and setCurrentStation throw AppException while the tuner is the NULL
 * sentinel.
 */
package vwg.vw.prerelease.app4entry.control;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import vwg.vw.prerelease.app4entry.core.AppException;
import vwg.vw.prerelease.app4entry.subscription.Subscription;
import vwg.vw.prerelease.app4entry.subscription.TunerSubscription;
import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.BandName;
import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.Tuner;
import vwg.vw.prerelease.app4entry.model.ViwiObject;

public class RadioTunerController extends BasePresenter {

	private Subscription playbackHandler;
	/**
	 * Last station per band, written by rememberStation and emptied by resetState.
	 */
	private Map<BandName, Station> lastStationByBand;

	/**
	 * Sentinel default; ensureHandler, copyTuner and the setters compare against Tuner.NULL by
	 * identity.
	 */
	Tuner tuner = Tuner.NULL;
	Set<TunerListener> tunerListeners = new HashSet<>();

	public interface TunerListener {
		void onTunerChanged(Tuner tuner);

		void onStationChanged(Station station);
	}

	public RadioTunerController() {
		lastStationByBand = new HashMap<>();
	}

	private void resolveCurrentStation() {
		Station currentStation = tuner.currentStation;
		// For a known id, the stored station's fields are copied onto the tuner's station object.
		// For an unknown id, the station is replaced by the store's entry for the current
		// frequency.
		if (currentStation != null) {
			Station storedStation = ServiceLocator.get(StationStore.class).findById(currentStation.id);
			if (storedStation != null) {
				currentStation.programIdentificationMode = storedStation.programIdentificationMode;
				currentStation.extendedCountryCode = storedStation.extendedCountryCode;
				currentStation.frequency = storedStation.frequency;
				currentStation.band = storedStation.band;
			} else {
				currentStation = ServiceLocator.get(StationStore.class).findByFrequency(tuner.currentFrequency);
			}
		}
		tuner.currentStation = currentStation;
	}

	private void ensureHandler() {
		// Called from both addTunerListener and setTuner, so whichever of the two completes the
		// conditions creates the subscription; once a handle exists, later calls do nothing.
		if (tunerListeners.size() > 0 && playbackHandler == null && tuner != Tuner.NULL) {
			playbackHandler = new TunerSubscription(tuner.uri);

			SubscriptionPresenter subscription = ServiceLocator.get(SubscriptionPresenter.class);
			subscription.requestSubscription(playbackHandler);
		}
	}

	private Band findBand(BandName name) {
		for (Band band : ServiceLocator.get(BandPresenter.class).getBands()) {
			if (band.getName() == name) {
				return band;
			}
		}
		// Returns Band.NULL rather than null when no available band has that name.
		return Band.NULL;
	}

	@Override
	protected void resetState() {
		// The handle is dropped without an unsubscription request. Listeners stay registered, so
		// the next setTuner with a real tuner requests a new subscription.
		playbackHandler = null;
		tuner = Tuner.NULL;
		lastStationByBand.clear();
	}


	/**
	 * True only when both the old and new stations exist and their ids differ; e.g., going from no
	 * station to a station reports no change.
	 */
	private boolean isStationChanged(Tuner newTuner) {
		ViwiObject newStation = newTuner.currentStation;
		boolean stationChanged = false;
		if (newStation != null) {
			ViwiObject oldStation = tuner.currentStation;
			if (oldStation != null) {
				stationChanged = !oldStation.id.equals(newStation.id);
			}
		}
		return stationChanged;
	}

	private void notifyStationChanged() {
		for (TunerListener listener : tunerListeners) {
			listener.onStationChanged(tuner.currentStation);
		}
	}

	private void notifyTunerChanged() {
		for (TunerListener listener : tunerListeners) {
			listener.onTunerChanged(tuner);
		}
	}

	// <editor-fold defaultstate="collapsed" desc="public">

	public Band getCurrentBand() {
		return tuner.currentBand;
	}

	public BandName getCurrentBandName() {
		return getCurrentBand().getName();
	}

	public int getCurrentFrequency() {
		return tuner.currentFrequency;
	}

	public Station getCurrentStation() {
		Station currentStation = tuner.currentStation;
		// Falls back to a frequency lookup when there is no station or its band has UNKNOWN_ID;
		// the station's band must not be null.
		if (currentStation == null || currentStation.band.id.equals(DefaultValues.UNKNOWN_ID)) {
			StationStore stationStore = ServiceLocator.get(StationStore.class);
			currentStation = stationStore.findByFrequency(tuner.currentFrequency);
		}
		return currentStation;
	}

	public Tuner copyTuner() {
		// Returns the shared sentinel itself when there is no tuner; otherwise returns a new Tuner
		// built from the current one.
		if (tuner == Tuner.NULL) {
			return Tuner.NULL;
		}
		return new Tuner(tuner);
	}

	public void addTunerListener(TunerListener listener) {
		tunerListeners.add(listener);
		ensureHandler();
	}

	private void rememberStation() {
		Station station = tuner.currentStation;
		if (station != null) {
			Band band = station.band;
			// Stations on Band.NULL are not recorded, and a later station on the same band
			// overwrites the earlier one.
			if (band == Band.NULL) {
				return;
			}
			BandName bandName = band.getName();
			lastStationByBand.put(bandName, station);
		}
	}

	/**
	 * The order is: remembered station, then the first stored station for the band, then
	 * Station.NULL, so the result is never null. E.g., the first switch to a band with stations
	 * [A, B] picks A; after tuning B, switching back picks B.
	 */
	private Station findStationForBand(BandName bandName) {
		Station station = lastStationByBand.get(bandName);
		String stationString = String.format("Last played station for band name:%s -> %s", bandName, station);
		if (station == null) {
			StationStore stationStore = ServiceLocator.get(StationStore.class);
			List<Station> stations = stationStore.getStationsForBand(bandName);
			if (!stations.isEmpty()) {
				station = stations.get(0);
				stationString = "Selected first station from the list:" + station;
			} else {
				stationString = String.format("Could not select any station from station list for band: %s. The list is empty", bandName);
			}
		}
		if (station == null) {
			station = Station.NULL;
		}
		return station;
	}

	public void setCurrentBandName(BandName name) {
		String message = "Setting current band name:" + name;
		if (tuner == Tuner.NULL) {
			throw new AppException(AppException.ErrorCode.NULL_OBJECT_MODIFICATION);
		}
		Station station = findStationForBand(name);
		String format = String.format("For band name %s selected station: %s", name,
				station);

		Band band = station.band;

        // The station's own band is preferred, and the list of available bands is used only when
        // the station has none.
        if (band == Band.NULL) {
			band = findBand(name);
			String messageBand = "Band taken from available bands:" + band;
        }


        // With no band found, listeners get the unchanged tuner and nothing is modified.
        if (band == Band.NULL) {
			String messageBand = "No band found for name:" + name;
			notifyTunerChanged();
			return;
		}
		tuner.currentBand = band;
		setCurrentStation(station);
	}

	public void setCurrentStation(Station station) {
		String message = "setCurrentStation: " + station;

		// Null is ignored before the NULL-tuner check, so a null station never throws.
		if (station == null) {
			return;
		}

		if (tuner == Tuner.NULL) {
			throw new AppException(AppException.ErrorCode.NULL_OBJECT_MODIFICATION);
		}
		tuner.currentStation = station;
		// Frequency follows the station, and radio text resets to NOT_AVAILABLE until new data
		// arrives.
		tuner.currentFrequency = station.frequency;
		tuner.radioText = DefaultValues.NOT_AVAILABLE;

		rememberStation();

		notifyTunerChanged();
	}

	public void setTuner(Tuner tuner) {
		String message = "setTuner: " + tuner;

		// Normalised to the sentinel so that the identity checks in the other methods work.
		if (tuner == null) {
			tuner = Tuner.NULL;
		}

		// Compared against the old tuner before it is replaced; listeners then receive the new
		// tuner's station.
		boolean changed = isStationChanged(tuner);

		// The change check above runs against the old tuner before it is replaced.
		this.tuner = tuner;
		if (changed) {
			notifyStationChanged();
		}

		// Runs after the station notification, so onStationChanged sees the station as received,
		// before store data is merged in.
		resolveCurrentStation();
		rememberStation();

		notifyTunerChanged();
		// Called last, so a tuner that arrives after the listeners triggers the subscription with
		// its own uri.
		ensureHandler();
	}

	public void removeTunerListener(TunerListener listener) {
		tunerListeners.remove(listener);
		// Unsubscribes only when the last listener is removed and a handle exists.
		if (tunerListeners.size() == 0 && playbackHandler != null) {
			SubscriptionPresenter playbackPresenter = ServiceLocator.get(SubscriptionPresenter.class);
			playbackPresenter.requestUnsubscription(playbackHandler);
			playbackHandler = null;
		}
	}

	// </editor-fold>

}
