/*
 * Maps the "plug" key of a JSON object to a Plug value held by a new BatteryPlug.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.BatteryPlug;
import vwg.vw.prerelease.app4entry.model.Plug;

public class BatteryPlugParser extends BaseJsonParser<BatteryPlug> {

    @Override
    public BatteryPlug parse(JSONObject jsonObject) {
        final BatteryPlug batteryPlug = new BatteryPlug();
        // The null default means a missing key hands null, not "", to Plug.fromKey.
        batteryPlug.plug = Plug.fromKey(jsonObject.optString("plug", null));
        return batteryPlug;
    }
}
