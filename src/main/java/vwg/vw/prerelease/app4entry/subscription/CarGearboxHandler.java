/*
 * Stores the first parsed gearbox from the gearboxes resource in CarDataManager, polling with
 * delay 0 and interval 1000. It queues a gearbox event when the current state is requested, and it
 * does not override getFieldNames.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.car.CarGearbox;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.CarGearboxParser;
import vwg.vw.prerelease.app4entry.core.request.car.CarGearboxEvent;

public class CarGearboxHandler extends ListResponseHandler<CarGearbox> {
    public CarGearboxHandler() {
        super(new CarGearboxParser(), "/car/gearboxes/", 0, 1000);
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(CarGearboxEvent.create());
    }

    @Override
    public void onEvent(String eventMessage, List<CarGearbox> gearboxes) {
        // Null or empty lists change nothing, and entries after the first are dropped.
        if (gearboxes != null && !gearboxes.isEmpty()) {
            ServiceLocator.get(CarDataManager.class).setGearbox(gearboxes.get(0));
        }
    }
}
