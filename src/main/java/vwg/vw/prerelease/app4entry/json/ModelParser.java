/*
 * Contract for turning JSON into model objects of type T, singly or as a list, plus reading a
 * Paging value.
 */
package vwg.vw.prerelease.app4entry.json;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.Paging;

public interface ModelParser<T> {

    Paging parsePaging(JSONObject json);

    T parse(JSONObject json) throws JSONException;

    List<T> parseList(Object json) throws JSONException;
}
