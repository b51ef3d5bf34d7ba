/*
 * Reads a distance value and an average speed, each with its unit, into a Distance.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.Distance;

public class DistanceParser extends BaseJsonParser<Distance> {

    @Override
    public Distance parse(JSONObject jsonObject) {
        Distance distance = new Distance();
        Unit defaultUnit = Unit.UNDEFINED;
        distance.valueUnit = Unit.fromKey(jsonObject.optString("valueUnit", defaultUnit.name()));
        // A missing value becomes Integer.MAX_VALUE but a missing average speed becomes 0, and
        // missing units fall back to the name of UNDEFINED.
        distance.value = jsonObject.optInt("value", Integer.MAX_VALUE);
        distance.averageVehicleSpeed = jsonObject.optInt("averageVehicleSpeed");
        distance.averageVehicleSpeedUnit = Unit.fromKey(jsonObject.optString("averageVehicleSpeedUnit", defaultUnit.name()));
        return distance;
    }
}
