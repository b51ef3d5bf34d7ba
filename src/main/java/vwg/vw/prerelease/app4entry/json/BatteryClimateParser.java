/*
 * Builds a BatteryClimate from one JSON object; only "id" is required and throws JSONException
 * when missing, while an absent uri, name or state becomes an empty string.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.BatteryClimate;

public class BatteryClimateParser extends BaseJsonParser<BatteryClimate> {

    @Override
    public BatteryClimate parse(JSONObject jsonObject) throws JSONException {
        final BatteryClimate batteryClimate = new BatteryClimate();
        batteryClimate.id = jsonObject.getString("id");
        batteryClimate.uri = jsonObject.optString("uri");
        batteryClimate.name = jsonObject.optString("name");
        // A missing "state" passes the empty string to fromStateName.
        batteryClimate.state = BatteryClimate.State.fromStateName(jsonObject.optString("state"));
        return batteryClimate;
    }
}
