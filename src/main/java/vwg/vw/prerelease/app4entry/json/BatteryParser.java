/*
 * Static helper that reads battery capacity and state of charge, each with its unit, from one JSON
 * object; EnergyFlowParser calls it for the nested "battery" object.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.Unit;
import vwg.vw.prerelease.app4entry.model.hybrid.Battery;

public class BatteryParser {

    public static Battery parseBattery(final JSONObject jsonObject) throws JSONException {
        Battery battery = new Battery();
        battery.capacity = jsonObject.optInt("capacity");
        battery.capacityUnit = jsonObject.has("capacityUnit") ? Unit.fromKey(jsonObject.getString("capacityUnit")) : Unit.UNDEFINED;
        // optDouble yields NaN when "soc" is missing or not numeric, so the stored float is then
        // NaN, not zero; a missing capacity becomes 0.
        battery.stateOfCharge = (float) jsonObject.optDouble("soc");
        battery.stateOfChargeUnit = jsonObject.has("socUnit") ? Unit.fromKey(jsonObject.getString("socUnit")) : Unit.UNDEFINED;
        return battery;
    }
}
