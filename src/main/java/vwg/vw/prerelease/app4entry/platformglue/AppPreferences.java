/*
 * Persists app settings as key-value pairs in a private SharedPreferences file, and keeps a few
 * values (map-moved flag, guidance state, main menu page) only in an in-memory map for the life of
 * the instance. The constructor seeds defaults before any other call can read them. Nearly every
 * setter builds a fresh Editor and commits it synchronously, so a value is on disk when the setter
 * returns. Setting the current VIN also derives and stores the is_e_up_300 flag from the VIN's
 * characters. Favorites are written as JSON through a static Gson and can be observed through a
 * LiveData over the same file and key.
 */
package vwg.vw.prerelease.app4entry.platformglue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import vwg.vw.prerelease.app4entry.control.AppSettings;
import vwg.vw.prerelease.app4entry.data.LabelledTime;
import vwg.vw.prerelease.app4entry.model.SharedPreferencesPhoneFavouritesLiveData;
import vwg.vw.prerelease.app4entry.model.media.RepeatMode;
import vwg.vw.prerelease.app4entry.model.navigation.MapMode;
import vwg.vw.prerelease.app4entry.model.settings.DayNightMode;
import vwg.vw.prerelease.app4entry.model.settings.RoadClass;

/**
 * Stores settings in the private "App4EntryPrefs" SharedPreferences file. A few getters and setters
 * (those of the grace period and getExpiryTime/setTimestamp) read or write keys whose names do not
 * match the method name, so such a pair has to be matched by key, not by method name.
 */
public class AppPreferences implements AppSettings {

    /**
     * True only for a non-null VIN longer than 3 characters whose upper-cased form starts with
     * WVW. For example, "wvwX" gives true and "WVW" gives false because its length is exactly 3.
     */
    private boolean isWvwVin(String vin) {
        return (vin != null) && (vin.length() > 3) &&
                (vin.toUpperCase().startsWith("WVW"));
    }

    /**
     * A result of true needs at least 10 characters so that index 9 exists, and null or shorter
     * input gives false. Trace for "WVWZZZAUZLW000001": it is a WVW VIN, index 9 is 'L', and 'L'
     * >= 'L' gives true. The same VIN with '5' at index 9 gives false, because digits sort below
     * letters.
     */
    private boolean isElectricVin(String vin) {
        if (vin != null && vin.length() > 9) {
            if (isWvwVin(vin)) {
                // Upper-casing first means a lowercase 'm' compares as 'M'. Any character at or
                // after 'L' in char order passes.
                char tenthDigit = vin.toUpperCase().charAt(9);
                if (tenthDigit >= 'L') {
                    return true;
                }
            }
            else{
                // A VIN that does not start with WVW counts as electric as soon as it has 10 or
                // more characters. No character of it is examined.
                return true;
            }
        }
        return false;
    }


    /**
     * In-memory values that are not persisted. They are lost when this instance is dropped, and
     * isMapMoved, getSavedState and the main menu page only see what was put here since then.
     */
    private final HashMap<String, Object> cache = new HashMap<>();
    /**
     * Every preferences() call looks the file up again through this context. No SharedPreferences
     * reference is held in this class.
     */
    private final Context context;

