/*
 * Builds a RotaryPush from JSON with a fallback for every key, so parse declares no JSONException.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.mechanicalinput.RotaryPush;

public class RotaryPushParser
    extends BaseJsonParser<RotaryPush> {
    @Override
    public RotaryPush parse(final JSONObject jsonObject) {
        jsonObject.toString();

        final RotaryPush rotaryPush = new RotaryPush();
        rotaryPush.id = jsonObject.optString("id", DefaultValues.UNKNOWN_ID);
        rotaryPush.name = jsonObject.optString("name", DefaultValues.UNKNOWN_NAME);
        rotaryPush.uri = jsonObject.optString("uri", DefaultValues.UNKNOWN_URI);
        // Missing state and type are both looked up as "undefined".
        rotaryPush.state = RotaryPush.State.fromValue(jsonObject.optString("state", "undefined"));
        rotaryPush.type = RotaryPush.Type.fromValue(jsonObject.optString("type", "undefined"));
        // Absent ticks become 0.
        rotaryPush.ticks = jsonObject.optInt("ticks", 0);
        // A missing resolution becomes Float.MAX_VALUE widened to double, not 0.
        rotaryPush.resolution = jsonObject.optDouble("resolution", Float.MAX_VALUE);
        return rotaryPush;
    }
}
