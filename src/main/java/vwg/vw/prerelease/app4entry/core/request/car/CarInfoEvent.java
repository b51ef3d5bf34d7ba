/*
 * Fetches /car/info/ and stores the first parsed car info entry in CarDataManager.
 */
package vwg.vw.prerelease.app4entry.core.request.car;

import java.util.List;

import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.CarInfoParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.car.CarInfo;

public class CarInfoEvent extends JsonAction<CarInfo> {

	/**
	 * Private; create fixes the path and the parser.
	 */
	private CarInfoEvent(String path, ModelParser<CarInfo> converter) {
		super(path, converter, true);
	}

	public static CarInfoEvent create() {
		return new CarInfoEvent("/car/info/", new CarInfoParser());
	}


	@Override
	public void onAfter() {
		List<CarInfo> items = getItems();
		// Only the first entry is used; with none, the stored info is left as it was.
		if (items != null && !items.isEmpty()) {
            ServiceLocator.get(CarDataManager.class).setCarInfo(items.get(0));
        }
	}

}
