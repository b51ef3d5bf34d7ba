/*
 * Turns a JSON folder description into a Folder tree. It recurses through parse for child folders
 * and for the parent entry, and hands each track to a TrackParser. Missing scalar fields fall back
 * to empty strings, or to DefaultValues.UNKNOWN_PATH for the path, and missing lists stay empty.
 */
package vwg.vw.prerelease.app4entry.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.media.Folder;
import vwg.vw.prerelease.app4entry.model.media.Track;

public class FolderParser extends BaseJsonParser<Folder> {

    @Override
    public Folder parse(JSONObject json) throws JSONException {
        List<Folder> childrenFolders = new ArrayList<>();

        // Default parent used when the JSON has no "parent" key, so the built folder never
        // receives a null parent.
        Folder parent = new Folder();

        String id = json.optString("id");
        String name = json.optString("name");
        String uri = json.optString("uri");
        String path = json.optString("abspath", DefaultValues.UNKNOWN_PATH);

        String key = "folders";
        if (json.has(key)) {
            JSONArray sub = json.getJSONArray(key);
            for (int i = 0; i < sub.length(); i++) {
                JSONObject subJson = sub.getJSONObject(i);
                // Each child is parsed by this same method, so JSON nesting depth sets recursion
                // depth; a non-object element makes getJSONObject throw JSONException.
                Folder subFolder = parse(subJson);
                childrenFolders.add(subFolder);
            }
        }

        List<Track> tracks = new ArrayList<>();
        key = "tracks";
        if (json.has(key)) {
            TrackParser trackParser = new TrackParser();
            Object trackJSON = json.get(key);
            // "tracks" may hold an array or a single object, and both end as a list; one object
            // gives a one-element list.
            if (trackJSON instanceof JSONArray) {
                JSONArray sub = (JSONArray) trackJSON;
                for (int i = 0; i < sub.length(); i++) {
                    JSONObject subJson = sub.getJSONObject(i);
                    Track track = trackParser.parse(subJson);
                    tracks.add(track);
                }
            } else {
                JSONObject subJson = (JSONObject) trackJSON;
                Track track = trackParser.parse(subJson);
                tracks.add(track);
            }
        }

        key = "parent";
        if (json.has(key)) {
            JSONObject parentJSON = json.getJSONObject(key);
            // The parent is parsed in full, including its own child folders, tracks and parent,
            // not only its identity fields.
            parent = parse(parentJSON);
        }

        Folder folder = new Folder(id, name, uri, path, childrenFolders, parent, tracks);
        return folder;
    }
}
