/*
 * Builds an AudioOutput from JSON without throwing, since every field has a fallback.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.mixer.AudioOutput;
import vwg.vw.prerelease.app4entry.model.mixer.SoundLabelType;

public class AudioOutputParser extends BaseJsonParser<AudioOutput>
{

	@Override
	public AudioOutput parse( JSONObject jsonObject )
	{
		AudioOutput output = new AudioOutput();
		output.uri = jsonObject.optString( "uri", DefaultValues.UNKNOWN_URI );
		// A missing "soundlabel" is read as "other" before the SoundLabelType lookup.
		output.soundLabel = SoundLabelType.fromString( jsonObject.optString( "soundlabel", "other" ) );

		return output;
	}
}