    /**
     * initDefaults runs before the gson assignment, and it only uses boolean stores, so it does
     * not need Gson. gson is static, so this reassignment replaces the instance shared by all
     * AppPreferences objects.
     */
    AppPreferences(Context context) {
        this.context = context;
        initDefaults();
        gson = new Gson();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("App4EntryPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Each call returns a new Editor. Changes put on one editor stay invisible to others until
     * that editor commits.
     */
    private SharedPreferences.Editor editor() {
        return preferences().edit();
    }

    /**
     * simulateElectricalCar is written only when the key is absent, so a stored true survives a
     * restart. The home warning flag, by contrast, is forced back to false on every construction.
     */
    private void initDefaults() {
        if (!preferences().contains("simulateElectricalCar")) {
            setSimulateElectricalCar(false);
        }
        resetHomeWarning();
    }


    @Override
    public void setMicrophonePermissionFirstTime(boolean newValue) {
        store("microphone_permission_first_time", newValue);
    }

    @Override
    public void setIntPref(String key, int value) {
        // commit() writes synchronously. Its success result is discarded here.
        editor().putInt(key, value).commit();
    }

    @Override
    public void setLongPref(String key, long value) {
        editor().putLong(key, value).commit();
    }

    @Override
    public int getIndexOf(String key) {
        // A missing key yields 0, which callers cannot tell apart from a stored 0.
        return preferences().getInt(key, 0);
    }

    @Override
    public void setShouldShowDisclaimerPopup(boolean value) {
        String message = "setShouldShowDisclaimerPopup : " + value;
        editor().putBoolean("should_show_disclaimer_popup", value).commit();
    }

    public void setSimulateElectricalCar(boolean value) {
        editor().putBoolean("simulateElectricalCar", value).commit();
    }

    public void setElectricUp300(boolean value) {
        editor().putBoolean("is_e_up_300", value).commit();
    }

    @Override
    public boolean getFlag(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }


    @Override
    public void setMapUpdatePopupShowTime(long value) {
        setLongPref("pop_up_map_update_show", value);
    }

    @Override
    public long getMapUpdatePopupShowTime() {
        return getLongValue("pop_up_map_update_show", 0L);
    }

    /**
     * Two editors are involved. setElectricUp300 commits its own editor first, so is_e_up_300
     * reaches disk before the VIN does. A null VIN removes the VIN key, because putString with
     * null acts as remove, and it stores is_e_up_300 as false.
     */
    @Override
    public void setCurrentVin(String verifiedVIN) {
        SharedPreferences.Editor editor = editor();
        editor.putString("vwg.vw.prerelease.app4entry.core.services.CURRENT_VIN", verifiedVIN);
        setElectricUp300(isElectricVin(verifiedVIN));
        editor.commit();
    }

    @Override
    public void setLastNightMode(String nightMode) {
        store("last_night_mode", nightMode);
    }

    @Override
    public String getIp() {
        return preferences().getString("ip", null);
    }

    @Override
    public boolean shouldShowDisclaimerPopup() {
        return preferences().getBoolean("should_show_disclaimer_popup", true);
    }

    @Override
    public boolean isTemperatureSelected() {
        return preferences().getBoolean("IS_TEMPERATURE_SELECTED", false);
    }

    @Override
    public void setDetectBootCompletedOrBtDisconnected(boolean value) {
        store("detect_boot_completed_or_BT_disconnected", value);
    }

    @Override
    public boolean isSppProxyEnabled() {
        return preferences().getBoolean("spp_proxy", true);
    }

    @Override
    public boolean shouldRecalculateRoute() {
        return preferences().getBoolean("should_recalculate_route", false);
    }

    @Override
    public boolean isMapMoved() {
        // Guarded by containsKey because unboxing a missing entry would throw. Before setMapMoved
        // has been called, this returns false.
        return cache.containsKey("MAP_IS_MOVED") && (Boolean) cache.get("MAP_IS_MOVED");
    }

    @Override
    public boolean isShowSpeedAlert() {
        return getFlag("showSpeedAlert", true);
    }

    @Override
    public String getLastNightMode() {
        // Stored as a string, so the default is the enum constant's toString() output, not an
        // ordinal.
        return getStringPref("last_night_mode", DayNightMode.DAY_MODE.toString());
    }

    @Override
    public void setLastETimerActivationTimestamp(long timestamp) {
        setLongPref("last_e_timer_activation_timestamp", timestamp);

    }

    @Override
    public float getFloatValue(String key, float defaultValue) {
        return preferences().getFloat(key, defaultValue);
    }

    @Override
    public int getIntValue(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    @Override
    public long getLongValue(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    @Override
    public void setFloatValue(String key, float value) {

        SharedPreferences.Editor editor = editor();
        String message = "storing for key: " + key + " value: " + value;
        editor.putFloat(key, value);
        editor.commit();
    }

    @Override
    public void setIntValue(String key, int value) {
        SharedPreferences.Editor editor = editor();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * There are three outcomes. With no AllowedRouteTypes key, the caller's array is returned
     * unchanged. With a null or empty stored value, the result is RoadClass.DEFAULT_VALUES.
     * Otherwise the stored list replaces the input entirely, whatever it contained.
     */
    @Override
    public RoadClass[] filterRoadClasses(RoadClass[] availableRoadClasses) {
        if (preferences().contains("AllowedRouteTypes")) {
            String allowedTypes = preferences().getString("AllowedRouteTypes", null);
            if ((allowedTypes != null) && (!allowedTypes.isEmpty())) {
                // Pattern.quote is required because a bare "|" is regex alternation and would
                // split between every character. String.split drops trailing empty pieces but
                // keeps leading ones: "A|B|" gives ["A","B"], while "|A" gives ["","A"], and the
                // empty piece is passed to RoadClass.fromName as is.
                String[] routeTypes = allowedTypes.split(Pattern.quote("|"));
                List<RoadClass> result = new ArrayList<>(routeTypes.length);
                for (String routeType : routeTypes) {
                    result.add(RoadClass.fromName(routeType));
                }
                availableRoadClasses = result.toArray(new RoadClass[routeTypes.length]);
            } else {
                availableRoadClasses = RoadClass.DEFAULT_VALUES;
            }
        }
        return availableRoadClasses;
    }

    @Override

    public void setRoadClasses(RoadClass[] roadClasses) {
        // TextUtils.join uses each element's toString(), so the round trip through
        // filterRoadClasses holds only while RoadClass.fromName accepts that text. An empty array
        // stores "", which filterRoadClasses reads back as DEFAULT_VALUES.
        editor().putString("AllowedRouteTypes", TextUtils.join("|", roadClasses)).commit();
    }


    @Override
    public void setRepeatMode(String repeatMode) {
        store("repeat_mode", repeatMode);
    }

    @Override
    public String getRepeatMode() {
        return getStringPref("repeat_mode", RepeatMode.OFF.toString());
    }

    @Override
    public boolean isConsentGiven() {
        // Reads a separate file, App4EntryPrefsMaps, not the one used by preferences(). A null
        // context yields false instead of a lookup.
        return (context != null) && context.getSharedPreferences("App4EntryPrefsMaps", Context.MODE_PRIVATE).getBoolean("aomcConsentKey", false);
    }

    @Override
    public String getResidenceCountryName() {
        return getStringPref("residence_country_name", null);
    }

    /**
     * Uses the key that setGracePeriodValue writes and whose mere presence isHighContrast tests.
     * The default is "" when the key is unset.
     */
    @Override
    public String getDeviceId() {
        return getStringPref("grace_period_value_api23_and_over", "");
    }

    @Override
    public LiveData<List<LabelledTime>> observeFavorites() {
        // Watches the same file and key that setFavorites writes and getFavorites reads, with ""
        // as the value when unset.
        return new SharedPreferencesPhoneFavouritesLiveData(preferences(), "phone_contacts_favourite", "");
    }


    @Override
    public void setResidenceCountryPosition(int position) {
        setIntPref("residence_country_position", position);
    }

    @Override
    public void setMapModeUiType(int value) {

        SharedPreferences.Editor editor = editor();
        editor.putInt("map_mode_ui_type", value);
        editor.commit();
    }

    @Override
    public String getStringPref(String key, String defValue) {
        return preferences().getString(key, defValue);

    }

    @Override
    public void setShouldRecalculateRoute(boolean newValue) {
        String message = "setShouldRecalculateRouteOnAppStart : " + newValue;
        editor().putBoolean("should_recalculate_route", newValue).commit();
    }

    @Override
    public boolean shouldShowTermsOfUse() {
        return getFlag("should_show_terms_of_use", true);
    }

    @Override
    public boolean isWeChargeEnabled() {
        return preferences().getBoolean("enableWeCharge", false);
    }

    @Override
    public void setShouldShowTermsOfUse(boolean value) {
        store("should_show_terms_of_use", value);
    }

    /**
     * Unlike getStringPref, the default here is fixed to "" rather than supplied by the caller.
     */
    @Override
    public String getStringValue(String key) {
        return preferences().getString(key, "");
    }

    @Override

    public void setSavedState(Parcelable state) {
        // Kept only in the in-memory map and never written to disk.
        cache.put("guidance_state", state);
    }

    @Override
    public Parcelable getSavedState() {
        // Returns null until setSavedState has been called on this instance.
        return (Parcelable) cache.get("guidance_state");
    }

    @Override
    public boolean isSimulateElectricalCar() {
        return preferences().getBoolean("simulateElectricalCar", false);
    }

    @Override
    public void setShowSpeedAlert(boolean showSpeedAlert) {
        store("showSpeedAlert", showSpeedAlert);
    }

    @Override
    public void setMapMoved(boolean isMoved) {
        cache.put("MAP_IS_MOVED", isMoved);
    }

    @Override
    public int getExcessSpeedOffsetMph() {
        return preferences().getInt("excessSpeedOffsetMpH", 3);
    }

    @Override
    public void setDetectBootCompletedAndBtConnected(boolean detect) {
        store("detect_boot_completed_and_BT_connected", detect);
    }

    @Override
    public boolean isElectricUp300() {
        return preferences().getBoolean("is_e_up_300", false);
    }

    @Override
    public String getServiceInfoCallDefaultCountryName() {
        return getStringPref("serviceInfoCallDefaultCountryName", null);
    }

    @Override
    public int getResidenceCountryPosition() {
        // -1 marks "never chosen" so that it stays distinct from a real position 0.
        return getIntValue("residence_country_position", -1);
    }

    @Override
    public int getLastDayAppWasUsed() {
        return getIntValue("last_day_app_was_used", 0);
    }

    @Override
    public void setTrimColor(int trimColor) {
        // Stored as a decimal string, not an int. For example, 255 is stored as "255". Reading
        // this key with getInt would throw ClassCastException, so it must be read back as a
        // string.
        store("TrimColor", String.valueOf(trimColor));
    }

    @Override
    public void setFavorites(List<LabelledTime> favorites) {
        SharedPreferences.Editor editor = editor();
        // A null list serializes to the JSON text "null", which getFavorites parses back to null
        // and then turns into an empty list.
        editor.putString("phone_contacts_favourite", gson.toJson(favorites));
        editor.commit();
    }


    /**
     * Shared by all instances and also reassigned by every constructor call.
     */
    private static Gson gson = new Gson();

    /**
     * A missing key reads as "", for which Gson returns null, so the result is an empty list. A
     * parse failure is caught and also ends in an empty list. The method therefore never returns
     * null.
     */
    @Override
    public List<LabelledTime> getFavorites() {
        List<LabelledTime> result = null;
        try {
            String favoritesString = preferences().getString("phone_contacts_favourite", "");
            result = gson.fromJson(favoritesString, new TypeToken<List<LabelledTime>>() {
            }.getType());
        } catch (Exception e) {
            e.getMessage();
        }
        return result != null ? result : new ArrayList<LabelledTime>();
    }

    @Override
    public void setTemperatureSelected(boolean selected) {
        editor().putBoolean("IS_TEMPERATURE_SELECTED", selected).commit();
    }

    @Override
    public int getMediaWidgetState() {
        return getIntValue("media_widget_state", 0);
    }

    @Override
    public void setExcessSpeedOffsetKph(int value) {
        editor().putInt("excessSpeedOffsetKpH", value).commit();
    }

    @Override
    public void setServiceInfoCallDefaultCountryPosition(int value) {
        setIntPref("serviceInfoCallDefaultCountryPosition", value);
    }

    @Override
    public int getAppUsageDayCounter() {
        return getIntValue("app_usage_day_counter", 0);
    }

    @Override
    public int getPreferredRouteOption() {
        return getIntValue("preferred_route_option", 0);
    }

    /**
     * Writes grace_period_notification_time_in_ms, the same key getCacheSize reads.
     */
    @Override
    public void setMaxBytes(long groupMaxOrder) {
        setLongPref("grace_period_notification_time_in_ms", groupMaxOrder);
    }

    @Override
    public void setExcessSpeedOffsetMph(int offset) {
        // Caps the value at 6 with no lower bound: 8 is stored as 6, and -2 stays -2. The Kph
        // setter applies no cap at all.
        editor().putInt("excessSpeedOffsetMpH", Math.min(offset, 6)).commit();
    }


    @Override
    public boolean isHighContrast() {
        // Only the key's presence counts, so even a stored "" gives true.
        // setGracePeriodValue(null) removes the key and makes this false.
        return preferences().contains("grace_period_value_api23_and_over");
    }

    @Override
    public long getCacheSize() {
        return getLongValue("grace_period_notification_time_in_ms", 0);
    }

    @Override
    public void setMainMenuPage(int page) {
        cache.put("main_menu_page", page);
    }

    /**
     * Shared by many boolean setters. Each call commits synchronously on its own editor.
     */
    @Override
    public void store(String key, boolean value) {
        SharedPreferences.Editor editor = editor();
        String message = "storing for key: " + key + " value: " + value;
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public void store(String key, String value) {
        SharedPreferences.Editor editor = editor();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public boolean isMockMode() {
        return preferences().getBoolean("viwiMockEnabled", false);
    }

    @Override
    public void setLastDayAppWasUsed(int dayOfYear) {
        setIntPref("last_day_app_was_used", dayOfYear);
    }

    @Override
    public void setResidenceCountryName(String newValue) {
        store("residence_country_name", newValue);
    }

    /**
     * Called from initDefaults, so warning_range_home_already_displayed reads false after each new
     * instance is created.
     */
    public void resetHomeWarning() {
        store("warning_range_home_already_displayed", false);
    }

    @Override
    public void setAppUsageDayCounter(int value) {
        setIntPref("app_usage_day_counter", value);
    }

    @Override
    public void setLastAppRatingPopupShownTimestamp(long timestamp) {
        setLongPref("last_app_rating_popup_shown_timestamp", timestamp);
    }

    @Override
    public void setMediaWidgetState(int mediaWidgetState) {
        setIntPref("media_widget_state", mediaWidgetState);
    }


    @Override
    public void setServiceInfoNumbersVersion(int version) {
        SharedPreferences.Editor editor = editor();
        editor.putInt("service_info_numbers_version", version);
        editor.commit();
    }

    @Override
    public void setPreferredRouteOption(int routeOption) {
        setIntPref("preferred_route_option", routeOption);
    }

    /**
     * Reads last_ltl_update, which setTimestamp writes.
     */
    @Override
    public long getExpiryTime() {
        return getLongValue("last_ltl_update", 0);
    }

    @Override
    public void setTimestamp(long cachedImageExpirationTimeout) {
        setLongPref("last_ltl_update", cachedImageExpirationTimeout);
    }

    @Override
    public int getServiceInfoCallDefaultCountryPosition() {
        return getIntValue("serviceInfoCallDefaultCountryPosition", -1);
    }

    @Override
    public long getLastAppRatingPopupShownTimestamp() {
        return getLongValue("last_app_rating_popup_shown_timestamp", 0);
    }

    @Override
    public long getLastETimerActivationTimestamp() {
        return getLongValue("last_e_timer_activation_timestamp", 0);
    }

    /**
     * Stores the argument as the value of grace_period_encrypted_key_name and returns whether that
     * commit succeeded. It reads nothing and checks no presence.
     */
    @Override
    public boolean isPresent(String key) {
        return putStringCommit("grace_period_encrypted_key_name", key);
    }

    @Override
    public int getMapModeUiType() {
        // The default is recomputed from MapMode on each call when map_mode_ui_type is unset.
        return preferences().getInt("map_mode_ui_type", MapMode.getDimensionIndex(MapMode.MODE_2D_NORTH));
    }

    /**
     * Returns commit()'s result, which is true once the value is written to storage. A null value
     * removes the key.
     */
    public boolean putStringCommit(String key, String value) {
        SharedPreferences.Editor editor = editor();
        editor.putString(key, value);
        return editor.commit();
    }

    @Override
    public void setAppRatingPoints(int points) {
        setIntPref("app_rating_points", points);
    }

    @Override
    public int getAppRatingPoints() {
        return getIntValue("app_rating_points", 0);
    }

    @Override
    public boolean shouldShowPrivacyPolicy() {
        return getFlag("should_show_privacy_policy", true);
    }

    @Override
    public void setShouldShowPrivacyPolicy(boolean value) {
        store("should_show_privacy_policy", value);
    }

    @Override
    public boolean isMicrophonePermissionFirstTime() {
        return getFlag("microphone_permission_first_time", true);
    }

    @Override
    public void setMediaRadioContext(String radioContext) {
        SharedPreferences.Editor editor = editor();
        editor.putString("mediaRadioContext", radioContext);
        editor.commit();
    }

    @Override
    public boolean isVersionGti() {
        return preferences().getBoolean("versionGti", false);
    }

    @Override
    public void setVersionGti(boolean value) {
        SharedPreferences.Editor editor = editor();
        editor.putBoolean("versionGti", value);
        editor.commit();
    }

    @Override
    public boolean isDetectBootCompletedOrBtDisconnected() {
        return getFlag("detect_boot_completed_or_BT_disconnected", true);
    }

    @Override
    public boolean isDetectBootCompletedAndBtConnected() {
        return getFlag("detect_boot_completed_and_BT_connected", true);
    }

    @Override
    public void setServiceInfoCallDefaultCountryName(String countryName) {
        store("serviceInfoCallDefaultCountryName", countryName);
    }

    @Override
    public void setEnergyStats(String energyStats) {
        SharedPreferences.Editor editor = editor();
        editor.putString("energyStats", energyStats);
        editor.commit();
    }

    @Override
    public String getEnergyStats() {
        return preferences().getString("energyStats", null);
    }

    @Override
    public boolean isShuffleModeOn() {
        return getFlag("is_shuffle_mode_on", false);
    }

    @Override
    public void setShuffleModeOn(boolean value) {
        store("is_shuffle_mode_on", value);
    }

    /**
     * Writes the key read by getDeviceId and tested by isHighContrast. Its boolean is the commit
     * result.
     */
    @Override
    public boolean setGracePeriodValue(String value) {
        return putStringCommit("grace_period_value_api23_and_over", value);
    }

    @Override
    public String getCurrentVin() {
        return preferences().getString("vwg.vw.prerelease.app4entry.core.services.CURRENT_VIN", null);
    }

    @Override
    public boolean isSimulateEUp300() {
        return preferences().getBoolean("simulateEUp300", false);
    }

    @Override
    public int getServiceInfoNumbersVersion() {
        // -1 marks that no version has been stored yet, as opposed to a stored version 0.
        return preferences().getInt("service_info_numbers_version", -1);
    }

    @Override
    public int getExcessSpeedOffsetKph() {
        // Defaults to 5 when unset, while the Mph getter defaults to 3.
        return preferences().getInt("excessSpeedOffsetKpH", 5);
    }

    @Override
    public boolean isBluescoreLoggingEnabled() {
        return getFlag("bluescore_logging_enabled", false);
    }
}
