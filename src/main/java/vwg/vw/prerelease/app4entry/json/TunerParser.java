/*
 * Builds a Tuner from JSON: required id, name and uri, optional band and station objects,
 * URL-decoded radio text and the frequency.
 */
package vwg.vw.prerelease.app4entry.json;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.Tuner;

public class TunerParser extends BaseJsonParser<Tuner> {

    @Override
    public Tuner parse(JSONObject jsonObject) throws JSONException {
        final Tuner tuner = new Tuner();
        tuner.id = jsonObject.getString("id");
        tuner.name = jsonObject.getString("name");
        tuner.uri = jsonObject.getString("uri");

        // optJSONObject returns null for a missing or non-object value, so the band, and the
        // station below, are then not set by this parser.
        JSONObject bandJson = jsonObject.optJSONObject("band");
        if (bandJson != null) {
            tuner.currentBand = new BandParser().parse(bandJson);
        }

        JSONObject stationJson = jsonObject.optJSONObject("station");
        if (stationJson != null) {
            tuner.currentStation = new StationParser().parse(stationJson);
        }

        try {
            // Decoding turns "%20" and "+" into spaces, so "Hello%20World+FM" becomes "Hello World
            // FM"; a malformed escape throws IllegalArgumentException and the raw text is kept
            // instead.
            tuner.radioText = URLDecoder.decode(jsonObject.optString("radiotext", DefaultValues.NOT_AVAILABLE), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            tuner.radioText = jsonObject.optString("radiotext", DefaultValues.NOT_AVAILABLE);
        }

        // A missing frequency becomes 0.
        tuner.currentFrequency = jsonObject.optInt("freq");

        return tuner;
    }
}
