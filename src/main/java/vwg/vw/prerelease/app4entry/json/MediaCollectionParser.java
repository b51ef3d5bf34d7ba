/*
 * Builds a MediaCollection from JSON. id, name and uri are required, and the entries under "items"
 * are parsed as tracks with a TrackParser.
 */
package vwg.vw.prerelease.app4entry.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class MediaCollectionParser extends BaseJsonParser<MediaCollection>
{

	@Override
	public MediaCollection parse(JSONObject jsonObject) throws JSONException
	{
		String id = jsonObject.getString("id");
		String name = jsonObject.getString("name");
		String uri = jsonObject.getString("uri");

		List<Track> tracks = new ArrayList<>();
		boolean tracksExist = false;
		// An array is parsed element by element, and a single object becomes a one-element list.
		// Any other value type fails the cast with ClassCastException.
		if (jsonObject.has("items"))
		{
			TrackParser trackParser = new TrackParser();
			Object trackItems = jsonObject.get("items");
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
			// The flag is set whenever "items" is present, even for an empty array. This lets the
			// model tell an empty collection from one that arrived without items.
			tracksExist = true;
		}

		// Without "items", the flag stays false and the track list is empty.
		return new MediaCollection(id, name, uri, tracks, tracksExist);
	}

}
