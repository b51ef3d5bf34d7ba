/*
 * Reads the state of charge and its unit into a CarBattery and derives a level state from the
 * charge value.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.car.CarBattery;
import vwg.vw.prerelease.app4entry.model.eflow.BatteryLevelState;

public class CarBatteryParser extends BaseJsonParser<CarBattery> {

    @Override
    public CarBattery parse(JSONObject jsonObject) {
        CarBattery carBattery = new CarBattery();
        carBattery.socValue = jsonObject.optInt("soc");
        carBattery.socUnit = jsonObject.optString("socUnit");
        // Derived from socValue, so a missing "soc" gives a value of 0 and the level for 0.
        carBattery.soc = BatteryLevelState.fromChargeLevel(carBattery.socValue);
        return carBattery;
    }
}
