/*
 * Fetches /car/engines/ and hands the whole parsed engine list to CarDataManager in onAfter.
 * onPostExecute starts the three car simulators.
 */
package vwg.vw.prerelease.app4entry.core.request.car;

import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.CarEngineParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.mock.CarDataSimulator;
import vwg.vw.prerelease.app4entry.mock.CarDrivingSimulator;
import vwg.vw.prerelease.app4entry.mock.CarEngineSimulator;
import vwg.vw.prerelease.app4entry.model.car.CarEngine;

public class CarEngineEvent extends JsonAction<CarEngine> {

	/**
	 * Public, unlike the other car events, though create is the usual way in and sets the path and
	 * parser.
	 */
	public CarEngineEvent(String path, ModelParser<CarEngine> converter) {
		super(path, converter, true);
	}

	public static CarEngineEvent create() {
		return new CarEngineEvent("/car/engines/", new CarEngineParser());
	}

    @Override
    public void onPostExecute() {
        // In mock mode the simulators start in this order each time this action runs.
        CarEngineSimulator.start();
        CarDataSimulator.start();
        CarDrivingSimulator.start();
    }


	@Override
	public void onAfter() {
		// The list is passed without a null or empty check, so setEngines receives whatever was
		// parsed.
		ServiceLocator.get(CarDataManager.class).setEngines(getItems());
	}

}
