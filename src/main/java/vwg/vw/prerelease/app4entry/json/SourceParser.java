/*
 * Builds a Source from JSON. Every identity key is optional and defaults to an empty string.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.media.Source;

public class SourceParser extends BaseJsonParser<Source>
{
	@Override
	public Source parse(JSONObject jsonObject) throws JSONException
	{
		final Source source = new Source();
		source.id = jsonObject.optString("id");
		source.name = jsonObject.optString("name");
		source.uri = jsonObject.optString("uri");

		FolderParser folderParser = new FolderParser();
		// The root folder is parsed only when present, and otherwise rootFolder keeps its initial
		// value. A "rootfolder" value that is not an object throws JSONException.
		if (jsonObject.has("rootfolder"))
		{
			source.rootFolder = folderParser.parse(jsonObject.getJSONObject("rootfolder"));
		}

		return source;
	}
}
