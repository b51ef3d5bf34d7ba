/*
 * Loads tuners as a JsonAction for the "/radio/tuners/" prefix using TunerParser. After loading,
 * onAfter replaces the first tuner's band and station with the instances BandPresenter and
 * StationStore return for their ids, then hands that tuner to RadioTunerController. onPostExecute
 * instead hands over the tuner from MockTunerHolder.
 */
package vwg.vw.prerelease.app4entry.tuner;

import java.util.List;

import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.json.TunerParser;
import vwg.vw.prerelease.app4entry.control.BandPresenter;
import vwg.vw.prerelease.app4entry.control.RadioTunerController;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.control.StationStore;
import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.Tuner;
import vwg.vw.prerelease.app4entry.model.ViwiObject;
import vwg.vw.prerelease.app4entry.mock.MockTunerHolder;

public class TunerStore extends JsonAction<Tuner> {
	/**
	 * Private; create is the way to get an instance with the tuner prefix and parser.
	 */
	private TunerStore(String prefix, ModelParser<Tuner> parser) {
		super(prefix, parser, true);
	}
	
	public static TunerStore create() {
		return new TunerStore("/radio/tuners/", new TunerParser());	
	}
	
	private void resolveBand() {
		// Reads the first item without a check, so the list must be non-empty, which onAfter
		// ensures before calling.
		Tuner tuner = this.getItems().get(0);
		Band currentBand = tuner.currentBand;
		if (currentBand != null)
		{			
			// Swaps the parsed band for the one BandPresenter returns for the same id; with no
			// match the parsed band stays.
			Band resolvedBand = ServiceLocator.get(BandPresenter.class).findBandById(currentBand.id);
			if (resolvedBand != null)
			{				
				tuner.currentBand = resolvedBand;
			}
		}		
	}

	private void resolveStation() {
		Tuner tuner = this.getItems().get(0);
		ViwiObject currentStation = tuner.currentStation;
		if (currentStation != null)
		{
			// Same lookup for the station through StationStore; the ViwiObject field is given the
			// resolved Station, or stays as parsed when none is found.
			Station resolvedStation = ServiceLocator.get(StationStore.class).findById(currentStation.id);
			if (resolvedStation != null)
			{
				tuner.currentStation = resolvedStation;
			}
		}
	}

	@Override
	public void onPostExecute() {
		// In mock mode this publishes the mock tuner; live, onAfter publishes the first parsed
		// tuner.
		Tuner mockTuner = MockTunerHolder.getTuner();
		ServiceLocator.get(RadioTunerController.class).setTuner(mockTuner);
	}

	@Override
	public void onAfter() {
		List<Tuner> items = this.getItems();
		// A null or empty list publishes nothing.
		if (items != null && !items.isEmpty())
		{
			// Both resolves run before setTuner, so the controller receives the tuner with the
			// looked-up band and station already in place.
			resolveBand();
			resolveStation();
			ServiceLocator.get(RadioTunerController.class).setTuner(items.get(0));	
		}
	}
}
