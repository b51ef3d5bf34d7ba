/*
 * Converts timer power-provider settings between JSON and ETimerPowerProvider. parse requires id,
 * name and uri, collects recognised weekdays, and converts the preferred start and end times
 * through TimeUtils.toLocalTimeString before parsing them. The write methods go the other way:
 * writeTimes puts every field, writeChanges only those that differ from an earlier copy, and both
 * turn times back into UTC strings through TimeUtils.toUtcTimeString.
 */
package vwg.vw.prerelease.app4entry.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.time.TimeUtils;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;

public class ETimerPowerProviderParser extends BaseJsonParser<ETimerPowerProvider> {

    public static void writeTimes(final JSONObject jsonObject, final ETimerPowerProvider powerProvider) throws JSONException {
        writeWeekdays(jsonObject, powerProvider);
        // Times are formatted with seconds and then converted to UTC text; the weekdays are
        // written first.
        jsonObject.put("preferredTimeStart", TimeUtils.toUtcTimeString(powerProvider.preferredTimeStart.formatWithSeconds()));
        jsonObject.put("preferredTimeEnd", TimeUtils.toUtcTimeString(powerProvider.preferredTimeEnd.formatWithSeconds()));
    }

    public static void writeChanges(final JSONObject jsonObject, final ETimerPowerProvider old, final ETimerPowerProvider powerProvider) throws JSONException {
        // Equal size plus containsAll treats the weekdays as an unordered collection, so a mere
        // reordering writes nothing.
        if (old.weekdays.size() != powerProvider.weekdays.size() || !old.weekdays.containsAll(powerProvider.weekdays)) {
            writeWeekdays(jsonObject, powerProvider);
        }
        if (!old.preferredTimeStart.equals(powerProvider.preferredTimeStart)) {
            jsonObject.put("preferredTimeStart", TimeUtils.toUtcTimeString(powerProvider.preferredTimeStart.formatWithSeconds()));
        }
        if (!old.preferredTimeEnd.equals(powerProvider.preferredTimeEnd)) {
            jsonObject.put("preferredTimeEnd", TimeUtils.toUtcTimeString(powerProvider.preferredTimeEnd.formatWithSeconds()));
        }
    }

    private static void writeWeekdays(JSONObject jsonObject, ETimerPowerProvider powerProvider) throws JSONException {
        // An empty weekday collection puts no "weekdays" key at all, leaving the JSON without that
        // key.
        if (powerProvider.weekdays.size() > 0) {
            JSONArray days = new JSONArray();
            for (ETimerPowerProvider.WeekDays weekDay : powerProvider.weekdays) {
                days.put(weekDay.getValue());
            }
            jsonObject.put("weekdays", days);
        }
    }

    @Override
    public ETimerPowerProvider parse(final JSONObject jsonObject) throws JSONException {
        final ETimerPowerProvider powerProvider = new ETimerPowerProvider();
        powerProvider.id = jsonObject.getString("id");
        powerProvider.name = jsonObject.getString("name");
        powerProvider.uri = jsonObject.getString("uri");
        // The key is read only when it holds an array; any other value leaves the weekdays empty,
        // and entries that map to UNDEFINED are skipped.
        if (jsonObject.has("weekdays") && jsonObject.get("weekdays") instanceof JSONArray) {
            JSONArray weekdaysArray = jsonObject.getJSONArray("weekdays");
            for (int i = 0; i < weekdaysArray.length(); i++) {
                ETimerPowerProvider.WeekDays weekday = ETimerPowerProvider.WeekDays.fromValue(weekdaysArray.getString(i));
                if (weekday != ETimerPowerProvider.WeekDays.UNDEFINED) {
                    powerProvider.weekdays.add(weekday);
                } else {
                    String message = "Could not parse week day: " + weekdaysArray.getString(i);
                }
            }
        }

        // preferred time start/end
        String startTime = TimeUtils.toLocalTimeString(jsonObject.optString("preferredTimeStart", null));
        // toLocalTimeString gets null when the key is missing; a null result skips parsing, and a
        // parse exception is caught so the field keeps the value it had after construction.
        if (startTime != null) {
            try {
                powerProvider.preferredTimeStart = TimeUtils.TimeOfDay.parse(startTime);
            } catch (Exception e) {
            }
        }

        String endTime = TimeUtils.toLocalTimeString(jsonObject.optString("preferredTimeEnd", null));
        if (endTime != null) {
            try {
                powerProvider.preferredTimeEnd = TimeUtils.TimeOfDay.parse(endTime);
            } catch (Exception e) {
            }
        }

        return powerProvider;
    }
}
