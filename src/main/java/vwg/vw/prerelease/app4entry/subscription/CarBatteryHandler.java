/*
 * Mirrors the car battery resource into the app, polling with initial delay 0 and interval 1000.
 * On each event the first entry is stored in CarDataManager, and its soc and socValue fields go to
 * EnergyPresenter as battery level and charge limit. publishCurrentState queues a battery event
 * through the ActionExecutor, and getFieldNames returns soc and socUnit.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.car.CarBattery;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.EnergyPresenter;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.CarBatteryParser;
import vwg.vw.prerelease.app4entry.core.request.car.CarBatteryEvent;

public class CarBatteryHandler extends ListResponseHandler<CarBattery> {
    private static final String[] fieldNames = {"soc", "socUnit"};

    public CarBatteryHandler() {
        super(new CarBatteryParser(), "/car/batteries/", 0, 1000);
    }

    @Override
    public String[] getFieldNames() {
        return fieldNames;
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(CarBatteryEvent.create());
    }

    @Override
    public void onEvent(String event, List<CarBattery> batteries) {
        // Null or empty lists are skipped. Only the first battery is used, and all three calls
        // read that same element.
        if (batteries != null && !batteries.isEmpty()) {
            ServiceLocator.get(CarDataManager.class).setBattery(batteries.get(0));
            ServiceLocator.get(EnergyPresenter.class).updateBatteryLevel(batteries.get(0).soc);
            ServiceLocator.get(EnergyPresenter.class).updateChargeLimit(batteries.get(0).socValue);
        }
    }
}
