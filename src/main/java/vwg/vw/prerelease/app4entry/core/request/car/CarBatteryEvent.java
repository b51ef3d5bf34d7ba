/*
 * Fetches /car/batteries/ and, when at least one battery comes back, stores the first in
 * CarDataManager. It also passes that battery's soc and socValue to the EnergyPresenter as the
 * battery level and the charge limit.
 */
package vwg.vw.prerelease.app4entry.core.request.car;

import java.util.List;

import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.CarBatteryParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.car.CarBattery;

public class CarBatteryEvent extends JsonAction<CarBattery> {

	/**
	 * Private; instances come from create, which fixes the path and the parser.
	 */
	private CarBatteryEvent(String path, ModelParser<CarBattery> converter) {
		super(path, converter, true);
	}

	public static CarBatteryEvent create() {
		return new CarBatteryEvent("/car/batteries/", new CarBatteryParser());
	}

	@Override
	public void onAfter() {
		List<CarBattery> items = getItems();
		// Only the first item is used; a null or empty list leaves the stored battery and the
		// presenter unchanged.
		if (items != null && !items.isEmpty()) {
			ServiceLocator.get(CarDataManager.class).setBattery(items.get(0));
			ServiceLocator.get(EnergyPresenter.class).updateBatteryLevel(items.get(0).soc);
			ServiceLocator.get(EnergyPresenter.class).updateChargeLimit(items.get(0).socValue);
		}
	}

}
