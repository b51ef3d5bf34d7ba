/*
 * Carries a JSON array as command parameters; getJson hands out the held array itself, so callers
 * fill it in place, and toString serializes its current contents.
 */
package vwg.vw.prerelease.app4entry.model2;

import org.json.JSONArray;

import vwg.vw.prerelease.app4entry.command.CommandParams;

/**
 * Wraps a JSON array as command parameters.
 */

public final class JsonPayload implements CommandParams {

    private JSONArray json = new JSONArray();

    public JsonPayload() {}

    public JSONArray getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
