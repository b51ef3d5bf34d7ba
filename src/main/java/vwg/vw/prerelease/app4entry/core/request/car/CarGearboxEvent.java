/*
 * Fetches /car/gearboxes/ and stores the first parsed gearbox in CarDataManager.
 */
package vwg.vw.prerelease.app4entry.core.request.car;

import java.util.List;

import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.CarGearboxParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.car.CarGearbox;

public class CarGearboxEvent extends JsonAction<CarGearbox> {

	/**
	 * Private; create supplies the fixed path and parser.
	 */
	private CarGearboxEvent(String path, ModelParser<CarGearbox> converter) {
		super(path, converter, true);
	}

	public static CarGearboxEvent create() {
		return new CarGearboxEvent("/car/gearboxes/", new CarGearboxParser());
	}

	@Override
	public void onAfter() {
		List<CarGearbox> items = getItems();
		// A null or empty list changes nothing; any entries after the first are ignored.
		if (items != null && !items.isEmpty()) {
            ServiceLocator.get(CarDataManager.class).setGearbox(items.get(0));
        }
	}

}
