/*
 * Builds an AudioPositioner from JSON. id, name and uri are required, balance defaults to 0, and
 * fader is read only when present.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.mixer.AudioPositioner;

public class AudioPositionerParser extends BaseJsonParser<AudioPositioner>
{
	@Override
	public AudioPositioner parse(JSONObject jsonObject) throws JSONException
	{
		AudioPositioner audioPositioner = new AudioPositioner();
		audioPositioner.id = jsonObject.getString("id");
		audioPositioner.name = jsonObject.getString("name");
		audioPositioner.uri = jsonObject.getString("uri");
		audioPositioner.balance = jsonObject.optInt("balance", 0);

		// The flag lets callers tell a missing fader from a fader of 0. When it is false, fader
		// keeps whatever value a new AudioPositioner holds.
		audioPositioner.hasFader = jsonObject.has("fader");
		if (audioPositioner.hasFader)
		{
			audioPositioner.fader = jsonObject.getInt("fader");
		}

		return audioPositioner;
	}
}
