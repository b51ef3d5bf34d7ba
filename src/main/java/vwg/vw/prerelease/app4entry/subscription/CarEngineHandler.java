/*
 * Passes the whole list of parsed engines to CarDataManager on each event, polling with initial
 * delay 0 and interval 100. publishCurrentState queues an engine event through the ActionExecutor.
 * getFieldNames returns the six coolant, speed, type, gear and powermeter fields.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.car.CarEngine;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.CarEngineParser;
import vwg.vw.prerelease.app4entry.core.request.car.CarEngineEvent;

public class CarEngineHandler extends ListResponseHandler<CarEngine> {
    private static final String[] fieldNames = {"coolantTemperature", "coolantTemperatureUnit", "engineSpeed", "engineType", "recommendedGear", "powermeter"};

    public CarEngineHandler() {
        super(new CarEngineParser(), "/car/engines/", 0, 100);
    }

    @Override
    public String[] getFieldNames() {
        return fieldNames;
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(CarEngineEvent.create());
    }

    @Override
    public void onEvent(String eventMessage, List<CarEngine> enginelist) {
        // Only null is skipped. An empty list is still forwarded, so CarDataManager can receive
        // zero engines.
        if (enginelist != null) {
            ServiceLocator.get(CarDataManager.class).setEngines(enginelist);
        }
    }
}
