/*
 * Converts presets between JSON, which counts positions from 1, and the model, which counts from
 * 0.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.Preset;

public class PresetParser extends BaseJsonParser<Preset>
{
	@Override
	public Preset parse(JSONObject jsonObject) throws JSONException
	{
		Preset preset = new Preset();
		preset.id = jsonObject.getString("id");
		preset.name = jsonObject.getString("name");
		preset.position = jsonObject.getInt("position");
		// For example, "position": 3 is stored as 2.
		preset.position -= 1;

		// A missing or JSON-null station leaves preset.station unset.
		if (jsonObject.has("station") && !jsonObject.isNull("station"))
		{
			preset.station = new StationParser().parse(jsonObject.getJSONObject("station"));
		}

		preset.uri = jsonObject.getString("uri");

		return preset;
	}

	/**
	 * Adds to the caller's object rather than a new one. It writes the position back as 1-based
	 * and the station by id only, so preset.station must be non-null.
	 */
	public String toJsonString(Preset preset, JSONObject jsonObject) throws JSONException
	{
		jsonObject.put("position", preset.position + 1);
		jsonObject.put("station", preset.station.id);
		return jsonObject.toString();
	}

}
