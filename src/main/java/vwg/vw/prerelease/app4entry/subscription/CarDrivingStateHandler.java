/*
 * Feeds live driving-state readings into CarDataManager. Readings are parsed with the injected
 * CarDrivingStateParser at interval 100, and only the first entry of each non-empty result is
 * stored. publishCurrentState is empty, and getFieldNames returns the five speed, braking and
 * acceleration fields.
 */
package vwg.vw.prerelease.app4entry.subscription;

import java.util.List;

import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;
import vwg.vw.prerelease.app4entry.control.CarDataManager;
import vwg.vw.prerelease.app4entry.control.ServiceLocator;
import vwg.vw.prerelease.app4entry.json.CarDrivingStateParser;

public class CarDrivingStateHandler extends ListResponseHandler<CarDrivingState> {
    private static final String[] fieldNames = {"vehicleSpeedUnit", "vehicleSpeed", "driverIsBraking", "acceleratorKickDown", "longitudinalAcceleration"};

    public CarDrivingStateHandler(CarDrivingStateParser parser) {
        super(parser, "/car/drivingstates/", 0, 100);
    }

    @Override
    public String[] getFieldNames() {
        return fieldNames;
    }

    @Override
    public void publishCurrentState() {
    }

    @Override
    public void onEvent(String eventMessage, List<CarDrivingState> states) {
        // Null or empty results leave the stored driving state as it was.
        if (states != null && !states.isEmpty()) {
            ServiceLocator.get(CarDataManager.class).setDrivingState(states.get(0));
        }
    }
}
