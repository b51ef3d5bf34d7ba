/*
 * Builds a MediaRenderer from JSON. id, name and uri are required, and the nested media collection
 * goes to MediaCollectionParser. The playback fields fall back to defaults when their keys are
 * absent, and the parsed values are applied to the renderer through its setters.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.media.MediaCollection;
import vwg.vw.prerelease.app4entry.model.media.MediaRenderer;
import vwg.vw.prerelease.app4entry.model.media.PlaybackState;
import vwg.vw.prerelease.app4entry.model.media.RepeatMode;
import vwg.vw.prerelease.app4entry.model.media.ShuffleMode;

public class MediaRendererParser extends BaseJsonParser<MediaRenderer>
{

	@Override
	public MediaRenderer parse(JSONObject jsonObject) throws JSONException
	{
		String id = jsonObject.getString("id");
		String name = jsonObject.getString("name");
		String uri = jsonObject.getString("uri");
		// The shared NULL collection is used when the JSON has no "media" key.
		MediaCollection mediaCollection = MediaCollection.NULL;
		MediaCollectionParser mediaCollectionParser = new MediaCollectionParser();

		if (jsonObject.has("media"))
		{
			// A "media" value that is not an object throws JSONException.
			JSONObject mediaObject = jsonObject.getJSONObject("media");
			mediaCollection = mediaCollectionParser.parse(mediaObject);
		}

		// With no "mediaindex" the index is -1, which is passed unchanged to setCollectionIndex.
		int playbackIndex = jsonObject.optInt("mediaindex", -1);
		int playbackOffset = jsonObject.optInt("offset");
		RepeatMode repeatMode = RepeatMode.OFF;
		// Each optional mode is read only when present, and then it must be a string. Repeat and
		// shuffle default to OFF, and the state defaults to IDLE.
		if (jsonObject.has("repeat"))
		{
			repeatMode = RepeatMode.fromValue(jsonObject.getString("repeat"));
		}
		ShuffleMode shuffleMode = ShuffleMode.OFF;
		if (jsonObject.has("shuffle"))
		{
			shuffleMode = ShuffleMode.fromValue(jsonObject.getString("shuffle"));
		}
		PlaybackState playbackState = PlaybackState.IDLE;
		if (jsonObject.has("state"))
		{
			playbackState = PlaybackState.fromValue(jsonObject.getString("state"));
		}

		// The index is set before the collection it refers to, and both calls pass false as their
		// second argument.
		MediaRenderer mediaRenderer = new MediaRenderer(id, name, uri);
		mediaRenderer.setCollectionIndex(0 + playbackIndex, false);
		mediaRenderer.setMediaCollection(mediaCollection, false);
		mediaRenderer.setPlaybackState(playbackState);
		mediaRenderer.setPlaybackOffset(playbackOffset);
		mediaRenderer.setRepeatMode(repeatMode);
		mediaRenderer.setShuffleMode(shuffleMode);

		return mediaRenderer;
	}
}
