/*
 * Fetches /car/environments/ and stores the first parsed environment in CarDataManager.
 */
package vwg.vw.prerelease.app4entry.core.request.car;

import java.util.List;

import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.CarEnvironmentParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.car.CarEnvironment;

public class CarEnvironmentEvent extends JsonAction<CarEnvironment> {

	/**
	 * Private; create supplies the fixed path and parser.
	 */
	private CarEnvironmentEvent(String path, ModelParser<CarEnvironment> converter) {
		super(path, converter, true);
	}

	public static CarEnvironmentEvent create() {
		return new CarEnvironmentEvent("/car/environments/", new CarEnvironmentParser());
	}

	@Override
	public void onAfter() {
		List<CarEnvironment> items = getItems();
		// A null or empty list leaves the stored environment as it was; entries after the first
		// are ignored.
		if (items != null && !items.isEmpty())
			ServiceLocator.get(CarDataManager.class).setEnvironment(items.get(0));
	}

}
