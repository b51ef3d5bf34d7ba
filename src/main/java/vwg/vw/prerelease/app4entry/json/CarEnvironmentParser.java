/*
 * Reads outside temperature with its unit and light intensity into a CarEnvironment.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarEnvironment;

public class CarEnvironmentParser extends BaseJsonParser<CarEnvironment> {

    @Override
    public CarEnvironment parse(JSONObject jsonObject) {
        final CarEnvironment carEnvironment = new CarEnvironment();
        // A missing temperature becomes Float.MAX_VALUE, but a missing light intensity becomes NaN
        // from optDouble, so the two absent cases look different.
        carEnvironment.outsideTemperature = (float) jsonObject.optDouble("outsideTemperature", Float.MAX_VALUE);
        carEnvironment.outsideTemperatureUnit = Unit.fromKey(jsonObject.optString("outsideTemperatureUnit"));
        carEnvironment.lightIntensity = jsonObject.optDouble("lightIntensity");
        return carEnvironment;
    }
}
