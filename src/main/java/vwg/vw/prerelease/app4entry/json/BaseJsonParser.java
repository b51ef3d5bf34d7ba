/*
 * Supplies the shared paging and list parsing for every model parser. Subclasses only implement
 * parse for a single object.
 */
package vwg.vw.prerelease.app4entry.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.Paging;

public abstract class BaseJsonParser<T> implements ModelParser<T>
{
	@Override
	public Paging parsePaging(JSONObject jsonObject)
	{
		// A missing "next" gives null, and a missing "total" or "totalPages" gives -1, so they can
		// be told apart from zero.
		Paging paging = new Paging();
		paging.next = jsonObject.optString( "next", null );
		paging.total = jsonObject.optInt( "total", -1 );
		paging.totalPages = jsonObject.optInt( "totalPages", -1 );
		return paging;
	}

	@Override
	public List<T> parseList(Object jsonObject) throws JSONException
	{
		List<T> output = new ArrayList<T>();

		// Accepts either an array or a single object, which yields a one-element list. An array
		// element that is not an object throws JSONException, and any other input type throws
		// ClassCastException.
		if (jsonObject instanceof JSONArray)
		{
			for (int i = 0; i < ((JSONArray) jsonObject).length(); i++)
			{
				output.add(parse(((JSONArray) jsonObject).getJSONObject(i)));
			}
		}
		else
		{
			output.add(parse((JSONObject) jsonObject));
		}

		return output;
	}

}
