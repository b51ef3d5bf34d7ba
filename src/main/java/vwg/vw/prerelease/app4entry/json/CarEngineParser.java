/*
 * Reads engine type, engine speed, coolant temperature, recommended gear and power meter into a
 * CarEngine; only the type and the gear get explicit fallbacks when their keys are absent.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.car.CarEngine;
import vwg.vw.prerelease.app4entry.model.car.CarEngineType;
import vwg.vw.prerelease.app4entry.model.car.Gear;

public class CarEngineParser extends BaseJsonParser<CarEngine> {

    @Override
    public CarEngine parse(JSONObject jsonObject) throws JSONException {
        CarEngine carEngine = new CarEngine();
        carEngine.carEngineType = jsonObject.has("engineType") ? CarEngineType.fromString(jsonObject.optString("engineType")) : CarEngineType.UNKNOWN;
        carEngine.engineSpeed = jsonObject.optInt("engineSpeed");
        // A missing coolant temperature is NaN from optDouble, and a missing unit hands "" to
        // fromKey.
        carEngine.coolantTemperature = (float) jsonObject.optDouble("coolantTemperature");
        carEngine.coolantTemperatureUnit = Unit.fromKey(jsonObject.optString("coolantTemperatureUnit"));
        // has() is also true for a JSON null, in which case getString throws JSONException.
        carEngine.recommendedGear = jsonObject.has("recommendedGear") ? Gear.fromGearString(jsonObject.getString("recommendedGear")) : Gear.UNDEFINED;
        // The key is lowercase "powermeter"; a missing value becomes 0.
        carEngine.powerMeter = jsonObject.optInt("powermeter");
        return carEngine;
    }
}
