/*
 * Keeps CarDataManager's environment reading current from the environments resource, polled with
 * delay 0 and interval 1000. Only the first parsed entry is stored, and publishCurrentState queues
 * an environment event. getFieldNames returns outsideTemperature and lightIntensity.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.car.CarEnvironment;
import vwg.vw.prerelease.app4entry.control.ActionExecutor;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.CarEnvironmentParser;
import vwg.vw.prerelease.app4entry.core.request.car.CarEnvironmentEvent;

public class CarEnvironmentHandler extends ListResponseHandler<CarEnvironment> {
    private static final String[] fieldNames = {"outsideTemperature", "lightIntensity"};

    public CarEnvironmentHandler() {
        super(new CarEnvironmentParser(), "/car/environments/", 0, 1000);
    }

    @Override
    public String[] getFieldNames() {
        return fieldNames;
    }

    @Override
    public void publishCurrentState() {
        ServiceLocator.get(ActionExecutor.class).submitQueued(CarEnvironmentEvent.create());
    }

    @Override
    public void onEvent(String eventMessage, List<CarEnvironment> environments) {
        // Null or empty lists are ignored, so the last stored environment stays in place.
        if (environments != null && !environments.isEmpty()) {
            ServiceLocator.get(CarDataManager.class).setEnvironment(environments.get(0));
        }
    }
}
