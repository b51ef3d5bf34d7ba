/*
 * Builds an AudioSource from JSON with a fallback for every key, so parse never raises
 * JSONException.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSourceType;

public class AudioSourceParser extends BaseJsonParser<AudioSource>
{
	@Override
	public AudioSource parse( JSONObject jsonObject )
	{
		AudioSource source = new AudioSource();
		source.id = jsonObject.optString( "id", DefaultValues.UNKNOWN_ID );
		// The source type comes from the "name" key, and a missing name is treated as "main".
		source.type = AudioSourceType.fromString( jsonObject.optString( "name", "main" ) );
		source.uri = jsonObject.optString( "uri", DefaultValues.UNKNOWN_URI );
		source.muted = jsonObject.optBoolean( "muted" );
		// Without "gainoffset" the field becomes Integer.MAX_VALUE rather than 0, so a real offset
		// of 0 stays distinguishable.
		source.gainOffset = jsonObject.optInt( "gainoffset", Integer.MAX_VALUE );

		return source;
	}
}
