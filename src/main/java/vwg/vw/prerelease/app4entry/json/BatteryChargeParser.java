/*
 * Builds a BatteryCharge from JSON, with all four keys required.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.hybrid.BatteryCharge;

public class BatteryChargeParser extends BaseJsonParser<BatteryCharge>
{

	@Override
	public BatteryCharge parse(JSONObject jsonObject) throws JSONException
	{
		// A null object returns null instead of throwing.
		if (jsonObject == null)
		{
			return null;
		}

		final BatteryCharge batteryCharge = new BatteryCharge();
		batteryCharge.id = jsonObject.getString("id");
		batteryCharge.name = jsonObject.getString("name");
		batteryCharge.uri = jsonObject.getString("uri");
		// "state" is required, and its string goes through BatteryCharge.State.fromName.
		batteryCharge.state = BatteryCharge.State.fromName(jsonObject.getString("state"));

		return batteryCharge;
	}
}
