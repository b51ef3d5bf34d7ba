/*
 * Builds a Station from JSON covering analog, digital and DAB radio fields. Only id is required,
 * and most other keys default to 0, false or an empty string. A nested band goes to BandParser,
 * and a nested substation is parsed recursively.
 */
package vwg.vw.prerelease.app4entry.json;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.Station;

public class StationParser extends BaseJsonParser<Station>
{

	@Override
	public Station parse(JSONObject jsonObject) throws JSONException
	{
		final Station station = new Station();
		station.id = jsonObject.getString("id");
		try
		{
			// Decodes a URL-encoded name as UTF-8, so "Radio%20One" and "Radio+One" both become
			// "Radio One".
			station.name = URLDecoder.decode(jsonObject.optString("name", DefaultValues.NOT_AVAILABLE), "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e)
		{
			// A malformed escape such as a lone "%" keeps the raw, undecoded name instead of
			// failing the station.
			station.name = jsonObject.optString("name", DefaultValues.NOT_AVAILABLE);
		}
		station.uri = jsonObject.optString("uri");

		final JSONObject bandJsonObject = jsonObject.optJSONObject("band");
		if (bandJsonObject != null)
		{
			station.band = new BandParser().parse(bandJsonObject);
		}

		station.frequency = jsonObject.optInt("freq");
		station.programIdentificationMode = jsonObject.optInt("pi");
		// A missing "rq" gives Integer.MAX_VALUE rather than 0.
		station.receptionQuality = jsonObject.optInt("rq", Integer.MAX_VALUE);
		station.programType = jsonObject.optString("pty");
		station.extendedCountryCode = jsonObject.optInt("ecc");

		// Digital Radio Fields
		station.radioText = jsonObject.optString("radiotext");
		station.digitalRadioFlag = jsonObject.optBoolean("digital");
		station.imageUri = jsonObject.optString("image");
		final JSONObject substationJsonObject = jsonObject.optJSONObject("substation");
		// Only a non-empty object is parsed. The substation then needs its own "id", and it may
		// nest another substation in turn.
		if (substationJsonObject != null && substationJsonObject.length() > 0)
		{
			station.substation = parse(substationJsonObject);
		}

		// DAB Extras
		station.songImage = jsonObject.optString("songimage");
		station.songArtist = jsonObject.optString("songartist");
		station.songDate = jsonObject.optString("songdate");
		station.songDurationInSeconds = jsonObject.optInt("songduration");
		station.songOffset = jsonObject.optInt("songoffset");

		return station;
	}
}
