/*
 * Builds an Announcement from JSON, with five required fields, an optional nested station and an
 * enum type. A missing required key, or an active or enabled value that is not boolean, raises
 * JSONException.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.Station;
import vwg.vw.prerelease.app4entry.model.radio.Announcement;

public class AnnouncementParser extends BaseJsonParser<Announcement>
{
	@Override
	public Announcement parse(JSONObject jsonObject) throws JSONException
	{
		Announcement announcement = new Announcement();
		announcement.id = jsonObject.getString("id");
		announcement.name = jsonObject.getString("name");
		announcement.uri = jsonObject.getString("uri");
		announcement.active = jsonObject.getBoolean("active");
		announcement.enabled = jsonObject.getBoolean("enabled");

		// optJSONObject returns null both when "station" is absent and when it is not an object,
		// so either case yields the shared Station.NULL instead of a null field.
		JSONObject stationJsonObject = jsonObject.optJSONObject("station");
		announcement.station = (stationJsonObject != null) ? new StationParser().parse(stationJsonObject) : Station.NULL;

		// A missing "type" passes an empty string to fromName.
		announcement.type = Announcement.Type.fromName(jsonObject.optString("type"));

		return announcement;
	}
}
