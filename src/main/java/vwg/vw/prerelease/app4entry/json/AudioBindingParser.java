/*
 * Builds an AudioBinding from a mixer JSON object. Identity fields fall back to DefaultValues
 * constants, the nested output and source objects go to their own parsers, and numeric fields
 * default to 0.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.mixer.AudioBinding;
import vwg.vw.prerelease.app4entry.model.mixer.AudioSource;

public class AudioBindingParser extends BaseJsonParser<AudioBinding>
{

	@Override
	public AudioBinding parse( JSONObject jsonObject ) throws JSONException
	{
		AudioBinding binding = new AudioBinding();
		binding.id = jsonObject.optString( "id", DefaultValues.UNKNOWN_ID );
		binding.name = jsonObject.optString( "name", DefaultValues.UNKNOWN_NAME );
		binding.uri = jsonObject.optString( "uri", DefaultValues.UNKNOWN_URI );
		binding.muted = jsonObject.optBoolean( "muted" );
		// "output" is mandatory: getJSONObject throws JSONException when it is absent or not an
		// object.
		binding.audioOutput = new AudioOutputParser().parse( jsonObject.getJSONObject( "output" ) );
		// An absent "source" yields the shared AudioSource.NULL. A present value that is not an
		// object still throws.
		binding.audioSource = jsonObject.has( "source" ) ?
				new AudioSourceParser().parse( jsonObject.getJSONObject( "source" ) ) :
				AudioSource.NULL;
		binding.volume = jsonObject.optInt( "volume" );
		binding.volumestepsize = jsonObject.optInt( "volumestepsize" );

		return binding;
	}
}
