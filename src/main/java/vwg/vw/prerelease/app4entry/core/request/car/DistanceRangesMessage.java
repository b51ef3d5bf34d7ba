/*
 * Fetches /car/ranges/ and, when any range comes back, stores the first in CarDataManager and
 * shows its value and unit through the EnergyPresenter.
 */
package vwg.vw.prerelease.app4entry.core.request.car;

import java.util.List;

import vwg.vw.prerelease.app4entry.core.action.JsonAction;
import vwg.vw.prerelease.app4entry.json.DistanceParser;
import vwg.vw.prerelease.app4entry.json.ModelParser;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.model.car.Distance;

public class DistanceRangesMessage extends JsonAction<Distance> {

	private DistanceRangesMessage(String path, ModelParser<Distance> converter) {
		super(path, converter, true);
	}

	public static DistanceRangesMessage create() {
		return new DistanceRangesMessage("/car/ranges/", new DistanceParser());
	}

	@Override
	public void onAfter() {
		// The JsonAction onAfter runs before the items are read here.
		super.onAfter();
		List<Distance> items = getItems();
		// Only the first range is used; with none, neither the manager nor the presenter is
		// updated.
		if (items != null && !items.isEmpty()) {
			Distance range = items.get(0);
			ServiceLocator.get(CarDataManager.class).setDistance(range);
			ServiceLocator.get(EnergyPresenter.class).setRange(range.value, range.valueUnit);
		}
	}
}
