/*
 * Builds a Band from JSON. Only id is required, and the optional name must match a BandName
 * constant.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.Band;
import vwg.vw.prerelease.app4entry.model.BandName;

public class BandParser extends BaseJsonParser<Band>
{

	@Override
	public Band parse(JSONObject jsonObject) throws JSONException
	{
		final Band band = new Band();
		band.id = jsonObject.getString("id");

		if (jsonObject.has("name"))
		{
			try
			{
				// The name is upper-cased before the enum lookup, so "fm" looks up the constant
				// FM. Without a "name" key, band.name keeps its initial value.
				band.name = BandName.valueOf(jsonObject.optString("name").toUpperCase());
			} catch (IllegalArgumentException e)
			{
					// An unknown name surfaces as JSONException with the raw text, matching the
					// exception type of every other parse failure.
					throw new JSONException("Invalid band name: " + jsonObject.optString("name"));
			}
		}

		band.uri = jsonObject.optString("uri");
		// Absent range values become 0.
		band.rangeMax = jsonObject.optInt("range-max");
		band.rangeStep = jsonObject.optInt("range-step");
		band.rangeMin = jsonObject.optInt("range-min");

		// RDS
		band.isRdsActive = jsonObject.optBoolean("radioDataSystem", false);

		return band;
	}

}
