/*
 * Reads "time" as an int, using Integer.MAX_VALUE when it is missing.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONObject;

public class TimeParser {

    public static int parseTime(JSONObject jsonObject) {
        return jsonObject.optInt("time", Integer.MAX_VALUE);
    }
}
