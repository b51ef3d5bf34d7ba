/*
 * Builds an Artist from a JSON object. name, id and uri are required, and a missing one raises
 * JSONException; image falls back to an empty string. Each entry under "tracks" is parsed with a
 * TrackParser.
 */
package vwg.vw.prerelease.app4entry.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.media.Artist;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class ArtistParser extends BaseJsonParser<Artist>
{
	@Override
	public Artist parse(JSONObject jsonObject) throws JSONException
	{
		String name = jsonObject.getString("name");
		String id = jsonObject.getString("id");
		String uri = jsonObject.getString("uri");
		String image = jsonObject.optString("image");

		List<Track> tracks = new ArrayList<>();
		// Without "tracks" the artist gets an empty list. An array is parsed element by element,
		// and a single object becomes a one-element list; any other value type fails the cast with
		// ClassCastException.
		if (jsonObject.has("tracks"))
		{
			TrackParser trackParser = new TrackParser();
			Object trackItems = jsonObject.get("tracks");
			if (trackItems instanceof JSONArray)
			{
				for (int i = 0; i < ((JSONArray) trackItems).length(); i++)
				{
					JSONObject trackJsonObject = ((JSONArray) trackItems).getJSONObject(i);
					tracks.add(trackParser.parse(trackJsonObject));
				}
			}
			else
			{
				JSONObject trackJsonObject = (JSONObject) trackItems;
				tracks.add(trackParser.parse(trackJsonObject));
			}
		}

		return new Artist(id, name, uri, image, tracks);
	}
}
