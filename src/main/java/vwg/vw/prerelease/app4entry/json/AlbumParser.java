/*
 * Builds an Album from a JSON object. id, uri and name are required, and a missing one raises
 * JSONException; image falls back to an empty string. Each entry under "tracks" is parsed with a
 * TrackParser.
 */
package vwg.vw.prerelease.app4entry.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.media.Album;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class AlbumParser extends BaseJsonParser<Album>
{
	@Override
	public Album parse(JSONObject jsonObject) throws JSONException
	{
		String id = jsonObject.getString("id");
		String uri = jsonObject.getString("uri");
		String name = jsonObject.getString("name");
		String image = jsonObject.optString("image");

		List<Track> tracks = new ArrayList<>();
		// Without a "tracks" key the album gets an empty list. The value may be an array of track
		// objects, or one bare object that becomes a one-element list; any other type fails the
		// cast with ClassCastException.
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

		return new Album(id, name, uri, image, tracks);
	}
}
