/*
 * Converts timer profiles between JSON and ETimerProfile. parse requires id, name and uri and
 * fills absent numbers with Integer.MAX_VALUE or Float.MAX_VALUE and absent enums and units from
 * the NOT_AVAILABLE key. writeProfile emits a full profile, while writeChanges emits only the keys
 * that differ from an earlier copy.
 */
package vwg.vw.prerelease.app4entry.json;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vwg.vw.prerelease.app4entry.model.DefaultValues;
import vwg.vw.prerelease.app4entry.model.ETimerPowerProvider;
import vwg.vw.prerelease.app4entry.model.ETimerProfile;
import vwg.vw.prerelease.app4entry.model.Unit;

public class ETimerProfileParser extends BaseJsonParser<ETimerProfile> {

    /**
     * Always writes the "operations" array, even when it is empty, holding each operation's value.
     */
    private static void writeOperations(JSONObject o, ETimerProfile profile) throws JSONException {
        JSONArray operations = new JSONArray();
        for (ETimerProfile.Operation operation : profile.operations) {
            operations.put(operation.getValue());
        }
        o.put("operations", operations);
    }

    public static void writeProfile(JSONObject o, ETimerProfile profile) throws JSONException {
        o.put("name", profile.name);
        writeOperations(o, profile);
        // Integer.MAX_VALUE is what parse stores for a missing maxCurrent or targetLevel, so a
        // profile read from JSON without those keys is written back without them rather than with
        // 2147483647.
        if (profile.maxCurrent != Integer.MAX_VALUE) {
            o.put("maxCurrent", profile.maxCurrent);
        }
        if (profile.targetLevel != Integer.MAX_VALUE) {
            o.put("targetLevel", profile.targetLevel);
        }
    }

    /**
     * Each key is written only when old and new differ, so comparing a profile with itself leaves
     * o untouched; unlike writeProfile it also covers power provider, temperature and minimum
     * level, and it writes maxCurrent and targetLevel even when the new value is
     * Integer.MAX_VALUE.
     */
    public static void writeChanges(JSONObject o, ETimerProfile old, ETimerProfile profile) throws JSONException {
        if (!old.name.equals(profile.name)) {
            o.put("name", profile.name);
        }
        // Same size and containsAll mean a reordered but otherwise equal operation list is not
        // resent.
        if (old.operations.size() != profile.operations.size() || !old.operations.containsAll(profile.operations)) {
            writeOperations(o, profile);
        }
        if (old.maxCurrent != profile.maxCurrent) {
            o.put("maxCurrent", profile.maxCurrent);
        }
        if (old.targetLevel != profile.targetLevel) {
            o.put("targetLevel", profile.targetLevel);
        }
        if (!old.powerProviderId.equals(profile.powerProviderId)) {
            o.put("powerProvider", profile.powerProviderId);
        }
        if (old.temperature != profile.temperature) {
            // The float is widened and rounded half-up to one decimal, so 21.3f, held as
            // 21.299999237..., is sent as 21.3, and 22.25f as 22.3.
            o.put("temperature", BigDecimal.valueOf(profile.temperature).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        }
        if (old.minLevel != profile.minLevel) {
            o.put("minLevel", profile.minLevel);
        }
    }

    /**
     * Returns the nested provider only when "powerProvider" is a JSON object; for a plain value or
     * a missing key it returns null, and parse then reads the value as an id.
     */
    private static ETimerPowerProvider parsePowerProvider(JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("powerProvider")) {
            Object object = jsonObject.get("powerProvider");
            if (object instanceof JSONObject) {
                final ETimerPowerProviderParser timerPowerProviderParser = new ETimerPowerProviderParser();
                return timerPowerProviderParser.parse((JSONObject) object);
            }
        }
        return null;
    }

    @Override
    public ETimerProfile parse(JSONObject jsonObject) throws JSONException {
        final ETimerProfile profile = new ETimerProfile();
        profile.id = jsonObject.getString("id");
        profile.name = jsonObject.getString("name");
        profile.uri = jsonObject.getString("uri");
        profile.targetDuration = jsonObject.optInt("targetDuration", Integer.MAX_VALUE);
        // Operations are read only from an array, and values that map to UNDEFINED are dropped.
        if (jsonObject.has("operations") && jsonObject.get("operations") instanceof JSONArray) {
            JSONArray operationsArray = jsonObject.getJSONArray("operations");
            for (int i = 0; i < operationsArray.length(); i++) {
                ETimerProfile.Operation operation = ETimerProfile.Operation.fromValue(operationsArray.getString(i));
                if (operation != ETimerProfile.Operation.UNDEFINED) { // filter undefined/unsupported values
                    profile.operations.add(operation);
                } else {
                    String message = "Could not parse operation: " + operationsArray.getString(i);
                }
            }
        }
        profile.minLevel = jsonObject.optInt("minLevel", Integer.MAX_VALUE);
        profile.minRange = jsonObject.optInt("minRange", Integer.MAX_VALUE);
        profile.maxCurrent = jsonObject.optInt("maxCurrent", Integer.MAX_VALUE);
        profile.minType = ETimerProfile.MinType.fromValue(jsonObject.optString("minType", DefaultValues.NOT_AVAILABLE));
        profile.rangeUnit = Unit.fromKey(jsonObject.optString("rangeUnit", DefaultValues.NOT_AVAILABLE));
        profile.targetRange = jsonObject.optInt("targetRange", Integer.MAX_VALUE);
        profile.targetLevel = jsonObject.optInt("targetLevel", Integer.MAX_VALUE);
        profile.targetingType = ETimerProfile.TargetingType.fromValue(jsonObject.optString("targetingType", DefaultValues.NOT_AVAILABLE));
        profile.temperature = (float) jsonObject.optDouble("temperature", Float.MAX_VALUE);
        profile.temperatureHoldingTimeBattery = jsonObject.optInt("temperatureHoldingTimeBattery", Integer.MAX_VALUE);
        profile.temperatureHoldingTimePlug = jsonObject.optInt("temperatureHoldingTimePlug", Integer.MAX_VALUE);
        profile.temperatureLeadTime = jsonObject.optInt("temperatureLeadTime", Integer.MAX_VALUE);
        profile.temperatureUnit = Unit.fromKey(jsonObject.optString("temperatureUnit", DefaultValues.NOT_AVAILABLE));
        // With a nested object both the id and the parsed provider are stored; otherwise only the
        // id is set, from the raw value or DefaultValues.UNKNOWN_ID when missing.
        ETimerPowerProvider powerProvider = parsePowerProvider(jsonObject);
        if (powerProvider != null) {
            profile.powerProviderId = powerProvider.id;
            profile.powerProvider = powerProvider;
        } else {
            profile.powerProviderId = jsonObject.optString("powerProvider", DefaultValues.UNKNOWN_ID);
        }
        return profile;
    }
}
