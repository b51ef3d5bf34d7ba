/*
 * Reads speed, braking, kick-down and longitudinal acceleration into a CarDrivingState, with a
 * fallback for every key.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarDrivingState;

public class CarDrivingStateParser extends BaseJsonParser<CarDrivingState> {

    @Override
    public CarDrivingState parse(JSONObject jsonObject) {
        final CarDrivingState carDrivingState = new CarDrivingState();
        Unit unit = Unit.UNDEFINED;
        // A missing unit passes the name of UNDEFINED to fromKey.
        carDrivingState.vehicleSpeedUnit = Unit.fromKey(jsonObject.optString("vehicleSpeedUnit", unit.name()));
        // A missing speed yields Integer.MAX_VALUE cast to float, 2147483648.0, while a missing
        // acceleration yields Float.MAX_VALUE, so the two fallbacks differ.
        carDrivingState.vehicleSpeed = (float) jsonObject.optDouble("vehicleSpeed", Integer.MAX_VALUE);
        carDrivingState.driverIsBraking = jsonObject.optBoolean("driverIsBraking", false);
        carDrivingState.acceleratorKickDown = jsonObject.optBoolean("acceleratorKickDown", false);
        carDrivingState.longitudinalAcceleration = (float) jsonObject.optDouble("longitudinalAcceleration", Float.MAX_VALUE);
        return carDrivingState;
    }
}
